/*
 * Applies a stored tint list and tint mode to a CheckedTextView's check-mark drawable. Callers set
 * tintList or tintMode together with its has-flag, then call applyCheckMarkTint. A flag left false
 * leaves that property of the drawable untouched.
 */
package max;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.CheckedTextView;

public class CheckedTextViewHelper {
    public boolean checkable;
    public final CheckedTextView view;
    public ColorStateList tintList = null;
    public PorterDuff.Mode tintMode = null;
    public boolean hasTintList = false;
    public boolean hasTintMode = false;

    public CheckedTextViewHelper(CheckedTextView checkedTextView) {
        this.view = checkedTextView;
    }

    public void applyCheckMarkTint() {
        Drawable checkMarkDrawable = this.view.getCheckMarkDrawable();
        if (checkMarkDrawable != null && (this.hasTintList || this.hasTintMode)) {

            // mutate keeps the tint from reaching other users of the same drawable resource.
            Drawable mutate = checkMarkDrawable.mutate();
            if (hasTintList) {
                mutate.setTintList(tintList);
            }
            if (hasTintMode) {
                mutate.setTintMode(tintMode);
            }
            // The view's current state lets a stateful tint list pick the right colour, for
            // example for checked versus unchecked.
            if (mutate.isStateful()) {
                mutate.setState(this.view.getDrawableState());
            }
            this.view.setCheckMarkDrawable(mutate);
        }
    }
}
