package max;

import java.util.logging.Logger;

/**
 * The okio logger that the socket and file helpers of MiscUtilsKt fetch before opening a stream.
 */
public final class OkioLogging {
    public static final Logger logger = Logger.getLogger("okio.Okio");
}
