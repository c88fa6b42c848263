package max;

/**
 * A change of the subscriber's profile (display name and email address) sent through the mailbox
 * scheduler, with the listener that hears how it went.
 */
public final class ProfileUpdate implements ViewCallbacks {
    public String displayName;
    public String email;
    public ViewCallbacks.Listener listener;

    /** Bits set in defaults replace the matching argument with null: 1 the name, 2 the email. */
    public ProfileUpdate(String displayName, String email, int defaults) {
        this.displayName = (defaults & 1) != 0 ? null : displayName;
        this.email = (defaults & 2) != 0 ? null : email;
    }

    @Override
    public ViewCallbacks.Listener getListener() {
        return listener;
    }
}
