// Stand-in for the meeting SDK: the rotation of the default display.
package com.belrozo.videobox.meeting.helper;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

public final class DisplayRotationHelper {
    private DisplayRotationHelper() {
    }

    /** In degrees (0, 90, 180, 270) when inDegrees, else as a Surface.ROTATION_* value. */
    public static int getDisplayRotation(Context context, boolean inDegrees) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager == null ? Surface.ROTATION_0 : windowManager.getDefaultDisplay().getRotation();
        if (!inDegrees) {
            return rotation;
        }
        switch (rotation) {
            case Surface.ROTATION_90: return 90;
            case Surface.ROTATION_180: return 180;
            case Surface.ROTATION_270: return 270;
            default: return 0;
        }
    }
}
