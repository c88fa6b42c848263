/*
 * Reports whether an EditText's current text, converted to a string, is empty, leaving the test to
 * ZmStringUtils.
 */
package max;

import android.widget.EditText;

import us.zoom.androidlib.utils.ZmStringUtils;

public final class EditTextUtils {

    public EditTextUtils(){
        super();
    }

    public static boolean isEmpty(EditText editText) {
        return ZmStringUtils.isEmptyOrNull(editText.getText().toString());
    }
}
