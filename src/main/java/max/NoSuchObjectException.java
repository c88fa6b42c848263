package max;

/**
 * The server has no object of the requested kind for this session.
 */
public class NoSuchObjectException extends ServiceException {
    public final String sessionId;

    public NoSuchObjectException(String sessionId) {
        super("No such object");
        this.sessionId = sessionId;
    }
}
