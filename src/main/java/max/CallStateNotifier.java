/*
 * Shows or hides one call-state notification, always under id 5, based on a set of conditions: a
 * stored call status, the registered flag, whether a meeting or a rejected call is in progress,
 * whether PJSUA reports an active call, and whether the upgrade state has errors. The constructor
 * registers two broadcast receivers. Each one updates a flag and then calls updateNotification,
 * which chooses between showCallStateNotification and a cancel. callState and registered are
 * public fields that this class only clears, in reset. reset also cancels the notification, stops
 * both timer handlers and unregisters both receivers.
 */
package max;

import androidx.core.content.ContextCompat;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.cysadex.calljump.frontend.CallPullActivity;
import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.pjsip.PJSUA;

import java.io.Serializable;

import us.zoom.sdk.MeetingStatus;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Reflection;
import org.koin.core.Koin;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;

public final class CallStateNotifier implements KoinComponent {
    public final Context context;
    /**
     * Status passed to the pull-call intent; a null value by itself hides the notification.
     */
    public CallStatus callState;
    public ActionReceiver meetingReceiver;
    /**
     * Set true by a rejecting no-calls broadcast; while it is true the notification stays hidden.
     */
    public boolean inCallWithVoicemail;
    public Handler longstopHandler;
    public Handler meetingHandler;
    public final NotificationManager notificationManager;
    public ActionReceiverBase noCallsReceiver;
    /**
     * Must be true for the notification to show; reset sets it back to false.
     */
    public boolean registered;
    /**
     * True while the last meeting broadcast reported an in-meeting or connecting status.
     */
    public boolean inMeeting;
    public static final AppLog2 LOG = new AppLog2(CallStateNotifier.class);

    public CallStateNotifier(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        // getSystemService can return null, so the non-null check fails here at construction
        // rather than at the first notify or cancel.
        Object resolve = ContextCompat.getSystemService(context, NotificationManager.class);
        Intrinsics.checkNotNull(resolve);
        this.notificationManager = (NotificationManager) resolve;
        this.noCallsReceiver = new ActionReceiverBase("com.cysadex.cp.New_Horizon_Communications_1216.pjsip.NoCallsInProgress") {
            @Override
            public void onReceive(Context context2, Intent intent) {
                Intrinsics.checkNotNullParameter(context2, "context");
                Intrinsics.checkNotNullParameter(intent, "intent");
                // action is the filter action held by the base receiver, so a broadcast carrying
                // any other action is ignored.
                if (Intrinsics.areEqual(action, intent.getAction())) {
                    // A missing Rejecting extra counts as false, and the broadcast then only
                    // refreshes the notification.
                    boolean booleanExtra = intent.getBooleanExtra("Rejecting", false);
                    AppLog2 log = CallStateNotifier.LOG;
                    MessageLogger3.log("Received no calls in progress broadcast", booleanExtra ? " signalling rejected" : "", log);
                    if (booleanExtra) {
                        CallStateNotifier.this.inCallWithVoicemail = true;
                        // Only the first rejecting broadcast starts a timer; while meetingHandler
                        // is non-null, later ones leave the pending 10-second callback in place.
                        if (CallStateNotifier.this.meetingHandler == null) {
                            log.info("Start longstop timer");
                            Handler handler = new Handler();
                            CallStateNotifier.this.meetingHandler = handler;
                            handler.postDelayed(new VoicemailTimerRunnable(CallStateNotifier.this, 1), 10000L);
                        }
                    }
                    // Runs for rejecting and non-rejecting broadcasts alike, so the notification
                    // reflects the new state at once.
                    CallStateNotifier.this.updateNotification();
                }
            }
        };
        this.noCallsReceiver.register();
        ActionReceiver receiver = new ActionReceiver("com.cysadex.cp.New_Horizon_Communications_1216.meeting.MEETING_STATE_CHANGE") {
            @Override
            public void onReceive(Context context2, Intent intent) {
                Intrinsics.checkNotNullParameter(context2, "context");
                Intrinsics.checkNotNullParameter(intent, "intent");
                AppLog2 log = CallStateNotifier.LOG;
                log.info("Received broadcast, action: " + intent.getAction());
                if (Intrinsics.areEqual("com.cysadex.cp.New_Horizon_Communications_1216.meeting.MEETING_STATE_CHANGE", intent.getAction())) {
                    Serializable serializableExtra = intent.getSerializableExtra("meeting state");
                    // A missing extra, or one of another type, becomes null, which makes inMeeting
                    // false.
                    MeetingStatus meetingStatus = serializableExtra instanceof MeetingStatus ? (MeetingStatus) serializableExtra : null;
                    log.info("Meeting status: " + meetingStatus);
                    // Connecting counts as being in a meeting, so the notification is hidden
                    // before the meeting is fully joined; every other status clears the flag.
                    CallStateNotifier.this.inMeeting = meetingStatus == MeetingStatus.MEETING_STATUS_INMEETING || meetingStatus == MeetingStatus.MEETING_STATUS_CONNECTING;
                    CallStateNotifier.this.updateNotification();
                }
            }
        };
        receiver.register(context);
        this.meetingReceiver = receiver;
    }

    /**
     * Cancels id 5 first so no notification outlives the reset, then drops the pending callbacks
     * on both handlers, then unregisters both receivers and nulls them so a second reset skips
     * them.
     */
    public final void reset() {
        this.notificationManager.cancel(5);
        this.registered = false;
        this.callState = null;
        Handler handler = this.longstopHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        this.longstopHandler = null;
        // meetingHandler holds the longstop timer started by a rejecting broadcast.
        Handler longstop = this.meetingHandler;
        if (longstop != null) {
            longstop.removeCallbacksAndMessages(null);
        }
        this.meetingHandler = null;
        ActionReceiverBase noCalls = this.noCallsReceiver;
        if (noCalls != null) {
            noCalls.unregister();
        }
        this.noCallsReceiver = null;
        ActionReceiver meeting = this.meetingReceiver;
        if (meeting != null) {
            meeting.unregister(context);
        }
        this.meetingReceiver = null;
    }

    public final boolean hasEasErrors() {
        // The class is final and implements only KoinComponent, so this instanceof test is false
        // and the root scope is always used.
        Scope scope = (Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope();
        MailboxSticky.Entry state = ((ClientUpgradeHandler) scope.get(Reflection.getOrCreateKotlinClass(ClientUpgradeHandler.class), null, null)).current;
        ClientUpgradeHandler.UpgradeState upgradeState = state instanceof ClientUpgradeHandler.UpgradeState ? (ClientUpgradeHandler.UpgradeState) state : null;
        // Only an UpgradeState entry can report errors; a null entry or any other entry type
        // counts as no errors.
        if (upgradeState != null) {
            return upgradeState.hasErrors();
        }
        return false;
    }

    /**
     * synchronized so that concurrent callers check the conditions and then show or cancel one at
     * a time.
     */
    public final synchronized void updateNotification() {
        boolean hasCallState = this.callState != null;
        // All six conditions must hold. For example, with a stored status, no active call, no
        // rejection, no meeting, registered and no upgrade errors, the notification is shown; any
        // one failing condition cancels it.
        if (hasCallState && !PJSUA.Companion.isActiveCallOngoing() && !this.inCallWithVoicemail && !this.inMeeting && this.registered && !hasEasErrors()) {
            LOG.info("Have single call state, show NotificationType.CALL_STATE notification");
            CallStatus callStatus = this.callState;
            Intrinsics.checkNotNull(callStatus);
            showCallStateNotification(callStatus);
        } else {
            // hasEasErrors is evaluated again for this log, so the Koin lookup runs twice on this
            // path.
            LOG.info("Hide NotificationType.CALL_STATE notification. No call state " + (this.callState == null) + ", in call " + PJSUA.Companion.isActiveCallOngoing() + ", in call with voicemail " + this.inCallWithVoicemail + ", in meeting " + this.inMeeting + ", not registered " + (!this.registered) + ", EAS errors " + hasEasErrors());
            this.notificationManager.cancel(5);
        }
    }

    /**
     * Builds a tap-to-pull notification on the call_channel channel whose intent opens
     * CallPullActivity with the given status under the CallStatus extra.
     */
    public final void showCallStateNotification(CallStatus callStatus) {
        String string = this.context.getString(R.string.dialer_call_jump);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.dialer_call_jump)");
        Context context2 = this.context;
        String string2 = context2.getString(R.string.BRAND_NAME);
        Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.BRAND_NAME)");
        Intent intent = new Intent(context2, CallPullActivity.class);
        intent.putExtra("CallStatus", callStatus);
        intent.addFlags(0);
        // Request code 0 and the fixed target class give every call the same PendingIntent
        // identity, because intent matching ignores extras.
        PendingIntent activity = PendingIntent.getActivity(context2, 0, intent, 201326592);
        NotificationBuilder builder = new NotificationBuilder(context2, "call_channel");
        builder.contentIntent = activity;
        Notification notification = builder.notification;
        notification.icon = R.drawable.notify_icon_call_to_pull;
        notification.tickerText = NotificationBuilder.truncateText(string);
        builder.setContentTitle(string2);
        builder.setContentText(string);
        Notification build = builder.build();
        Intrinsics.checkNotNullExpressionValue(build, "Builder(\n            con\u2026ext)\n            .build()");
        // Posting under id 5 replaces any earlier call-state notification instead of adding a
        // second one.
        this.notificationManager.notify(5, build);
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
