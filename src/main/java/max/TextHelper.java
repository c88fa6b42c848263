/*
 * Reads three styled attributes into the helper and pushes the tints onto the TextView's compound
 * drawables through TextViewCompat. loadFromAttributes only stores the tint and mode, so the
 * caller must apply them afterwards with applyCompoundDrawablesTints, while onSetTextAppearance
 * reads and applies in one step. All caps is set on the view as soon as it is read.
 */
package max;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

/**
 * Keeps a TextView's compound-drawable tint (app:drawableTint, app:drawableTintMode) and the
 * app:textAllCaps of its style or text appearance.
 */
public final class TextHelper {
    /**
     * The order here fixes the TypedArray indices used in readAttributes: 0 is the tint, 1 the
     * tint mode, 2 all caps.
     */
    private static final int[] ATTRS = {androidx.appcompat.R.attr.drawableTint, androidx.appcompat.R.attr.drawableTintMode, androidx.appcompat.R.attr.textAllCaps};
    private final TextView view;
    private ColorStateList drawableTint;
    private PorterDuff.Mode drawableTintMode;

    public TextHelper(TextView view) {
        this.view = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, ATTRS, defStyleAttr, 0);
        try {
            readAttributes(a);
        } finally {
            a.recycle();
        }
    }

    /**
     * Only attributes that are present overwrite the stored values, so a text appearance without a
     * tint keeps the tint read earlier from the view's style.
     */
    private void readAttributes(TypedArray a) {
        if (a.hasValue(0)) {
            drawableTint = a.getColorStateList(0);
        }
        if (a.hasValue(1)) {
            drawableTintMode = BackgroundTintHelper.parseTintMode(a.getInt(1, -1));
        }
        if (a.hasValue(2)) {
            view.setAllCaps(a.getBoolean(2, false));
        }
    }

    public void applyCompoundDrawablesTints() {
        if (drawableTint != null) {
            TextViewCompat.setCompoundDrawableTintList(view, drawableTint);
        }
        if (drawableTintMode != null) {
            TextViewCompat.setCompoundDrawableTintMode(view, drawableTintMode);
        }
    }

    public void onSetTextAppearance(Context context, int resId) {
        TypedArray a = context.obtainStyledAttributes(resId, ATTRS);
        try {
            readAttributes(a);
        } finally {
            a.recycle();
        }
        applyCompoundDrawablesTints();
    }
}
