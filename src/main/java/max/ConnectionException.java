/*
 * Checked I/O exception type with no message or state of its own.
 */
package max;

import java.io.IOException;

public final class ConnectionException extends IOException {
}
