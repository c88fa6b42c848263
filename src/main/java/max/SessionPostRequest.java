package max;

import okhttp3.Response;

/**
 * The POST of service indications to a session URL (data.js). A 200 reply means every object was
 * written; error replies go through AbstractCommRequest's error handling.
 */
public class SessionPostRequest extends AbstractCommRequest {
    public static final AppLog2 LOG = new AppLog2(SessionPostRequest.class);

    public SessionPostRequest(CommPortalSession commPortalSession, String sessionId) {
        super(commPortalSession, sessionId);
    }

    @Override
    public void handleSuccess(Response response) {
        LOG.info("Service indication post OK");
    }
}
