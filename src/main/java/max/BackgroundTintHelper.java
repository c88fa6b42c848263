/*
 * Stores a tint list and a tint mode for one view and pushes them through ViewCompat.
 * loadFromAttributes reads them from the styled attributes, and the setters replace them. The two
 * onSetBackground hooks reapply the stored values after the owning view swaps its background, so
 * the new drawable gets the same tint.
 */
package max;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Keeps a view's support background tint (app:backgroundTint, app:backgroundTintMode or the
 * setters) and applies it through ViewCompat, again whenever the background changes.
 */
public final class BackgroundTintHelper {
    /**
     * The order matters: index 0 is read as the tint list and index 1 as the mode.
     */
    private static final int[] ATTRS = {androidx.appcompat.R.attr.backgroundTint, androidx.appcompat.R.attr.backgroundTintMode};
    private final View view;
    private ColorStateList tintList;
    private PorterDuff.Mode tintMode;

    public BackgroundTintHelper(View view) {
        this.view = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, ATTRS, defStyleAttr, 0);
        try {
            // The hasValue checks keep any earlier value when an attribute is absent.
            if (a.hasValue(0)) {
                tintList = a.getColorStateList(0);
            }
            if (a.hasValue(1)) {
                tintMode = parseTintMode(a.getInt(1, -1));
            }
        } finally {
            a.recycle();
        }
        // Runs after recycle, so values already read are applied even when only one attribute was
        // set.
        applySupportBackgroundTint();
    }

    /** The attribute's enum values, as android:tintMode numbers them; anything else is null. */
    static PorterDuff.Mode parseTintMode(int value) {
        // For example, 14 gives MULTIPLY, while 0 or the -1 default gives null, which
        // applySupportBackgroundTint then skips.
        switch (value) {
            case 3: return PorterDuff.Mode.SRC_OVER;
            case 5: return PorterDuff.Mode.SRC_IN;
            case 9: return PorterDuff.Mode.SRC_ATOP;
            case 14: return PorterDuff.Mode.MULTIPLY;
            case 15: return PorterDuff.Mode.SCREEN;
            case 16: return PorterDuff.Mode.ADD;
            default: return null;
        }
    }

    public void applySupportBackgroundTint() {
        // Null fields are skipped, so an unset tint or mode sends nothing to the view.
        if (tintList != null) {
            ViewCompat.setBackgroundTintList(view, tintList);
        }
        if (tintMode != null) {
            ViewCompat.setBackgroundTintMode(view, tintMode);
        }
    }

    public ColorStateList getSupportBackgroundTintList() {
        return tintList;
    }

    public PorterDuff.Mode getSupportBackgroundTintMode() {
        return tintMode;
    }

    public void setSupportBackgroundTintList(ColorStateList tint) {
        // Unlike applySupportBackgroundTint, the setters pass null straight on to ViewCompat.
        tintList = tint;
        ViewCompat.setBackgroundTintList(view, tint);
    }

    public void setSupportBackgroundTintMode(PorterDuff.Mode mode) {
        tintMode = mode;
        ViewCompat.setBackgroundTintMode(view, mode);
    }

    public void onSetBackgroundDrawable() {
        applySupportBackgroundTint();
    }

    /**
     * resId is not read; the stored tint is reapplied to whatever background is now set.
     */
    public void onSetBackgroundResource(int resId) {
        applySupportBackgroundTint();
    }
}
