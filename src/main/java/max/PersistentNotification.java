/*
 * Decides whether a sticky notification warning about missing network access should be shown, and
 * builds that notification. getCurrent consults password-expiry, class-of-service, network and PPS
 * state from Koin. It returns a NeedNetworkNotification, or null when a password-expiry entry
 * exists, SIP is disabled, or the network already suits calling. The entry picks the need-data or
 * need-Wi-Fi text from its flag, and its intents carry the PERSISTENT_NOTIF_BROADCAST action.
 */
package max;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.component.KoinComponent;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class PersistentNotification extends MailboxSticky {

    public static final AppLog2 log = new AppLog2(PersistentNotification.class);

    // Returns the entry asking for a usable network connection, or null when none is needed.
    @Override
    public Entry getCurrent() {
        log.getClass();
        boolean z = (Object) this instanceof KoinScopeComponent;
        NeedNetworkNotification needNetworkNotification;
        // A current password-expiry entry suppresses this notification entirely.
        if (((PasswordExpiryNotifier) (z ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(PasswordExpiryNotifier.class), null, null)).current != null) {
            return null;
        }
        // With SIP disabled there is no calling connectivity to warn about.
        if (!((CosSettings) (z ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(CosSettings.class), null, null)).isSipEnabled()) {
            return null;
        }
        log.getClass();
        NetworkStatus networkStatus = (NetworkStatus) (z ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(NetworkStatus.class), null, null);
        PpsStore ppsStore = (PpsStore) (z ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(PpsStore.class), null, null);
        // Offline gives an entry flagged with isCellVoipAllowed. On a non-Wi-Fi connection,
        // cellular VoIP being disallowed with PPS data present gives a need-Wi-Fi entry (false).
        // Wi-Fi, or cellular VoIP being allowed, gives null.
        if (networkStatus.isOffline()) {
            log.getClass();
            needNetworkNotification = new NeedNetworkNotification(ppsStore.isCellVoipAllowed());
        } else if (!networkStatus.isWifiConnected()) {
            log.getClass();
            // The PPS data is only loaded when cellular VoIP is not allowed. If it comes back
            // null, no warning is raised.
            if (ppsStore.isCellVoipAllowed() || ppsStore.getOrLoadPpsData() == null) {
                return null;
            }
            log.getClass();
            needNetworkNotification = new NeedNetworkNotification(false);
        } else {
            return null;
        }
        return needNetworkNotification;
    }

    public static final class NeedNetworkNotification extends Entry {
        /**
         * true selects the need-data-connection text and false the need-Wi-Fi text.
         */
        public final boolean needDataConnection;
        public final Lazy lazyConfig;

        public NeedNetworkNotification(boolean needDataConnection) {
            super(null);
            this.needDataConnection = needDataConnection;
            KoinComponent companion = this;
            // The repository is resolved on first use of lazyConfig and cached under synchronized
            // initialisation.
            this.lazyConfig = LazyKt.lazy(kotlin.LazyThreadSafetyMode.SYNCHRONIZED, new ConfigLookup(companion, null, null));
        }

        @Override
        public Intent createIntent() {
            Intent intent = super.createIntent();
            // NotificationCoordinator's call-status receiver handles this action: it updates
            // registration and refreshes the persistent notification.
            intent.setAction("com.cysadex.cp.New_Horizon_Communications_1216.PERSISTENT_NOTIF_BROADCAST");
            return intent;
        }

        @Override
        public Notification buildNotification(Context context) {
            String string;
            Intrinsics.checkNotNullParameter(context, "context");
            PersistentNotification.log.getClass();
            String string2 = context.getString(this.needDataConnection ? R.string.notify_need_data_connection : R.string.notify_need_wifi);
            Intrinsics.checkNotNullExpressionValue(string2, "context.getString(\n     …          }\n            )");
            // With an active additional identity the title is the repository's multi-persona text;
            // otherwise it is the display name from the settings.
            if (((CellularCallingRepository) this.lazyConfig.getValue()).hasActiveAdditionalIdentity()) {
                string = ((CellularCallingRepository) this.lazyConfig.getValue()).blockingGetMultiPersonaNotificationText();
            } else {
                string = getSettings().getDisplayName();
            }
            String str = string;
            // The notification uses the offline icon on the persistent_channel channel, with a
            // launch intent carrying the same broadcast action.
            return Entry.buildStickyNotification(context, str, string2, null, R.drawable.notify_icon_offline, true, Entry.buildLaunchIntent(context, "com.cysadex.cp.New_Horizon_Communications_1216.PERSISTENT_NOTIF_BROADCAST", null, null), "persistent_channel", null, null);
        }
    }
}
