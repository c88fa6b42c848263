package max;

import com.google.gson.JsonParseException;

/**
 * All three constructors pass their arguments unchanged to BaseZipException.
 */
public final class ZipException2 extends JsonParseException {
    public ZipException2(String detailMessage) {
        super(detailMessage);
    }

    public ZipException2(String message, Throwable cause) {
        super(message, cause);
    }

    public ZipException2(Throwable cause) {
        super(cause);
    }
}
