package max;

/**
 * A SessionPostRequest whose body may name objects the server does not hold: with
 * returnerrorsnow those come back as errors in a 400 reply, which AbstractCommRequest dispatches to
 * the ServerEntity that owns the object.
 */
public class OptionalSessionPostRequest extends SessionPostRequest {

    public OptionalSessionPostRequest(CommPortalSession commPortalSession, String sessionId) {
        super(commPortalSession, sessionId);
    }
}
