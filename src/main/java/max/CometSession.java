package max;

/**
 * The account's CommPortal session as the IM side sees it: whether its Comet long poll is
 * running (the poll itself notices an expired session), and a check of the session for when it is
 * not.
 */
public final class CometSession {
    public static final AppLog2 LOG = new AppLog2(CometSession.class);
    public final CommPortalSession session;
    public boolean pollingEnabled;

    public CometSession(CommPortalSession session, boolean pollingEnabled) {
        this.session = session;
        this.pollingEnabled = pollingEnabled;
    }

    public boolean isPollingEnabled() {
        return pollingEnabled;
    }

    /** True while the session holds a session id; logged when it has none. */
    public boolean checkValid() {
        boolean valid = session.getSessionId() != null;
        if (!valid) {
            LOG.warn("CommPortal session is not valid");
        }
        return valid;
    }
}
