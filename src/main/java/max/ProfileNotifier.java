/*
 * Posts a sticky status notification for a mailbox's call-handling profile: default,
 * do-not-disturb or forward. postProfile is synchronized and wraps the mailbox number and profile
 * in a ProfileNotification, which it passes to the superclass's show. Building the notification
 * resolves CosSettings, the NotificationManager and a lazily fetched CellularCallingRepository
 * from the Koin scope of Entry.companion. That scope is the companion's own when it is a scope
 * component, and the root scope otherwise. A label and icons are picked from the profile, and the
 * layout switches to a generic foreground-service form if a notification with id 6 is already
 * active.
 */
package max;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import com.cysadex.call.RegistrationState;
import com.cysadex.cp.New_Horizon_Communications_1216.R;

import java.util.Objects;

import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import org.koin.core.component.KoinScopeComponent;
import kotlin.LazyKt;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;

public final class ProfileNotifier extends MailboxSticky {
    public static final AppLog2 LOG19;

    public final synchronized void postProfile(final String mailboxNumber, final Profile profile) {
        Intrinsics.checkNotNullParameter(mailboxNumber, "mailboxNumber");
        Intrinsics.checkNotNullParameter(profile, "profile");
        final AppLog2 log19 = ProfileNotifier.LOG19;
        PiiRedactor.instance.hash(mailboxNumber);
        profile.toString();
        Objects.requireNonNull(log19);
        // Both arguments were checked for null above, so show receives a notification built from
        // non-null values.
        this.show(new ProfileNotification(mailboxNumber, profile));
    }

    static {
        LOG19 = new AppLog2(ProfileNotifier.class);
    }

    /**
     * Order matters, because buildNotification switches on the ordinal: DEFAULT is 0, DND is 1,
     * FORWARD is 2. Reordering these constants swaps labels and icons, and adding one leads to the
     * crash branch.
     */
    public enum Profile {
        DEFAULT,
        DND,
        FORWARD
    }

    /**
     * Holds one notification for one mailbox; the calling repository is looked up on first use and
     * then cached.
     */
    public static final class ProfileNotification extends Entry {
        public final Lazy callingRepository;
        public final Profile profile;

        public ProfileNotification(final String mailboxNumber, final Profile profile) {
            super(mailboxNumber);
            final Entry.Companion companion = Entry.companion;
            // SYNCHRONIZED mode makes concurrent first reads share a single repository lookup.
            this.callingRepository = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new SettingsInitializer(companion, null, null));
            this.profile = profile;
        }

        @Override
        public Intent createIntent() {
            // Tags the superclass intent with the persistent-notification broadcast action, the
            // same action used for the launch intent below.
            final Intent intent = super.createIntent();
            intent.setAction("com.cysadex.cp.New_Horizon_Communications_1216.PERSISTENT_NOTIF_BROADCAST");
            return intent;
        }

        @Override
        public Notification buildNotification(final Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            final Entry.Companion companion = Entry.companion;
            // Computed once and reused for each of the scope lookups below.
            final boolean isScopeOwner = (Object) companion instanceof KoinScopeComponent;
            final Scope scope = isScopeOwner ? ((KoinScopeComponent) (Object) companion).getScope()
                    : KoinComponent.DefaultImpls.getKoin(companion).getScopeRegistry().getRootScope();
            final KClass cosKey = Reflection.getOrCreateKotlinClass(CosSettings.class);
            Notification notification = null;
            // Unless VoIP is unregistered, a notification is built only when SIP is enabled and
            // the user is logged in; otherwise null is returned. When VoIP is unregistered, both
            // checks are skipped.
            if (!((CosSettings) scope.get(cosKey, null, null)).isUnregisteredVoip()) {
                if (!((CosSettings) (isScopeOwner ? ((KoinScopeComponent) (Object) companion).getScope()
                        : KoinComponent.DefaultImpls.getKoin(companion).getScopeRegistry().getRootScope())
                        .get(Reflection.getOrCreateKotlinClass(CosSettings.class), null, null)).isSipEnabled()) {
                    return notification;
                }
                final LoginStateKt loginState = LoginStateKt.INSTANCE;
                if (!LoginStateKt.isLoggedIn()) {
                    return notification;
                }
            }
            Objects.requireNonNull(ProfileNotifier.LOG19);
            final int ordinal = this.profile.ordinal();
            int statusLabel;
            int icon;
            Integer largeIcon;
            // Ordinal 0 (DEFAULT) gives the available label and online icons, 1 (DND) gives the
            // DND set and 2 (FORWARD) the forward set. Any other ordinal throws CrashException.
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        throw new CrashException(2);
                    }
                    statusLabel = R.string.ecm_profile_forward;
                    icon = R.drawable.notify_icon_forward;
                    largeIcon = R.drawable.bcm_forward;
                } else {
                    statusLabel = R.string.call_manager_profile_dnd;
                    icon = R.drawable.notify_icon_dnd;
                    largeIcon = R.drawable.cm_dnd;
                }
            } else {
                statusLabel = R.string.call_manager_profile_available;
                final RegistrationState registrationState = RegistrationState.ACTIVE;
                largeIcon = R.drawable.cm_available;
                icon = R.drawable.notify_icon_online_network_ok;
            }
            // Scans the system's active notifications for id 6; finding it switches to the
            // foreground-service layout below.
            final StatusBarNotification[] activeNotifications = ((NotificationManager) (isScopeOwner
                    ? ((KoinScopeComponent) (Object) companion).getScope()
                    : KoinComponent.DefaultImpls.getKoin(companion).getScopeRegistry().getRootScope())
                    .get(Reflection.getOrCreateKotlinClass(NotificationManager.class), null, null)).getActiveNotifications();
            Intrinsics.checkNotNullExpressionValue(activeNotifications, "notificationManager.activeNotifications");
            boolean found = false;
            for (final StatusBarNotification statusBarNotification : activeNotifications) {
                if (statusBarNotification.getId() == 6) {
                    found = true;
                    break;
                }
            }
            // With an active additional identity, the title is the repository's multi-persona
            // text, fetched by a blocking call; otherwise it is the display name from settings.
            final String title = getCallingRepository().hasActiveAdditionalIdentity()
                    ? getCallingRepository().blockingGetMultiPersonaNotificationText() : getSettings().getDisplayName();
            String text;
            // When id 6 is active, the profile label is dropped and the online icon is shown with
            // no large icon. With an additional identity, the body text is null as well.
            if (found) {
                Objects.requireNonNull(ProfileNotifier.LOG19);
                if (!getCallingRepository().hasActiveAdditionalIdentity()) {
                    text = context.getString(R.string.notification_foreground_service_title);
                    icon = R.drawable.notify_icon_online_network_ok;
                    largeIcon = null;
                } else {
                    icon = R.drawable.notify_icon_online_network_ok;
                    text = null;
                    largeIcon = null;
                }
            } else {
                Objects.requireNonNull(ProfileNotifier.LOG19);
                // e.g. for DND, the body is notification_call_manager_status formatted with the
                // DND label.
                text = context.getString(R.string.notification_call_manager_status, context.getString(statusLabel));
            }
            Objects.requireNonNull(ProfileNotifier.LOG19);
            // The launch intent carries the same broadcast action as createIntent, and the string
            // persistent_channel is passed alongside it.
            notification = Entry.buildStickyNotification(context, title, text, null, icon, true,
                    Entry.buildLaunchIntent(context,
                    "com.cysadex.cp.New_Horizon_Communications_1216.PERSISTENT_NOTIF_BROADCAST", null, null),
                    "persistent_channel", null, largeIcon);
            return notification;
        }

        /**
         * The first call runs the Koin lookup in SettingsInitializer; later calls return the
         * cached repository.
         */
        public final CellularCallingRepository getCallingRepository() {
            return (CellularCallingRepository) this.callingRepository.getValue();
        }

        /**
         * Ignores its constructor arguments; invoke resolves CellularCallingRepository from the
         * companion's scope.
         */
        private static final class SettingsInitializer extends Lambda implements Function0 {
            SettingsInitializer(final KoinComponent component, final Qualifier qualifier, final Function0 parameters) {
                super(0);
            }

            @Override
            public final Object invoke() {
                final Entry.Companion companion = Entry.companion;
                return ((Object) companion instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) companion).getScope()
                        : KoinComponent.DefaultImpls.getKoin(companion).getScopeRegistry().getRootScope())
                        .get(Reflection.getOrCreateKotlinClass(CellularCallingRepository.class), null, null);
            }
        }
    }
}
