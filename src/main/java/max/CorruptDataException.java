package max;

/**
 * The server's reply could not be read as the data the request expects.
 */
public class CorruptDataException extends VVMException {
    /** The session whose reply was corrupt, or null; BaseRequest logs that session out. */
    public final String sessionId;

    public CorruptDataException() {
        this.sessionId = null;
    }

    public CorruptDataException(String message) {
        super(message);
        this.sessionId = null;
    }

    public CorruptDataException(String message, String sessionId) {
        super(message);
        this.sessionId = sessionId;
    }
}
