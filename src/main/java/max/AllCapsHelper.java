/*
 * Ties a TextView's all-caps setting to the enabled flag of the inner helper held by an
 * EmojiTextViewHelper. The initial value is read from styled attributes, and later changes go
 * through setAllCaps.
 */
package max;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

public class AllCapsHelper {
    public final EmojiTextViewHelper emojiHelper;
    public final TextView textView;

    public AllCapsHelper(TextView textView2) {
        this.textView = textView2;
        this.emojiHelper = new EmojiTextViewHelper(textView2, false);
    }

    public boolean isAllCaps() {
        return this.emojiHelper.helper.isEnabled();
    }

    /**
     * Reads the boolean at index 14 of ProgressAttrs.textView and uses true when that attribute is
     * absent. The TypedArray is recycled in finally, so it is released even if reading throws, and
     * setAllCaps runs only after recycling.
     */
    public void loadFromAttributes(AttributeSet attributeSet, int defStyleAttr) {
        boolean z;
        TypedArray obtainStyledAttributes = this.textView.getContext().obtainStyledAttributes(attributeSet, ProgressAttrs.textView, defStyleAttr, 0);
        try {
            if (obtainStyledAttributes.hasValue(14)) {
                z = obtainStyledAttributes.getBoolean(14, true);
            } else {
                z = true;
            }
        } finally {
            obtainStyledAttributes.recycle();
        }
        setAllCaps(z);
    }

    public void setAllCaps(boolean z) {
        this.emojiHelper.helper.setEnabled(z);
    }
}
