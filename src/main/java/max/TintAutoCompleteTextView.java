/*
 * Multi-value auto-complete text view with compat tinting and emoji support. The constructor reads
 * the popup background from the style. It then sets up a background tint helper, a text helper for
 * compound drawable tints and an emoji helper. The overrides pass changes to background, drawable
 * state, text appearance, key listener and input connection on to those helpers. The getters and
 * setters for the background tint go straight to the tint helper.
 */
package max;

import androidx.appcompat.widget.ThemeUtils;
import androidx.appcompat.widget.TintTypedArray;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.MultiAutoCompleteTextView;

import us.zoom.androidlib.R;

public class TintAutoCompleteTextView extends MultiAutoCompleteTextView {
    public static final int[] ATTRS = new int[]{android.R.attr.popupBackground};
    public final BackgroundTintHelper backgroundTintHelper;
    public final TextHelper textHelper;
    public final EmojiSupportHelper emojiHelper;

    public TintAutoCompleteTextView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.autoCompleteTextViewStyle);
    }

    public TintAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(BaseContextWrapper.unwrap(context), attrs, defStyleAttr);
        ThemeUtils.checkAppCompatTheme(this, this.getContext());
        TintTypedArray styledAttrs = TintTypedArray.obtainStyledAttributes(this.getContext(), attrs, ATTRS, defStyleAttr, 0);
        // Index 0 is popupBackground, the only entry in ATTRS. Without a value, the drop-down
        // keeps its default background.
        if (styledAttrs.hasValue(0)) {
            this.setDropDownBackgroundDrawable(styledAttrs.getDrawable(0));
        }

        // The typed array is recycled before the helpers load their own attributes.
        styledAttrs.recycle();
        // The helpers are created only after super returns. Overrides that the superclass
        // constructor calls, such as setBackgroundDrawable, therefore still see null fields, which
        // is why those overrides check for null.
        this.backgroundTintHelper = new BackgroundTintHelper(this);
        this.backgroundTintHelper.loadFromAttributes(attrs, defStyleAttr);
        this.textHelper = new TextHelper(this);
        this.textHelper.loadFromAttributes(attrs, defStyleAttr);
        // Tints are applied once here, because drawableStateChanged may have run before textHelper
        // existed.
        this.textHelper.applyCompoundDrawablesTints();
        this.emojiHelper = new EmojiSupportHelper(this);
        this.emojiHelper.loadFromAttributes(attrs, defStyleAttr);
        // initKeyListener runs last, after the emoji attributes are loaded.
        this.emojiHelper.initKeyListener();
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        BackgroundTintHelper tintHelper = this.backgroundTintHelper;
        if (tintHelper != null) {
            tintHelper.applySupportBackgroundTint();
        }

        TextHelper helper = this.textHelper;
        if (helper != null) {
            helper.applyCompoundDrawablesTints();
        }

    }

    public ColorStateList getSupportBackgroundTintList() {
        BackgroundTintHelper tintHelper = this.backgroundTintHelper;
        // Returns null before the helper exists.
        return tintHelper != null ? tintHelper.getSupportBackgroundTintList() : null;
    }

    public PorterDuff.Mode getSupportBackgroundTintMode() {
        BackgroundTintHelper tintHelper = this.backgroundTintHelper;
        return tintHelper != null ? tintHelper.getSupportBackgroundTintMode() : null;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo info) {
        // The superclass connection is first passed to ImeHelper along with the editor info. The
        // emoji helper then returns the connection actually handed to the input method.
        InputConnection connection = super.onCreateInputConnection(info);
        ImeHelper.onCreateInputConnection(connection, info, this);
        return this.emojiHelper.onCreateInputConnection(connection, info);
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        super.setBackgroundDrawable(drawable);
        BackgroundTintHelper tintHelper = this.backgroundTintHelper;
        if (tintHelper != null) {
            tintHelper.onSetBackgroundDrawable();
        }

    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        BackgroundTintHelper tintHelper = this.backgroundTintHelper;
        if (tintHelper != null) {
            tintHelper.onSetBackgroundResource(resId);
        }

    }

    @Override
    public void setDropDownBackgroundResource(int resId) {
        // The resource id is resolved to a drawable through DrawableResources using this view's
        // context.
        this.setDropDownBackgroundDrawable(DrawableResources.getDrawable(this.getContext(), resId));
    }

    /**
     * Unlike the tint setters, this method has no null check, so it must only be called after the
     * constructor has created the emoji helper. editHelper must also be an EmojiEditSupport, or
     * the cast fails.
     */
    public void setEmojiCompatEnabled(boolean enabled) {
        ((EmojiEditSupport) this.emojiHelper.editHelper).helper.setEnabled(enabled);
    }

    @Override
    public void setKeyListener(KeyListener listener) {
        // The listener is passed through the emoji helper, and the listener that helper returns is
        // the one TextView installs.
        super.setKeyListener(((EmojiEditSupport) this.emojiHelper.editHelper).helper.getKeyListener(listener));
    }

    public void setSupportBackgroundTintList(ColorStateList tintList) {
        BackgroundTintHelper tintHelper = this.backgroundTintHelper;
        if (tintHelper != null) {
            tintHelper.setSupportBackgroundTintList(tintList);
        }

    }

    public void setSupportBackgroundTintMode(PorterDuff.Mode tintMode) {
        BackgroundTintHelper tintHelper = this.backgroundTintHelper;
        if (tintHelper != null) {
            tintHelper.setSupportBackgroundTintMode(tintMode);
        }

    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        TextHelper helper = this.textHelper;
        if (helper != null) {
            // The text helper is told about the new appearance resource after the superclass
            // applies it.
            helper.onSetTextAppearance(context, resId);
        }

    }
}
