// Stand-in for the meeting SDK: turns message colours around for a dark (night mode) screen.
package com.belrozo.videobox.color;

import android.content.res.Configuration;
import android.graphics.Color;

import com.belrozo.videobox.VideoBoxApplication;

public final class ColorTransform {
    private ColorTransform() {
    }

    public static boolean isEnabled() {
        VideoBoxApplication app = VideoBoxApplication.getInstance();
        return app != null && (app.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /** The same hue with lightness inverted, alpha kept. */
    public static int apply(int color) {
        int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
        float max = Math.max(r, Math.max(g, b)) / 255f, min = Math.min(r, Math.min(g, b)) / 255f;
        float shift = 1f - (max + min);
        int nr = clamp(r / 255f + shift), ng = clamp(g / 255f + shift), nb = clamp(b / 255f + shift);
        return Color.argb(Color.alpha(color), nr, ng, nb);
    }

    private static int clamp(float v) {
        return Math.round(Math.max(0f, Math.min(1f, v)) * 255f);
    }
}
