/*
 * Tints surface-coloured backgrounds with the theme's elevation overlay colour, more strongly at
 * higher elevation. The enable flag, overlay colour, surface colour and display density are read
 * from the context once, at construction. compositeOverlay applies the tint only when overlays are
 * enabled and the colour, made fully opaque, equals the surface colour.
 */
package max;

import com.google.android.material.color.MaterialColors;

import android.content.Context;
import android.graphics.Color;

import us.zoom.androidlib.R;

public class ElevationOverlayProvider {
    private static final float OVERLAY_ACCENT_FRACTION = 2.0f;
    private static final float OVERLAY_INTENSITY_FRACTION = 4.5f;
    public final boolean enabled;
    public final int overlayColor;
    public final int surfaceColor;
    public final float displayDensity;

    public ElevationOverlayProvider(Context context) {
        this.enabled = ThemeAttrs.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        this.overlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
        this.surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
        this.displayDensity = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Gives (4.5 * ln(1 + elevation / density) + 2) / 100, capped at 1; for example elevation 2 at
     * density 2 gives (4.5 * 0.693 + 2) / 100, about 0.051. A zero or negative density or
     * elevation yields 0, which also keeps the division from running on a zero density.
     */
    private float calculateOverlayAlphaFraction(float densityAdjustedElevation) {
        float density = this.displayDensity;
        if (!(density <= 0.0f) && !(densityAdjustedElevation <= 0.0f)) {
            return Math.min(((((float) Math.log1p(densityAdjustedElevation / density)) * OVERLAY_INTENSITY_FRACTION) + OVERLAY_ACCENT_FRACTION) / 100.0f, 1.0f);
        } else {
            return 0.0f;
        }
    }

    public int compositeOverlay(int originalColor, float densityAdjustedElevation) {
        // Compares with alpha forced to 255, so a translucent surface colour still matches; the
        // original alpha is put back on the layered result.
        if (this.enabled && ColorMath.withAlpha(originalColor, 255) == this.surfaceColor) {
            float overlayAlphaFraction = calculateOverlayAlphaFraction(densityAdjustedElevation);
            int alpha = Color.alpha(originalColor);
            return ColorMath.withAlpha(MaterialColors.layer(ColorMath.withAlpha(originalColor, 255), this.overlayColor, overlayAlphaFraction), alpha);

        } else {
            return originalColor;
        }
    }

}
