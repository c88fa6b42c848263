/*
 * Thin static helpers that pass a tint, tint list or tint mode straight to the Drawable, plus
 * unwrap for drawables wrapped by androidx.
 */
package max;

import androidx.core.graphics.drawable.WrappedDrawable;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public final class DrawableTints {
    public static void applyTint(Drawable drawable, int i) {
        drawable.setTint(i);
    }

    public static void applyTintList(Drawable drawable, ColorStateList colorStateList) {
        drawable.setTintList(colorStateList);
    }

    public static void applyTintMode(Drawable drawable, PorterDuff.Mode mode) {
        drawable.setTintMode(mode);
    }

    /**
     * Unwraps one level only, and the cast to T is unchecked, so a wrong T fails at the caller's
     * use site.
     */
    public static <T extends Drawable> T unwrap(Drawable drawable) {
        return drawable instanceof WrappedDrawable ? (T) ((WrappedDrawable) drawable).getWrappedDrawable() : (T) drawable;
    }
}
