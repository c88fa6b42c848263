package max;

/**
 * The server no longer knows the session of this user; the request is retried once a new session is made.
 */
public class SessionExpiredException extends VVMException {
    public final String userId;

    public SessionExpiredException(String userId) {
        super("Session expired");
        this.userId = userId;
    }
}
