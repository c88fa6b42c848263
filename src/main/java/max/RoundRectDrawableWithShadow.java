/*
 * Drawable that reports translucent opacity and provides static helpers for the padding a
 * rounded-rectangle shadow needs.
 */
package max;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class RoundRectDrawableWithShadow extends Drawable {

    /**
     * In the helpers, cornerRadius * (1 - COS_45) is the inset along each axis of the corner arc's
     * 45-degree point; a radius of 10 adds about 2.93.
     */
    public static final double COS_45 = Math.cos(Math.toRadians(45.0d));

    public static float shadowPadding(float shadowSize, float cornerRadius, boolean addCornerPadding) {
        if (!addCornerPadding) {
            // Without corner padding the shadow size is used as is; shadow 4 with radius 10 and
            // corner padding gives 4 + 2.93 ≈ 6.93.
            return shadowSize;
        }
        return (float) ((cornerRadius * (1.0d - COS_45)) + ((double) shadowSize));
    }

    public static float scaledShadowPadding(float shadowSize, float cornerRadius, boolean addCornerPadding) {
        if (addCornerPadding) {
            // Scales the shadow by 1.5 before adding the same corner term: shadow 4 with radius 10
            // gives 6 + 2.93 ≈ 8.93.
            return (float) ((cornerRadius * (1.0d - COS_45)) + (shadowSize * 1.5f));
        }
        return shadowSize * 1.5f;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int i) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }
}
