/*
 * A check box that can tint its button with colors taken from the current theme. The constructor
 * wraps the context with an overlay theme, applies an explicit button tint from attribute index 0
 * when one is present, and reads the use-theme-colors flag from index 1. When that flag is set,
 * the tint list is built from three theme colors and cached. On attach to a window it is applied
 * only if no tint is set yet.
 */
package max;

import androidx.appcompat.widget.AppCompatCheckBox;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import us.zoom.androidlib.R;

public class MaterialCheckBox extends AppCompatCheckBox {
    /**
     * Four state sets, one for each entry in the color array built below. Order matters, because a
     * ColorStateList uses the color of the first set that matches.
     */
    public static final int[][] STATE_LIST = {new int[]{16842910, 16842912}, new int[]{16842910, -16842912}, new int[]{-16842910, 16842912}, new int[]{-16842910, -16842912}};
    public ColorStateList materialTintList;
    public boolean useMaterialThemeColors;

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        super(MaterialThemeWrapper.wrapWithOverlayTheme(context, attrs, R.attr.checkboxStyle, R.style.Widget_MaterialComponents_CompoundButton_CheckBox), attrs, R.attr.checkboxStyle);
        Context context2 = getContext();
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(context2, attrs, com.google.android.material.R.styleable.MaterialCheckBox, R.attr.checkboxStyle, R.style.Widget_MaterialComponents_CompoundButton_CheckBox);
        if (attributes.hasValue(0)) {
            setButtonTintList(MaterialResources.getColorStateList(context2, attributes, 0));
        }
        this.useMaterialThemeColors = attributes.getBoolean(1, false);
        // The typed array is recycled as soon as both values have been read.
        attributes.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // The list is built on first use and cached, so it is not rebuilt on later calls.
        if (this.materialTintList == null) {
            int colorControlActivated = AppUtils.resolveViewThemeInt(this, R.attr.colorControlActivated);
            int colorSurface = AppUtils.resolveViewThemeInt(this, R.attr.colorSurface);
            int colorOnSurface = AppUtils.resolveViewThemeInt(this, R.attr.colorOnSurface);
            int[][] states = STATE_LIST;
            int[] colors = new int[states.length];
            // Each color is layered over the surface color: full strength for the first state,
            // 0.54 for the second and 0.38 for the last two.
            colors[0] = AppUtils.blendAlpha(colorSurface, colorControlActivated, 1.0f);
            colors[1] = AppUtils.blendAlpha(colorSurface, colorOnSurface, 0.54f);
            colors[2] = AppUtils.blendAlpha(colorSurface, colorOnSurface, 0.38f);
            colors[3] = AppUtils.blendAlpha(colorSurface, colorOnSurface, 0.38f);
            this.materialTintList = new ColorStateList(states, colors);
        }
        return this.materialTintList;
    }

    @Override // android.widget.Button, android.widget.TextView, android.view.View
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Checking the current tint first means a tint set from XML or by a caller is not replaced
        // on attach.
        if (this.useMaterialThemeColors && getButtonTintList() == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean themeColors) {
        this.useMaterialThemeColors = themeColors;
        if (themeColors) {
            setButtonTintList(getMaterialThemeColorsTintList());
        } else {
            // Turning the flag off clears any tint, including one that did not come from the
            // theme.
            setButtonTintList(null);
        }
    }
}
