package max;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.cysadex.common.PhoneNumberFormatter;
import com.cysadex.cp.New_Horizon_Communications_1216.R;
import org.koin.java.KoinJavaComponent;

/**
 * Creates a sticky notification asking the user to log in again when the password or PIN
 * was rejected.
 */
public final class PasswordExpiryNotifier extends MailboxSticky {
    public static final AppLog2 log = new AppLog2(PasswordExpiryNotifier.class);

    /**
     * Reason that a password is required.
     */
    public enum FailureReason {
        PJSIP_AUTH_ERROR("PJSIP authentication error."),
        UNKNOWN_MAILBOX("Unknown mailbox on logout."),
        PAT_LOST("PAT was lost or dropped."),
        PAT_MISSING("PAT missing."),
        PPS_AUTH_ERROR("PPS authentication error.");

        /**
         * Text used only in log output, never shown to the user.
         */
        public final String message;

        FailureReason(String message) {
            this.message = message;
        }

        @Override
        public String toString() {
            return message;
        }
    }

    @Override
    public synchronized void cancelSticky() {
        super.cancelSticky();
        // Clearing the flag means a later failure is treated as background unless its caller says
        // otherwise.
        PreferenceStore2.INSTANCE.remove(USER_DRIVEN_LOGOUT_KEY, false);
    }

    @Override
    public synchronized void reset() {
        super.reset();
        PreferenceStore2.INSTANCE.remove(USER_DRIVEN_LOGOUT_KEY, false);
    }

    /** The entry that asks the user for the password, or null when none is shown. */
    public final synchronized PasswordRequiredNotification getPasswordRequiredEntry() {
        return getPendingRequest();
    }

    /** The log-in-again notification being shown, or null when there is none. */
    public final synchronized PasswordRequiredNotification getPendingRequest() {
        return current instanceof PasswordRequiredNotification ? (PasswordRequiredNotification) current : null;
    }

    /**
     * Notify the user to that we could not login because of expired password/PIN.
     * @param mailboxNumber The mailbox for which we failed to log in.
     * @param userDriven Whether the logout was a result of a user action or was done in background.
     * @param reason Information on what the failure was. Used for logging, not shown to the user.
     */
    public final synchronized void notifyPasswordExpiry(String mailboxNumber,
                                                        boolean userDriven,
                                                        FailureReason reason) {
        log.info("Send password expiry intent");
        PasswordRequiredNotification entry = null;
        // Only an entry of this type is reused. Any other current sticky counts as absent and is
        // replaced by show.
        if (current instanceof PasswordRequiredNotification) {
            entry = (PasswordRequiredNotification) current;
        }
        if (entry == null) {
            // The stored flag keeps an earlier user-driven logout in effect for a fresh entry, so
            // no notification is built for it.
            boolean loggedOutByUser = userDriven || PreferenceStore2.INSTANCE.hasKey(USER_DRIVEN_LOGOUT_KEY);
            entry = new PasswordRequiredNotification(mailboxNumber, loggedOutByUser, reason);
            show(entry);
        } else if (!entry.userDriven && userDriven) {
            // This also clears the stored flag, which is written back below because
            // entry.userDriven is then true.
            cancelSticky();
            entry.userDriven = true;
            show(entry);
        }

        if (entry.userDriven) {
            PreferenceStore2.INSTANCE.putBoolean(USER_DRIVEN_LOGOUT_KEY, true);
        }
    }

    /** As above; an account the server blocked marks the entry so that it says so. */
    public final synchronized void notifyPasswordExpiry(String mailboxNumber, boolean userDriven,
                                                        FailureReason reason, boolean accountBlocked) {
        notifyPasswordExpiry(mailboxNumber, userDriven, reason);
        if (current instanceof PasswordRequiredNotification) {
            ((PasswordRequiredNotification) current).accountBlocked = accountBlocked;
        }
    }

    /**
     * userDriven is mutable so an existing entry can be upgraded in place rather than recreated.
     */
    public final class PasswordRequiredNotification extends MailboxSticky.Entry {
        // Whether the current logout state is a result of a user driven action or an auto-logout.
        public boolean userDriven;
        public final FailureReason reason;
        public boolean accountBlocked;

        public PasswordRequiredNotification(String mailboxNumber,
                                            boolean userDriven,
                                            FailureReason reason) {
            super(mailboxNumber);
            this.userDriven = userDriven;
            this.reason = reason;
        }

        @Override
        public Intent createIntent() {
            Intent intent = super.createIntent();
            // The same action is given to buildLaunchIntent in buildNotification.
            intent.setAction("com.cysadex.cp.New_Horizon_Communications_1216.ERROR_NOTIF_BROADCAST");
            return intent;
        }

        @Override
        public Notification buildNotification(Context context) {
            // This locks the outer notifier, the same monitor as its synchronized methods, so
            // userDriven and accountBlocked are read consistently with notifyPasswordExpiry.
            synchronized (PasswordExpiryNotifier.this) {
                if (userDriven) {
                    // No notification for user driven actions.
                    return null;
                } else {
                    log.info("Password required. Reason = " + reason);
                }

                Intent intent = buildLaunchIntent(context,
                                                  "com.cysadex.cp.New_Horizon_Communications_1216.ERROR_NOTIF_BROADCAST",
                                                  null, null);
                // A blocked account gets its own title and body instead of the login prompt.
                if (accountBlocked) {
                    String brandName = context.getString(R.string.BRAND_NAME);
                    String title = context.getString(R.string.notification_title_account_blocked,
                                                     brandName);
                    String body = context.getString(R.string.notification_body_account_blocked);
                    return buildStickyNotification(context, body, title, body,
                                                   R.drawable.notify_icon_error, false,
                                                   intent, "error_channel",
                                                   null, null);
                } else {
                    return buildLoginNotification(context, intent);
                }
            }
        }

        @Override
        public String toString() {
            return super.toString() + " User driven " + userDriven;
        }

        /**
         * Builds the notification that should be displayed asking for a new password
         * (if PIN sync is not on) or PIN (if PIN sync is on) because the old one has expired.
         */
        public final Notification buildLoginNotification(Context context,
                                                         Intent intent) {
            // The PIN prompt is used when PIN sync is on, and the password prompt otherwise. A
            // missing key counts as off.
            int bodyResId = PreferenceStore2.INSTANCE.getBoolean(
                    "com.cysadex.cp.New_Horizon_Communications_1216.SyncPINAndPassword", false) ?
                    R.string.notification_pin_login : R.string.notification_pw_login;
            final PhoneNumberFormatter phoneNumberFormatter = KoinJavaComponent.get(PhoneNumberFormatter.class);
            final String body = context.getString(bodyResId,
                                                  phoneNumberFormatter.formatForDisplay(mailboxNumber));
            String title = context.getString(R.string.notification_login_title);
            // The ticker repeats the body text.
            String ticker = body;

            return buildStickyNotification(context, body, title, ticker,
                                           R.drawable.notify_icon_error, false, intent,
                                           "error_channel", null, null);
        }
    }

    // static variables
    private static final String USER_DRIVEN_LOGOUT_KEY = "user_driven_logout";
}
