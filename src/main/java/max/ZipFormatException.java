package max;

import java.io.IOException;

/**
 * A ZIP entry that cannot be written as given, e.g. an empty file name (HeaderEncoder).
 */
public class ZipFormatException extends IOException {

    public ZipFormatException(String message) {
        super(message);
    }
}
