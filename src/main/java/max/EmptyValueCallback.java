/*
 * Shared stateless ValueCallback that casts the received value to String and otherwise ignores it;
 * a value that is not a String makes the cast throw.
 */
package max;

import android.webkit.ValueCallback;

public final class EmptyValueCallback implements ValueCallback {
    public static final EmptyValueCallback INSTANCE = new EmptyValueCallback();

    @Override
    public final void onReceiveValue(Object value) {
        String result = (String) value;
        int flags = DarkModeWebViewClient.NO_FLAGS;
    }
}
