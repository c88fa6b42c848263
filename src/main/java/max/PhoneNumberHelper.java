/*
 * Reads an EditText's current text and returns the phone number that the imported utility extracts
 * from it.
 */
package max;

import android.widget.EditText;

import us.zoom.androidlib.utils.ZmPhoneNumberUtils;

public final class PhoneNumberHelper {
    public static String getPhoneNumber(EditText editText) {
        return ZmPhoneNumberUtils.getPhoneNumber(editText.getText().toString());
    }
}
