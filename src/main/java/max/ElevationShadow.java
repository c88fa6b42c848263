/*
 * Holds the paints, path and alpha values used to draw a shadow. The constructor applies a base
 * color of opaque black, then builds a dithered fill paint and a spot paint copied from it.
 */
package max;

import android.graphics.Paint;
import android.graphics.Path;

public class ElevationShadow {
    /**
     * The stop arrays have the same lengths as their color arrays (3 and 4), as gradient shaders
     * require.
     */
    public static final float[] SHADOW_POSITIONS = {0.0f, 0.5f, 1.0f};
    public static final int[] SHADOW_COLORS = new int[3];
    public static final int[] SPOT_COLORS = new int[4];
    public static final float[] SPOT_POSITIONS = {0.0f, 0.0f, 0.5f, 1.0f};
    public final Paint fillPaint;
    public final Paint shadowPaint = new Paint();
    public final Paint spotPaint;
    public final Path path = new Path();
    public Paint clearPaint = new Paint();
    public int ambientAlpha;
    public int keyAlpha;
    public int spotAlpha;

    public ElevationShadow() {
        // setBaseColor uses only shadowPaint, which the field initializers have already created,
        // so it can run before fillPaint exists.
        setBaseColor(-16777216);
        // A color of 0 makes clearPaint fully transparent.
        this.clearPaint.setColor(0);
        this.fillPaint = new Paint(4);
        this.fillPaint.setStyle(Paint.Style.FILL);
        // The copy constructor takes the fill paint's flags and FILL style, so this must come
        // after fillPaint is set up.
        this.spotPaint = new Paint(this.fillPaint);
    }

    public void setBaseColor(int i) {
        this.keyAlpha = ColorMath.e(i, 68);
        this.ambientAlpha = ColorMath.e(i, 20);
        this.spotAlpha = ColorMath.e(i, 0);
        // Only keyAlpha becomes a paint color here; ambientAlpha and spotAlpha are just stored.
        this.shadowPaint.setColor(this.keyAlpha);
    }
}
