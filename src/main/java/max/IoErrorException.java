/*
 * IOException carrying only an optional message and no cause.
 */
package max;

import java.io.IOException;

import javax.annotation.Nullable;

public final class IoErrorException extends IOException {
    public IoErrorException(@Nullable String message) {
        super(message);
    }
}
