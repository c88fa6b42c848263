/*
 * Property adapter that reads and writes a view's text through ViewAccessibilityCompat.TextAccess.
 */
package max;

import android.text.TextUtils;
import android.view.View;

public class TextValueHandler extends ViewAccessibilityCompat.Property {
    public TextValueHandler(int id, Class valueType, int changeEvent, int action) {
        super(id, valueType, changeEvent, action);
    }

    @Override
    public Object getValue(View view) {
        return ViewAccessibilityCompat.TextAccess.getText(view);
    }

    @Override
    public void setValue(View view, Object value) {
        ViewAccessibilityCompat.TextAccess.setText(view, (CharSequence) value);
    }

    @Override
    public boolean shouldUpdate(Object a, Object b) {
        // TextUtils.equals compares the characters and treats two nulls as equal, so an update is
        // reported only when the text content differs.
        return !TextUtils.equals((CharSequence) a, (CharSequence) b);
    }
}
