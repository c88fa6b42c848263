/*
 * Reads a compound button's drawable and tint attributes from XML and reapplies a stored tint to
 * its button drawable. loadFromAttributes sets the drawable, tint list and tint mode directly on
 * the button from styled attributes. applyButtonTint uses this helper's own tint fields and their
 * has-flags, which this class only reads, on a mutated drawable that it sets back on the button.
 */
package max;

import androidx.appcompat.R;
import androidx.appcompat.widget.DrawableUtils;
import androidx.appcompat.widget.TintTypedArray;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import androidx.core.view.ViewCompat;

public class CompoundButtonHelper {
    public final CompoundButton button;
    public boolean dirty;
    public ColorStateList buttonTintList = null;
    public PorterDuff.Mode buttonTintMode = null;
    public boolean hasButtonTint = false;
    public boolean hasButtonTintMode = false;

    public CompoundButtonHelper(CompoundButton button) {
        this.button = button;
    }

    public void applyButtonTint() {
        Drawable buttonDrawable = this.button.getButtonDrawable();
        // Nothing happens when the button has no drawable, or when neither a tint nor a tint mode
        // has been recorded.
        if (buttonDrawable != null && (this.hasButtonTint || this.hasButtonTintMode)) {
            // mutate gives the drawable its own state, so the tint does not reach other users of
            // the same drawable resource.
            Drawable buttonDrawable2 = buttonDrawable.mutate();
            if (this.hasButtonTint) {
                buttonDrawable2.setTintList(this.buttonTintList);
            }
            if (this.hasButtonTintMode) {
                buttonDrawable2.setTintMode(this.buttonTintMode);
            }
            // A stateful drawable takes the button's current drawable state, so it draws correctly
            // for states such as checked at once.
            if (buttonDrawable2.isStateful()) {
                buttonDrawable2.setState(this.button.getDrawableState());
            }
            this.button.setButtonDrawable(buttonDrawable2);
        }
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        boolean useCpd;
        Context context = this.button.getContext();
        int[] styleable = R.styleable.CompoundButton;
        // Index 1 of the CompoundButton styleable is tried first and index 0 second; index 2 gives
        // the tint list and index 3 the tint mode.
        TintTypedArray typedArray = TintTypedArray.obtainStyledAttributes(context, attrs, styleable, defStyleAttr, 0);
        CompoundButton compoundButton = this.button;
        ViewCompat.saveAttributeDataForStyleable(compoundButton, compoundButton.getContext(), styleable, attrs, typedArray.getWrappedTypeArray(), defStyleAttr, 0);
        try {
            if (typedArray.hasValue(1)) {
                int resourceId = typedArray.getResourceId(1, 0);
                // A resource id of 0 means no drawable was given, so the index-0 attribute is
                // tried next.
                if (resourceId != 0) {
                    try {
                        this.button.setButtonDrawable(DrawableResources.getDrawable(this.button.getContext(), resourceId));
                        useCpd = true;
                    } catch (Resources.NotFoundException e) {
                        useCpd = false;
                    }
                } else {
                    useCpd = false;
                }
            } else {
                useCpd = false;
            }
            if (!useCpd && typedArray.hasValue(0)) {
                int buttonResId = typedArray.getResourceId(0, 0);
                if (buttonResId != 0) {
                    this.button.setButtonDrawable(DrawableResources.getDrawable(this.button.getContext(), buttonResId));
                }
            }
            if (typedArray.hasValue(2)) {
                this.button.setButtonTintList(typedArray.getColorStateList(2));
            }
            if (typedArray.hasValue(3)) {
                // An unset value reads as -1, and any value parseTintMode does not know falls back
                // to the null default passed here.
                this.button.setButtonTintMode(DrawableUtils.parseTintMode(typedArray.getInt(3, -1), null));
            }
        } finally {
            // The wrapped array is recycled in finally, so it is released even when a drawable
            // lookup throws.
            typedArray.getWrappedTypeArray().recycle();
        }
    }
}
