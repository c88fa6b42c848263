/*
 * Listens for error-notification broadcasts and checks two states held by objects fetched from
 * Koin, once at start and again on each broadcast. A pending password-update entry logs the user
 * out through PasswordRequiredHandler. Otherwise an out-of-date upgrade state is reported to the
 * callback as UPGRADE_REQUIRED. start registers a single receiver and runs an immediate check.
 * stop unregisters that receiver and latches the handler off, so any later start call returns at
 * once.
 */
package max;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cysadex.engine.EngineNotificationType;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Reflection;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

/**
 * Listens for error notifications and logs the user out, or reports that an upgrade is required.
 */
public final class ForcedLogoutHandler implements KoinComponent {

    public static final AppLog2 LOG = new AppLog2(ForcedLogoutHandler.class);

    /**
     * Null until start creates and registers one, and null again after stop; at most one receiver
     * is held at a time.
     */
    public ErrorNotificationReceiver receiver;
    /**
     * Set by stop and never reset, so a stopped handler cannot be started again.
     */
    public boolean stopped = false;

    /**
     * Receives error notification broadcasts and checks the session again.
     */
    public final class ErrorNotificationReceiver extends ActionReceiverBase {
        public final Activity activity;
        public final AccountService callback;

        public ErrorNotificationReceiver(Activity activity, AccountService callback) {
            super("com.cysadex.cp.New_Horizon_Communications_1216.ERROR_NOTIF_BROADCAST");
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast repeats the check with the activity and callback captured when start
            // built this receiver.
            enforceSessionValidity(activity, callback);
        }
    }

    /**
     * Logs the user out if a password update is required, otherwise reports to the callback
     * when the app is out of date.
     */
    public final void enforceSessionValidity(Activity activity, AccountService callback) {
        // A finishing activity is skipped, so no logout or upgrade notice is started on it.
        if (activity.isFinishing()) {
            return;
        }

        // Koin lookups below use this component's own scope when it has one and the root scope
        // otherwise; the same choice is made for each dependency.
        boolean isScopeOwner = (Object) this instanceof KoinScopeComponent;
        PasswordExpiryNotifier passwordExpiryNotifier = (PasswordExpiryNotifier) (isScopeOwner
                ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(PasswordExpiryNotifier.class), null, null);
        MailboxSticky.Entry passwordUpdateRequired = passwordExpiryNotifier.current;

        // A pending password-update entry takes priority: the user is logged out and the upgrade
        // state is not examined.
        if (passwordUpdateRequired != null) {
            LOG.info("Log user out");
            BrandingUtils brandingUtils = (BrandingUtils) (isScopeOwner
                    ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope())
                    .get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null);
            new PasswordRequiredHandler(passwordUpdateRequired).onPasswordRequired(activity);
            return;
        }

        ClientUpgradeHandler upgradeHandler = (ClientUpgradeHandler) (isScopeOwner
                ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(ClientUpgradeHandler.class), null, null);
        MailboxSticky.Entry upgradeState = upgradeHandler.current;

        // Only an UpgradeState entry that reports out of date raises the notice; null or any other
        // entry type is ignored.
        if (upgradeState instanceof ClientUpgradeHandler.UpgradeState
                && ((ClientUpgradeHandler.UpgradeState) upgradeState).getOutOfDate()) {
            LOG.error("App is out of date");
            callback.registerMeetingListener(EngineNotificationType.UPGRADE_REQUIRED);
        }
    }

    public final void stop() {
        stopped = true;
        if (receiver != null) {
            receiver.unregister();
        }
        receiver = null;
    }

    public final void start(Activity activity, AccountService callback) {
        if (stopped) {
            return;
        }
        // A second start while a receiver is held neither registers again nor runs another check.
        if (receiver == null) {
            receiver = new ErrorNotificationReceiver(activity, callback);
            receiver.register();
            enforceSessionValidity(activity, callback);
        }
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
