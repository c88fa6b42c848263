/*
 * Unchecked Android runtime exception that carries only a message string.
 */
package max;

import android.util.AndroidRuntimeException;

public final class AppRuntimeException extends AndroidRuntimeException {

    public AppRuntimeException(String msg) {
        super(msg);
    }
}
