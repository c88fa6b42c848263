/*
 * Keeps the status-bar notifications in step with broadcasts about mailboxes, messages, call state
 * and notification requests. The constructor builds three receivers that turn broadcast actions
 * into work. Mailbox changes and most status actions call refreshNotification for one of the five
 * notification fields, which replaces any running refresh task for that notification. Call-state
 * actions update the CallStateNotifier in callHandler, and destroy actions clear the voicemail or
 * call notification. The notification fields and callHandler are not assigned here and may be
 * null; refreshNotification tolerates that, while the call-state paths check with checkNotNull.
 * clearAll resets every sticky source found in Koin and cancels the posted notifications.
 */
package max;

import androidx.core.content.ContextCompat;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Parcelable;

import com.cysadex.call.RegistrationState;
import com.cysadex.pjsip.PJSUA;

import java.util.Iterator;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.Koin;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;
import kotlin.jvm.internal.ArrayIteratorKt;
import kotlin.collections.CollectionsKt;

public final class NotificationCoordinator implements KoinComponent {
    public static final AppLog2 log = new AppLog2(NotificationCoordinator.class);
    public CoroutineScope callSettings;
    /**
     * None of the five notification builders is assigned in this class, so each stays null unless
     * another class sets it. A null field makes its broadcast a no-op in refreshNotification.
     */
    public KoinComponentBase callNotification;
    public KoinComponentBase missedNotification;
    public KoinComponentBase persistentNotification;
    public KoinComponentBase errorNotification;
    public KoinComponentBase voicemailNotification;
    /**
     * The CALL_STATUS and pjsip CALL_STATE actions require this to be non-null. The persistent and
     * error actions require it only when a NotificationState is current; clearAll skips it when it
     * is null.
     */
    public CallStateNotifier callHandler;
    public final BroadcastFilterReceiver mailboxReceiver;
    public final ActionFilterReceiver destroyReceiver;
    public final BroadcastFilterReceiver callStatusReceiver;
    public final AppContextWrapper appContext;
    public NotificationManager notificationManager;

    public NotificationCoordinator(AppContextWrapper appContext) {
        this.appContext = appContext;
        // A missing NotificationManager service fails construction right here.
        Object service = ContextCompat.getSystemService(appContext, NotificationManager.class);
        Intrinsics.checkNotNull(service);
        this.notificationManager = (NotificationManager) service;
        // Both mailbox and message changes refresh only the call notification.
        this.mailboxReceiver = new BroadcastFilterReceiver() {
            @Override
            public IntentFilter createIntentFilter() {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.cysadex.cp.New_Horizon_Communications_1216.MAILBOXES_CHANGED");
                intentFilter.addAction("com.cysadex.cp.New_Horizon_Communications_1216.MESSAGES_CHANGED");
                MailboxContract providerContract = MailboxContract.instance;
                Uri uri = MailboxContract.contentUri;
                // Once a data scheme is set, an intent matches only if its data URI has the
                // mailbox content URI's scheme and authority, so intents that carry no data are
                // not delivered.
                intentFilter.addDataScheme(uri.getScheme());
                intentFilter.addDataAuthority(uri.getAuthority(), null);
                return intentFilter;
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(intent, "intent");
                NotificationCoordinator.log.getClass();
                NotificationCoordinator notificationCoordinator = NotificationCoordinator.this;
                // If callNotification was never set, refreshNotification ignores the null and the
                // broadcast has no effect.
                notificationCoordinator.refreshNotification(notificationCoordinator.callNotification);
            }
        };
        this.destroyReceiver = new ActionFilterReceiver() {
            @Override
            public IntentFilter getIntentFilter() {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.cysadex.cp.New_Horizon_Communications_1216.DESTROY_CALL_NOTIFICATION");
                intentFilter.addAction("com.cysadex.cp.New_Horizon_Communications_1216.DESTROY_VM_NOTIFICATION");
                return intentFilter;
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                Intrinsics.checkNotNullParameter(context, "receivedContext");
                Intrinsics.checkNotNullParameter(intent, "intent");
                NotificationCoordinator.log.getClass();
                String action = intent.getAction();
                // A null action, or one not handled below, is ignored.
                if (action != null) {
                    if (action.equals("com.cysadex.cp.New_Horizon_Communications_1216.DESTROY_VM_NOTIFICATION")) {
                        NotificationCoordinator.log.logUserAction("Clicked clear for vm notification");
                        // The voicemail notification is not cancelled through notificationManager
                        // here; the work goes to the object returned by getCallTransfer.
                        NotificationCoordinator.this.appContext.getCallTransfer().runStatement();
                        return;
                    } else if (action.equals("com.cysadex.cp.New_Horizon_Communications_1216.DESTROY_CALL_NOTIFICATION")) {
                        AppLog2 log = NotificationCoordinator.log;
                        log.logUserAction("Clicked clear for call notification");
                        // The call notification is cleared through the call log's MailboxSticky
                        // resolved from Koin, not through this object's notification fields.
                        KoinComponent notificationCoordinator = NotificationCoordinator.this;
                        ((MailboxSticky) (notificationCoordinator instanceof KoinScopeComponent ? ((KoinScopeComponent) notificationCoordinator).getScope() : notificationCoordinator.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(MailboxSticky.class), null, null)).cancelSticky();
                        return;
                    } else {
                        return;
                    }
                }
            }
        };
        this.callStatusReceiver = new BroadcastFilterReceiver() {
            @Override
            public IntentFilter createIntentFilter() {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.cysadex.cp.New_Horizon_Communications_1216.CALL_STATUS");
                intentFilter.addAction("com.cysadex.cp.New_Horizon_Communications_1216.ERROR_NOTIF_BROADCAST");
                intentFilter.addAction("com.cysadex.cp.New_Horizon_Communications_1216.VOICEMAIL_NOTIF_BROADCAST");
                intentFilter.addAction("com.cysadex.cp.New_Horizon_Communications_1216.PERSISTENT_NOTIF_BROADCAST");
                intentFilter.addAction("com.cysadex.cp.New_Horizon_Communications_1216.MISSED_NOTIF_BROADCAST");
                intentFilter.addAction("com.cysadex.cp.New_Horizon_Communications_1216.pjsip.CALL_STATE");
                return intentFilter;
            }

            // Passes the registration state of the current call notification to the call handler.
            public final void updateRegistration() {
                boolean z = (Object) this instanceof KoinScopeComponent;
                MailboxSticky.Entry entry = ((CallNotificationManager) (z ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(CallNotificationManager.class), null, null)).current;
                // When the current entry is missing or is not a NotificationState, the call
                // handler is left untouched and may even be null.
                CallNotificationManager.NotificationState notificationState = entry instanceof CallNotificationManager.NotificationState ? (CallNotificationManager.NotificationState) entry : null;
                if (notificationState != null) {
                    CallStateNotifier callStateNotifier = NotificationCoordinator.this.callHandler;
                    Intrinsics.checkNotNull(callStateNotifier);
                    RegistrationState registrationState = notificationState.getCallState();
                    Intrinsics.checkNotNullParameter(registrationState, "registrationState");
                    CallStateNotifier.LOG.getClass();
                    // Only RegistrationState.ACTIVE counts as registered. Every other state sets
                    // registered to false before the notification is rebuilt.
                    callStateNotifier.registered = registrationState == RegistrationState.ACTIVE;
                    callStateNotifier.updateNotification();
                }
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(intent, "intent");
                String action = intent.getAction();
                AppLog2 log = NotificationCoordinator.log;
                log.getClass();
                // A null action, or one with no case below, does nothing.
                if (action != null) {
                    CallStatus callStatus = null;
                    switch (action) {
                        case "com.cysadex.cp.New_Horizon_Communications_1216.CALL_STATUS":
                            log.info("Global call state changed");
                            CallStateNotifier callStateNotifier = NotificationCoordinator.this.callHandler;
                            Intrinsics.checkNotNull(callStateNotifier);
                            CallStateNotifier.LOG.getClass();
                            // When the extra is absent, no connected call is selected and
                            // callState becomes null.
                            Parcelable[] parcelableArrayExtra = intent.getParcelableArrayExtra("CallStatus");
                            CallStatus callStatus2 = CallStatus.EMPTY;
                            CallStatus.LOG.getClass();
                            // Keeps the single connected call; more than one leaves no call selected.
                            if (parcelableArrayExtra != null) {
                                Iterator iterator = ArrayIteratorKt.iterator(parcelableArrayExtra);
                                CallStatus connected = null;
                                // callStatus is assigned only when the iterator runs out. Example:
                                // [CONNECTED A, a non-connected B] ends with A selected, but
                                // [CONNECTED A, CONNECTED B] breaks at B and leaves callStatus
                                // null.
                                while (true) {
                                    Iterator sequenceIterator = iterator;
                                    if (!sequenceIterator.hasNext()) {
                                        callStatus = connected;
                                        break;
                                    }
                                    // Each element is cast to CallStatus, so the array must hold
                                    // only CallStatus parcelables.
                                    CallStatus candidate = (CallStatus) (Parcelable) sequenceIterator.next();
                                    if (candidate.callState == com.cysadex.call.CallState.CONNECTED) {
                                        if (connected != null) {
                                            CallStatus.LOG.info("Multiple connected calls");
                                            break;
                                        }
                                        CallStatus.LOG.info("Found first connected call");
                                        connected = candidate;
                                    }
                                }
                            }
                            // callState is overwritten on every CALL_STATUS broadcast, including
                            // with null.
                            callStateNotifier.callState = callStatus;
                            callStateNotifier.updateNotification();
                            return;
                        case "com.cysadex.cp.New_Horizon_Communications_1216.MISSED_NOTIF_BROADCAST":
                            NotificationCoordinator notificationCoordinator = NotificationCoordinator.this;
                            notificationCoordinator.refreshNotification(notificationCoordinator.missedNotification);
                            return;
                        case "com.cysadex.cp.New_Horizon_Communications_1216.PERSISTENT_NOTIF_BROADCAST":
                            // For both the persistent and the error action, the call handler's
                            // registration flag is refreshed before the notification's refresh
                            // task is started.
                            updateRegistration();
                            NotificationCoordinator notificationCoordinator2 = NotificationCoordinator.this;
                            notificationCoordinator2.refreshNotification(notificationCoordinator2.persistentNotification);
                            return;
                        case "com.cysadex.cp.New_Horizon_Communications_1216.ERROR_NOTIF_BROADCAST":
                            updateRegistration();
                            NotificationCoordinator notificationCoordinator3 = NotificationCoordinator.this;
                            notificationCoordinator3.refreshNotification(notificationCoordinator3.errorNotification);
                            return;
                        case "com.cysadex.cp.New_Horizon_Communications_1216.VOICEMAIL_NOTIF_BROADCAST":
                            NotificationCoordinator notificationCoordinator4 = NotificationCoordinator.this;
                            notificationCoordinator4.refreshNotification(notificationCoordinator4.voicemailNotification);
                            return;
                        case "com.cysadex.cp.New_Horizon_Communications_1216.pjsip.CALL_STATE":
                            // -1 is the default when the extra is missing. It is not in the
                            // mapping below, so it logs as UNKNOWN(-1).
                            int intExtra = intent.getIntExtra("CALL_STATE", -1);
                            PJSUA.Companion helper = PJSUA.Companion;
                            helper.getClass();
                            // The state name is only used for logging. Example: 0 gives NULL, 5
                            // gives CONFIRMED, 6 gives DISCONNECTED, 100 gives LOCAL_HANGUP, and 7
                            // gives UNKNOWN(7).
                            String str = intExtra != 100 ? intExtra != 0 ? intExtra != 1 ? intExtra != 2 ? intExtra != 3 ? intExtra != 4 ? intExtra != 5 ? intExtra != 6 ? "UNKNOWN(" + intExtra + ")" : "DISCONNECTED" : "CONFIRMED" : "CONNECTING" : "EARLY" : "INCOMING" : "CALLING" : "NULL" : "LOCAL_HANGUP";
                            MessageLogger3.log("Call state changed: ", str, log);
                            CallStateNotifier callStateNotifier2 = NotificationCoordinator.this.callHandler;
                            Intrinsics.checkNotNull(callStateNotifier2);
                            CallStateNotifier.LOG.getClass();
                            // With no active call, the update is delayed by a second.
                            if (!helper.isActiveCallOngoing()) {
                                Handler handler = callStateNotifier2.longstopHandler;
                                if (handler != null) {
                                    // Any earlier pending delayed update is removed first, so a
                                    // burst of state changes with no active call leaves only one
                                    // update, which runs 1000 ms after the last broadcast.
                                    handler.removeCallbacksAndMessages((Object) null);
                                }
                                // A Handler built with no arguments binds to the looper of the
                                // thread running onReceive.
                                Handler handler2 = new Handler();
                                callStateNotifier2.longstopHandler = handler2;
                                handler2.postDelayed(new VoicemailTimerRunnable(callStateNotifier2, 0), 1000L);
                                return;
                            }
                            // With an active call the update runs at once, and any delayed update
                            // already pending is left in place.
                            callStateNotifier2.updateNotification();
                            return;
                        default:
                            break;
                    }
                }
            }
        };
    }

    public final void clearAll() {
        // Nine sticky sources are resolved from this object's scope if it is a KoinScopeComponent,
        // and from Koin's root scope otherwise.
        log.info("Clear all notifications");
        // Each lookup is cast to MailboxSticky, so every class listed must be a MailboxSticky
        // subtype. All nine are resolved before any reset, so a failed lookup stops clearAll
        // before anything is reset.
        MailboxSticky[] elements = new MailboxSticky[9];
        elements[0] = (MailboxSticky) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(ClientUpgradeHandler.class), null, null);
        elements[1] = (MailboxSticky) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(MeetingNotifier.class), null, null);
        elements[2] = (MailboxSticky) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(VoicemailNotifier.class), null, null);
        elements[3] = (MailboxSticky) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(ChatNotifier.class), null, null);
        elements[4] = (MailboxSticky) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(MailboxSticky.class), null, null);
        elements[5] = (MailboxSticky) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(PersistentNotification.class), null, null);
        elements[6] = (MailboxSticky) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(PasswordExpiryNotifier.class), null, null);
        elements[7] = (MailboxSticky) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(CallNotificationManager.class), null, null);
        elements[8] = (MailboxSticky) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(ProfileNotifier.class), null, null);
        for (MailboxSticky sticky : elements) {
            sticky.reset();
        }
        // Unlike in the receivers, callHandler may be null here and is then skipped.
        CallStateNotifier callStateNotifier = this.callHandler;
        if (callStateNotifier != null) {
            callStateNotifier.reset();
        }
        // listOfNotNull drops unset notification fields. Each remaining notification is cancelled
        // by the code from its createState().
        for (KoinComponentBase notification : CollectionsKt.listOfNotNull(new KoinComponentBase[]{this.callNotification, this.missedNotification, this.persistentNotification, this.errorNotification, this.voicemailNotification})) {
            this.notificationManager.cancel(notification.createState().code);
        }
    }

    /**
     * With no mailbox numbers there is no voicemail to announce, so the voicemail notification is
     * cancelled.
     */
    public final void handleEmptyRepository() {
        KoinComponentBase notification = this.voicemailNotification;
        // Nothing happens when voicemailNotification was never set.
        if (notification != null) {
            this.notificationManager.cancel(notification.createState().code);
        }
    }

    // Posts the built notification under its type's code.
    public final void setNotification(NotificationType type, android.app.Notification notification) {
        // Posting again under the same code replaces the notification already shown under that
        // code.
        this.notificationManager.notify(type.code, notification);
    }

    // Removes the notification posted under the type's code.
    public final void clearNotification(NotificationType type) {
        // Cancelling a code that has nothing posted has no effect.
        this.notificationManager.cancel(type.code);
    }

    // Cancels any pending update task for the notification and starts a new one.
    public final void refreshNotification(KoinComponentBase notification) {
        if (notification != null) {
            NotificationRefreshTask task = new NotificationRefreshTask(notification, this);
            Intrinsics.checkNotNullParameter(task, "newTask");
            // The old task is swapped for the new one under the notification's lock, so when
            // refreshes race only the last stored task stays uncancelled. cancel(false) does not
            // interrupt a task that is already running.
            synchronized (notification.lock) {
                AsyncTask current = notification.currentHandler;
                if (current != null) {
                    current.cancel(false);
                }
                notification.currentHandler = task;
            }
            // execute runs outside the lock. An AsyncTask can be executed only once, which is why
            // every refresh builds a new task.
            task.execute(new Void[0]);
        }
    }

    @Override
    public Koin getKoin() {
        // Uses Koin's global instance through the KoinComponent default implementation.
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
