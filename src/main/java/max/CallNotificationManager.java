/*
 * Keeps the sticky call-registration notification in step with a NotificationState entry. That
 * entry holds a persistent flag and a RegistrationState. updateNotification finds or creates the
 * entry, flips its persistent flag and reposts it through show. buildNotification picks one of
 * three outcomes. It returns null when SIP is disabled or the state asks for no notification. It
 * builds a failure notification when the entry is persistent and ACTIVE. Otherwise it builds a
 * state-driven notification on the error or persistent channel. updateNotification and the main
 * part of buildNotification lock the outer manager. getCallState locks the entry itself.
 */
package max;

import androidx.core.content.ContextCompat;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import com.cysadex.call.RegistrationState;
import com.cysadex.cp.New_Horizon_Communications_1216.R;
import kotlin.Pair;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import kotlin.reflect.KClass;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.component.KoinComponent;

public final class CallNotificationManager extends MailboxSticky {
    public final static AppLog2 logger = new AppLog2(CallNotificationManager.class);

    public final synchronized void updateNotification(String id, boolean persistent) {
        // The existing current entry is reused only when it is a NotificationState; any other
        // value, or none, leads to a fresh entry for id.
        NotificationState callState = current instanceof NotificationState ?
                ((NotificationState) current) : null;
        if (callState == null) {
            callState = new NotificationState(id);
        }

        // show runs only when the flag actually changes, so repeated calls with the same value
        // post nothing.
        if (callState.persistent != persistent) {
            callState.persistent = persistent;
            show(callState);
        }
    }

    public final class NotificationState extends MailboxSticky.Entry {
        public boolean persistent;
        /**
         * Entries start INACTIVE until the state is assigned.
         */
        public RegistrationState callState = RegistrationState.INACTIVE;

        public NotificationState(String account) {
            super(account);
        }

        @Override
        public Intent createIntent() {
            // Starts from the base intent and only overrides its action.
            Intent intent = super.createIntent();
            // The action its notification opens (see buildNotification): the error broadcast for
            // NO_ACCOUNT, the persistent one for every other state.
            intent.setAction(getCallState() == RegistrationState.NO_ACCOUNT
                    ? "com.cysadex.cp.New_Horizon_Communications_1216.ERROR_NOTIF_BROADCAST"
                    : "com.cysadex.cp.New_Horizon_Communications_1216.PERSISTENT_NOTIF_BROADCAST");
            return intent;
        }

        @Override
        public Notification buildNotification(Context context) {
            // Passes false, so an ACTIVE state whose showNotification is false yields no
            // notification here unless the entry is persistent.
            return buildNotification(context, false);
        }

        /**
         * Build a base NotificationContent using the information provided during
         * a call notification state update
         */
        public final NotificationContent buildNotificationContent(Context context) {
            // Reads the field directly, while the loop below goes through the synchronized
            // getCallState.
            final RegistrationState callState = this.callState;

            String applicationName = context.getString(R.string.BRAND_NAME);
            String notifyTitle = context.getString(callState.notificationTitleId, applicationName);
            // NO_ACCOUNT gets fixed explanatory text; every other state shows the display name
            // from the settings.
            String notifyText = (callState == RegistrationState.NO_ACCOUNT) ?
                    context.getString(R.string.notify_noaccount_text) :
                    getSettings().getDisplayName();
            int notifyIcon = callState.notificationIconId;

            NotificationManager notifyMan = ContextCompat.getSystemService(
                    context,
                    NotificationManager.class);

            // Notification 301 is cancelled before the active list is read, so it never counts in
            // the scan below.
            notifyMan.cancel(301);
            StatusBarNotification[] activeNotifications = notifyMan.getActiveNotifications();

            // While notification 6 is showing for an active call, use the foreground service title
            for (StatusBarNotification notification : activeNotifications) {
                // The title is only swapped when the state is ACTIVE and notification 6 is among
                // the active ones; otherwise the state's own title stays.
                if ((getCallState() == RegistrationState.ACTIVE) &&
                        (notification.getId() == 6)) {
                    notifyTitle = context.getString(R.string.notification_foreground_service_title);
                }
            }

            return new NotificationContent(notifyTitle, notifyText, notifyIcon, null, 8);
        }


        /**
         * Builds the notification for the current CallState.
         *
         * If the call state can't generate a notification null will be returned.
         */
        public final Notification buildNotification(Context context,
                                                    boolean updateNotificationAlways) {
            // Stays null unless one of the two branches below builds a notification.
            Notification notification = null;
            String brandName;
            Pair<String, String> notificationChannel;
            Intent notificationIntent;

            KoinComponent helper = this;
            // Settings come from this object's own scope when it is a KoinScopeComponent, and from
            // the Koin root scope otherwise.
            Scope scope = (Object) helper instanceof KoinScopeComponent ?
                    ((KoinScopeComponent) (Object) helper).getScope() :
                    KoinComponent.DefaultImpls.getKoin(helper).getScopeRegistry().getRootScope();
            KClass settingsClass = Reflection.getOrCreateKotlinClass(CosSettings.class);
            CosSettings cosSettings = (CosSettings) scope.get(settingsClass, null, null);

            // With SIP disabled no notification is built at all, whatever the state.
            if (!cosSettings.isSipEnabled()) {
                return null;
            }

            // Locks the same monitor as updateNotification, so persistent and the state are read
            // together with any update that flips the flag.
            synchronized (CallNotificationManager.this) {
                // Persistent plus ACTIVE takes precedence over the state's own flags and always
                // produces the failure-style notification with the issue icon on the persistent
                // channel.
                if (persistent && getCallState() == RegistrationState.ACTIVE) {
                    notificationIntent =
                            MailboxSticky.Entry.buildLaunchIntent(context,
                                    "com.cysadex.cp.New_Horizon_Communications_1216.PERSISTENT_NOTIF_BROADCAST",
                                    null,
                                    null);

                    brandName = context.getString(R.string.BRAND_NAME);

                    notification = MailboxSticky.Entry.buildStickyNotification(context,
                            context.getString(R.string.notify_trans_fail_text),
                            context.getString(R.string.notify_trans_fail_title, brandName),
                            null,
                            R.drawable.notify_icon_issue,
                            true, notificationIntent,
                            "persistent_channel",
                            null, null);
                } else if (getCallState().showNotification ||
                        (updateNotificationAlways &&
                                getCallState() == RegistrationState.ACTIVE)) {
                    RegistrationState callState = getCallState();

                    /***************
                     *  Build notification, different details for ERROR notifications
                     ***************/

                    String applicationName = context.getString(R.string.BRAND_NAME);
                    String notificationText;

                    // A text id of -1 means the state has no text resource, so the notification
                    // gets null text.
                    if (callState.notificationTextId != -1) {
                        // This call state supplies its own notification text
                        notificationText = context.getString(callState.notificationTextId, applicationName);
                    } else {
                        notificationText = null;
                    }

                    NotificationContent notificationContent = buildNotificationContent(context);

                    // The pair carries the channel id first and the broadcast action second; both
                    // are used when building the notification below.
                    if (getCallState() == RegistrationState.NO_ACCOUNT) {
                        // This is an ERROR notification
                        notificationChannel =
                                new Pair<String, String>("error_channel",
                                        "com.cysadex.cp.New_Horizon_Communications_1216.ERROR_NOTIF_BROADCAST");
                    } else {
                        // This is a persistent notification

                        notificationChannel =
                                new Pair<String, String>("persistent_channel",
                                        "com.cysadex.cp.New_Horizon_Communications_1216.PERSISTENT_NOTIF_BROADCAST");

                    }

                    notificationIntent = MailboxSticky.Entry.buildLaunchIntent(context,
                            notificationChannel.getSecond(),
                            null,
                            null);

                    notification = MailboxSticky.Entry.buildStickyNotification(context,
                            notificationContent.tickerText,
                            notificationContent.title,
                            notificationText,
                            notificationContent.iconResource,
                            true, notificationIntent,
                            notificationChannel.getFirst(),
                            null, null);
                }
            }

            // Null when SIP is enabled but neither branch matched.
            return notification;
        }

        /**
         * Synchronized on the entry itself, not on the manager.
         */
        public final synchronized RegistrationState getCallState() {
            return callState;
        }
    }
}
