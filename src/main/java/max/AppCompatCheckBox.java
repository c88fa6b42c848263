/*
 * A check box that adds tint and emoji support to the platform CheckBox by handing the work to
 * four helper objects. The constructor builds the button, background and text helpers, then the
 * emoji helper, and each one reads the same attribute set and default style. Later setters and
 * drawable-state changes forward to the matching helper, so stored tints are reapplied to the new
 * drawable or state. Helper fields are null-checked because the superclass constructor can call
 * overridden methods before these fields are assigned.
 */
package max;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.CheckBox;

import us.zoom.androidlib.R;

public class AppCompatCheckBox extends CheckBox {
    /**
     * Final, yet still null while the CheckBox superclass constructor runs, so every use below
     * checks it first.
     */
    private final BackgroundTintHelper mBackgroundTintHelper;
    private final CompoundButtonHelper mCompoundButtonHelper;
    /**
     * Not final: getEmojiTextViewHelper creates it on first use, so an emoji call made during
     * superclass construction still gets a helper.
     */
    private EmojiTextHelper mAppCompatEmojiTextHelper;
    private final TextHelper mTextHelper;

    public AppCompatCheckBox(Context context) {
        this(context, null);
    }

    /**
     * Uses the checkboxStyle theme attribute as the default style for any attribute not set in the
     * layout.
     */
    public AppCompatCheckBox(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, R.attr.checkboxStyle);
    }

    /**
     * Helpers are created and loaded only after super returns, in this order: button, background,
     * text, emoji. Each reads attributeSet with the same default style attribute i.
     */
    public AppCompatCheckBox(Context context, AttributeSet attributeSet, int i) {
        super(DefaultVerify.verify(context), attributeSet, i);
        // Checks the theme of the context that super stored, which is the result of
        // DefaultVerify.verify and not the raw argument.
        BaseContextWrapper.checkTheme(this, getContext());
        CompoundButtonHelper compoundButtonHelper = new CompoundButtonHelper(this);
        this.mCompoundButtonHelper = compoundButtonHelper;
        compoundButtonHelper.loadFromAttributes(attributeSet, i);
        BackgroundTintHelper backgroundTintHelper = new BackgroundTintHelper(this);
        mBackgroundTintHelper = backgroundTintHelper;
        backgroundTintHelper.loadFromAttributes(attributeSet, i);
        TextHelper textHelper = new TextHelper(this);
        this.mTextHelper = textHelper;
        textHelper.loadFromAttributes(attributeSet, i);
        getEmojiTextViewHelper().loadFromAttributes(attributeSet, i);
    }

    /**
     * Creates the emoji helper once and keeps it, so every caller shares one instance.
     */
    private EmojiTextHelper getEmojiTextViewHelper() {
        if (this.mAppCompatEmojiTextHelper == null) {
            this.mAppCompatEmojiTextHelper = new EmojiTextHelper(this);
        }
        return this.mAppCompatEmojiTextHelper;
    }

    @Override // android.widget.TextView, android.view.View
    public void drawableStateChanged() {
        // The superclass runs first so the drawable state is current before tints are reapplied. A
        // ColorStateList tint is chosen per state, so a change such as checked or pressed needs a
        // fresh apply.
        super.drawableStateChanged();
        BackgroundTintHelper backgroundTintHelper = this.mBackgroundTintHelper;
        if (backgroundTintHelper != null) {
            backgroundTintHelper.applySupportBackgroundTint();
        }
        TextHelper textHelper = this.mTextHelper;
        if (textHelper != null) {
            textHelper.applyCompoundDrawablesTints();
        }
    }

    @Override // android.widget.TextView, android.view.View
    public int getCompoundPaddingLeft() {
        return super.getCompoundPaddingLeft();
    }

    /**
     * Returns null while the helper is absent during superclass construction.
     */
    public ColorStateList getSupportBackgroundTintList() {
        BackgroundTintHelper backgroundTintHelper = this.mBackgroundTintHelper;
        if (backgroundTintHelper != null) {
            return backgroundTintHelper.getSupportBackgroundTintList();
        }
        return null;
    }

    public PorterDuff.Mode getSupportBackgroundTintMode() {
        BackgroundTintHelper backgroundTintHelper = this.mBackgroundTintHelper;
        if (backgroundTintHelper != null) {
            return backgroundTintHelper.getSupportBackgroundTintMode();
        }
        return null;
    }

    /**
     * Reads the stored list straight from the helper. Null means either there is no helper or no
     * list was set.
     */
    public ColorStateList getSupportButtonTintList() {
        CompoundButtonHelper compoundButtonHelper = this.mCompoundButtonHelper;
        if (compoundButtonHelper != null) {
            return compoundButtonHelper.buttonTintList;
        }
        return null;
    }

    public PorterDuff.Mode getSupportButtonTintMode() {
        CompoundButtonHelper compoundButtonHelper = this.mCompoundButtonHelper;
        if (compoundButtonHelper != null) {
            return compoundButtonHelper.buttonTintMode;
        }
        return null;
    }

    public boolean isEmojiCompatEnabled() {
        return getEmojiTextViewHelper().isEnabled();
    }

    @Override // android.widget.TextView
    public void setAllCaps(boolean z) {
        super.setAllCaps(z);
        // Forwarded after the platform call, so the emoji helper gets the same flag that TextView
        // now uses.
        getEmojiTextViewHelper().helper.impl.setAllCaps(z);
    }

    @Override // android.view.View
    public void setBackgroundDrawable(Drawable drawable) {
        super.setBackgroundDrawable(drawable);
        BackgroundTintHelper backgroundTintHelper = this.mBackgroundTintHelper;
        if (backgroundTintHelper != null) {
            // Tells the background helper about the replacement after the platform has installed
            // it.
            backgroundTintHelper.onSetBackgroundDrawable();
        }
    }

    @Override // android.view.View
    public void setBackgroundResource(int i) {
        super.setBackgroundResource(i);
        BackgroundTintHelper backgroundTintHelper = this.mBackgroundTintHelper;
        if (backgroundTintHelper != null) {
            // Gives the helper the resource id of the background just set.
            backgroundTintHelper.onSetBackgroundResource(i);
        }
    }

    @Override // android.widget.CompoundButton
    public void setButtonDrawable(Drawable drawable) {
        super.setButtonDrawable(drawable);
        CompoundButtonHelper compoundButtonHelper = this.mCompoundButtonHelper;
        if (compoundButtonHelper != null) {
            // Skip re-applying the tint on the nested call made while applying it.
            if (compoundButtonHelper.skipNextApply) {
                compoundButtonHelper.skipNextApply = false;
            } else {
                compoundButtonHelper.skipNextApply = true;
                compoundButtonHelper.applyButtonTint();
            }
        }
    }

    @Override // android.widget.CompoundButton
    public void setButtonDrawable(int i) {
        // Resolves the id through DrawableResources and then goes through the Drawable overload,
        // so that overload's tint handling also covers resource ids.
        setButtonDrawable(DrawableResources.getDrawable(getContext(), i));
    }

    public void setEmojiCompatEnabled(boolean z) {
        getEmojiTextViewHelper().helper.impl.setEnabled(z);
    }

    @Override // android.widget.TextView
    public void setFilters(InputFilter[] inputFilterArr) {
        // The filter array passes through the emoji helper first, and the platform receives
        // whatever array the helper returns.
        super.setFilters(getEmojiTextViewHelper().helper.impl.getFilters(inputFilterArr));
    }

    public void setSupportBackgroundTintList(ColorStateList colorStateList) {
        BackgroundTintHelper backgroundTintHelper = this.mBackgroundTintHelper;
        if (backgroundTintHelper != null) {
            backgroundTintHelper.setSupportBackgroundTintList(colorStateList);
        }
    }

    public void setSupportBackgroundTintMode(PorterDuff.Mode mode) {
        BackgroundTintHelper backgroundTintHelper = this.mBackgroundTintHelper;
        if (backgroundTintHelper != null) {
            backgroundTintHelper.setSupportBackgroundTintMode(mode);
        }
    }

    public void setSupportButtonTintList(ColorStateList colorStateList) {
        CompoundButtonHelper compoundButtonHelper = this.mCompoundButtonHelper;
        if (compoundButtonHelper != null) {
            // Stores the list, marks it as explicitly set and reapplies it at once, so the new
            // tint shows without waiting for a state change.
            compoundButtonHelper.buttonTintList = colorStateList;
            compoundButtonHelper.hasButtonTint = true;
            compoundButtonHelper.applyButtonTint();
        }
    }

    public void setSupportButtonTintMode(PorterDuff.Mode mode) {
        CompoundButtonHelper compoundButtonHelper = this.mCompoundButtonHelper;
        if (compoundButtonHelper != null) {
            // The blending mode follows the same steps: store it, flag it as set, reapply.
            compoundButtonHelper.buttonTintMode = mode;
            compoundButtonHelper.hasButtonTintMode = true;
            compoundButtonHelper.applyButtonTint();
        }
    }
}
