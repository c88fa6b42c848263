/*
 * Checked IOException subtype that carries only a message.
 */
package max;

import java.io.IOException;

public final class NetworkException extends IOException {
    public NetworkException(String message) {
        super(message);
    }
}
