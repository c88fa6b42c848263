package max;

import org.json.JSONObject;

/**
 * A thread that works on one mailbox through its CommPortal session. It is registered with the
 * session while it lives, so that the session can offer it the errors of the indications it
 * fetches (handleIndicationError); run() must end with connection().removeThread(this).
 */
public abstract class ThreadBase extends Thread {

    public final AppContextWrapper context;
    private final Mailbox mailbox;
    private final CommPortalConfig globalConfig;

    public ThreadBase(AppContextWrapper context, Mailbox mailbox, String name, boolean daemon) {
        super(name);
        this.context = context;
        this.mailbox = mailbox;
        setDaemon(daemon);
        this.globalConfig = new CommPortalConfig(new SiParameters(context, mailbox.getNumber()));
        CommPortalSession session = connection();
        synchronized (session.listeners) {
            session.listeners.add(this);
        }
    }

    public final AppContextWrapper getContext() {
        return context;
    }

    /**
     * Offered the error JSON of indication indName; true swallows the error. None by default.
     */
    public boolean handleIndicationError(JSONObject data, String indName) {
        return false;
    }

    public final CommPortalSession connection() {
        return mailbox.getHostHandler();
    }

    public final Mailbox mailbox() {
        return mailbox;
    }

    /** The public global configuration of the server (Msph_Public_Global_Configuration). */
    public final CommPortalConfig globalConfigIndication() {
        return globalConfig;
    }

    /** The password the session logs in with; login listeners receive it on success. */
    public final String loginDetails() {
        return connection().getPassword();
    }

    /** Keeps whether the app has ever logged in (read by the login flow and the authenticator). */
    public final void updateLoginStatus(boolean loggedIn) {
        PreferenceStore2.putBoolean("com.cysadex.cp.New_Horizon_Communications_1216.HasLoggedIn", loggedIn);
    }
}
