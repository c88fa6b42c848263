package max;

/**
 * The server no longer knows the session of this user; the request is retried once a new session is made.
 */
public class SessionExpiredException extends VVMException {
    public final String userId;
    /** The sync flags to run again once a new session is made (set by the thrower when it knows them). */
    public long retryDelay;

    public SessionExpiredException(String userId) {
        super("Session expired");
        this.userId = userId;
    }
}
