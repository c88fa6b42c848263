package max;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.Lazy;
import org.koin.java.KoinJavaComponent;

/**
 * Tracks the server's verdict on this client: an account whose client is out of date (calls and
 * actions are then blocked and a sticky upgrade notification is shown), an account that needs
 * migration, and the requests (work items) that failed since the last good registration.
 * The per-account flags are kept in the preferences.
 */
public final class ClientUpgradeHandler extends MailboxSticky {
    public static final AppLog2 LOG = new AppLog2(ClientUpgradeHandler.class);

    public final Lazy<NetworkStatus> networkStatus$delegate = KoinJavaComponent.inject(NetworkStatus.class);

    private static String key(String mailboxNumber, String flag) {
        return "com.cysadex.cp.New_Horizon_Communications_1216.ClientUpgrade." + mailboxNumber + "." + flag;
    }

    /** The current state if it is this account's, else the saved state of the account. */
    public synchronized UpgradeState getUpgradeState(String mailboxNumber) {
        if (current instanceof UpgradeState && java.util.Objects.equals(current.mailboxNumber, mailboxNumber)) {
            return (UpgradeState) current;
        }
        UpgradeState state = new UpgradeState(this, mailboxNumber);
        state.outOfDate = PreferenceStore2.getBoolean(key(mailboxNumber, "OutOfDate"), false);
        state.migrationNeeded = PreferenceStore2.getBoolean(key(mailboxNumber, "MigrationNeeded"), false);
        state.callsBlocked = state.outOfDate;
        return state;
    }

    /** Saves the account's flags; a state with something to report becomes the current one. */
    public synchronized void saveUpgradeState(UpgradeState state) {
        PreferenceStore2.putBoolean(key(state.mailboxNumber, "OutOfDate"), state.outOfDate);
        PreferenceStore2.putBoolean(key(state.mailboxNumber, "MigrationNeeded"), state.migrationNeeded);
        if (state.outOfDate || state.hasErrors()) {
            show(state);
        }
    }

    private UpgradeState currentUpgradeState() {
        return current instanceof UpgradeState ? (UpgradeState) current
            : getUpgradeState(current != null ? current.mailboxNumber : null);
    }

    /** The server rejected this client's version for the given account. */
    public synchronized void onClientOutOfDate(String mailboxNumber) {
        LOG.warn("Client out of date");
        UpgradeState state = getUpgradeState(mailboxNumber);
        state.outOfDate = true;
        state.callsBlocked = true;
        saveUpgradeState(state);
    }

    /** A request (work item errorTag) was refused because the client must be upgraded. */
    public synchronized void handleUpgradeRequired(String errorTag) {
        LOG.error("Upgrade required by " + errorTag);
        UpgradeState state = currentUpgradeState();
        state.outOfDate = true;
        state.callsBlocked = true;
        state.errorTags.add(errorTag);
        saveUpgradeState(state);
    }

    /** A request (work item errorTag) failed with the given error. */
    public synchronized void handleError(String errorTag, Throwable error) {
        LOG.warn("Error in " + errorTag + ": " + error);
        UpgradeState state = currentUpgradeState();
        state.errorTags.add(errorTag);
        state.crashId = errorTag;
        show(state);
    }

    /** The phone registered: errors noted so far are over; an out-of-date client stays blocked. */
    public synchronized void clearPending() {
        if (current instanceof UpgradeState) {
            UpgradeState state = (UpgradeState) current;
            state.errorTags.clear();
            state.crashId = null;
            if (!state.outOfDate) {
                cancelSticky();
            }
        }
    }

    /** One account's state; shown as the upgrade notification while the client is out of date. */
    public static final class UpgradeState extends MailboxSticky.Entry {
        public final ClientUpgradeHandler this$0;
        public boolean outOfDate;
        public boolean migrationNeeded;
        public boolean callsBlocked;
        /** The work item whose failure is the latest, for error reports. */
        public String crashId;
        public final Set<String> errorTags = new LinkedHashSet<>();

        public UpgradeState(ClientUpgradeHandler handler, String mailboxNumber) {
            super(mailboxNumber);
            this$0 = handler;
        }

        public boolean getOutOfDate() {
            return outOfDate;
        }

        public boolean hasErrors() {
            return !errorTags.isEmpty();
        }

        public boolean isEasError() {
            return hasErrors();
        }

        public boolean getHasCrashId() {
            return crashId != null;
        }

        public boolean blocksActions() {
            return outOfDate;
        }

        @Override
        public Intent createIntent() {
            Intent intent = super.createIntent();
            intent.setAction("com.cysadex.cp.New_Horizon_Communications_1216.ERROR_NOTIF_BROADCAST");
            return intent;
        }

        @Override
        public Notification buildNotification(Context context) {
            if (!outOfDate) {
                return null;
            }
            Intent intent = buildLaunchIntent(context,
                "com.cysadex.cp.New_Horizon_Communications_1216.ERROR_NOTIF_BROADCAST", null, null);
            String title = context.getString(R.string.BRAND_NAME);
            String body = context.getString(R.string.notification_body_upgrade);
            return buildStickyNotification(context, body, title, body, R.drawable.notify_icon_error, true,
                intent, "error_channel", null, null);
        }

        @Override
        public String toString() {
            return super.toString() + " out of date " + outOfDate + ", errors " + errorTags;
        }
    }
}
