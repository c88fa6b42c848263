/*
 * Builds and posts the notification for the calls in progress, and pushes registration-state
 * changes to the CallNotificationManager. updateCallNotification picks one call and asks
 * buildCallNotification for a builder, which takes its channel and common flags from
 * createBaseNotificationBuilder; it then posts the result as id 101 (ongoing) or 102 (heads-up).
 * activeCallId remembers the incoming call already shown so that shouldNotify can skip it, and
 * cancelCallNotifications, called by start, resets it. The phone number formatter and the identity
 * store are fetched lazily from Koin on first use.
 */
package max;

import androidx.core.content.ContextCompat;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;

import com.cysadex.call.RegistrationState;
import com.cysadex.common.PhoneNumberFormatter;
import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.engine.AppService;

import java.util.List;
import java.util.Objects;

import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;
import kotlin.Lazy;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;
import kotlin.text.StringsKt;

public final class CallNotificationHelper implements KoinComponent {
    /**
     * Must be an AppContextWrapper, because updateCallNotification casts it to reach the current
     * CallManager.
     */
    public final Context context;

    /**
     * Fetched once here; checkNotNull throws if the system gives no NotificationManager.
     */
    public final NotificationManager notificationManager;

    /**
     * PpsStore resolved from Koin on the first getValue; updateCallState reads the user name from
     * it.
     */
    public final Lazy deviceIdentity;

    /**
     * PhoneNumberFormatter resolved from Koin on the first getValue, used to format remote numbers
     * for titles.
     */
    public final Lazy remoteNameResolver;

    /**
     * Last notification posted by updateCallNotification, kept together with its id in
     * currentNotificationId (101 or 102).
     */
    public Notification notification;

    public int currentNotificationId;

    /**
     * Call id of the incoming alerting call whose notification was last built, or -1 for none. It
     * is set in buildCallNotification, reset in cancelCallNotifications and read by shouldNotify.
     */
    public int activeCallId;

    public static final AppLog2 LOG = new AppLog2(CallNotificationHelper.class);

    public CallNotificationHelper(Context context) {
        this.context = context;
        Object lock = ContextCompat.class;
        Object service = ContextCompat.getSystemService(context, NotificationManager.class);
        Intrinsics.checkNotNull(service);
        this.notificationManager = (NotificationManager) service;
        this.activeCallId = -1;
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.SYNCHRONIZED;
        this.deviceIdentity = LazyKt.lazy(mode, new PpsStoreLazyProvider(this, null, null));
        this.remoteNameResolver = LazyKt.lazy(mode, new CommonUtilsLazyProvider(this, null, null));
    }

    /**
     * Returns null only when the call is incoming and alerting and shouldNotify refuses it. The
     * title uses the contact name when it is non-empty, else the formatted remote number.
     * Non-alerting calls get a return-to-call text; alerting calls get reject and answer actions
     * and, when the DiversionStore has one, a diversion text.
     */
    public final NotificationBuilder buildCallNotification(boolean isHeadsUp, Intent intent, Call trackedCall, int requestedCallId) {
        AppLog2 log = LOG;
        Objects.requireNonNull(log);
        String contactName = trackedCall.getContactName();
        String remoteTitle = ((PhoneNumberFormatter) this.remoteNameResolver.getValue()).formatForDisplay(trackedCall.getRemoteNumber());
        if (contactName != null && contactName.length() != 0) {
            remoteTitle = contactName;
        }
        ChronometerBuilder chronometerBuilder = new ChronometerBuilder(this.context, trackedCall.getContactPhoto(), contactName);
        NotificationBuilder builder = null;
        if (!trackedCall.isIncomingAlerting()) {
            builder = createBaseNotificationBuilder(isHeadsUp, false);
            String title = this.context.getString(R.string.notify_call_title, remoteTitle);
            Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.stri\u2026_call_title, remoteTitle)");
            // Builds the same title with the name replaced by its PiiRedactor hash, so only the
            // hash reaches the log.
            String hashedTitle = this.context.getString(R.string.notify_call_title, PiiRedactor.instance.hash(remoteTitle));
            Intrinsics.checkNotNullExpressionValue(hashedTitle, "context.getString(R.stri\u2026le, hashPii(remoteTitle))");
            builder.setContentTitle(title);
            builder.setContentText(this.context.getString(R.string.notification_call_return_to_call));
            // The large icon is set only for a non-blank contact name; otherwise none is set.
            if (contactName != null && !StringsKt.isBlank(contactName)) {
                builder.setLargeIcon(chronometerBuilder.largeIcon);
            }
            if (trackedCall.isMerged()) {
                // Back-dates when by the call's duration, taken in the same milliseconds as
                // currentTimeMillis, so the shown time counts from the call's start; e.g. a
                // duration of 90000 puts when 90 seconds in the past.
                long startedAt = System.currentTimeMillis() - trackedCall.getDuration();
                builder.notification.when = startedAt;
                builder.useChronometer = true;
            }
            log.logIntent(hashedTitle, intent, false);
        } else if (shouldNotify(trackedCall.callId, requestedCallId)) {
            builder = createBaseNotificationBuilder(isHeadsUp, false);
            // Cloned because the caller reuses the same intent as the content intent; setting the
            // answer action on the original would change what tapping the notification opens.
            Intent answerIntent = (Intent) intent.clone();
            answerIntent.setAction("com.cysadex.cp.New_Horizon_Communications_1216.call.ANSWER_CALL");
            answerIntent.putExtra("EXTRA_ANSWER_CALL_ID", trackedCall.callId);
            PendingIntent activity = PendingIntent.getActivity(this.context, 0, answerIntent, 201326592);
            String title = this.context.getString(R.string.call_status_incoming_from, remoteTitle);
            Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.stri\u2026coming_from, remoteTitle)");
            String hashedTitle = this.context.getString(R.string.call_status_incoming_from, PiiRedactor.instance.hash(remoteTitle));
            Intrinsics.checkNotNullExpressionValue(hashedTitle, "context.getString(\n     \u2026ii(remoteTitle)\n        )");
            builder.setContentTitle(title);
            builder.addAction(R.drawable.meeting_cancel_small, this.context.getString(R.string.notify_incoming_call_reject_button), createRejectIntent(trackedCall.callId));
            builder.addAction(R.drawable.meeting_confirm_small, this.context.getString(R.string.notify_incoming_call_answer_button), activity);
            if (contactName != null && !StringsKt.isBlank(contactName)) {
                builder.setLargeIcon(chronometerBuilder.largeIcon);
            }
            // Looks up the DiversionStore in the same scope as getKoin. Its jobs array is indexed
            // by call id, so the id must lie within the array's bounds or this throws.
            String diversion = ((DiversionStore) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope())
                    .get(Reflection.getOrCreateKotlinClass(DiversionStore.class), null, null)).getJobs()[trackedCall.callId].getDiversion();
            if (diversion != null) {
                log.info("We have diversion information so add it to the notification");
                String viaText = this.context.getString(R.string.incoming_call_notification_via_text, diversion);
                Intrinsics.checkNotNullExpressionValue(viaText, "context.getString(\n     \u2026  diversion\n            )");
                // The alerting branch sets a content text only here, so without a diversion it has
                // none.
                builder.setContentText(viaText);
            }
            // Marks this incoming call as shown, so later updates that request another call id
            // skip it through shouldNotify.
            this.activeCallId = trackedCall.callId;
            log.logIntent(hashedTitle, intent, false);
        }
        return builder;
    }

    /**
     * Under the manager's monitor, reuses its current entry if that is a NotificationState, else
     * creates one for the stored user name. Only a changed state is stored and shown, and a state
     * other than ACTIVE also clears persistent. A repeated state shows nothing.
     */
    public final void updateCallState(RegistrationState status) {
        Intrinsics.checkNotNullParameter(status, "status");
        String userName = ((PpsStore) this.deviceIdentity.getValue()).getUsername();
        boolean ownsScope = (Object) this instanceof KoinScopeComponent;
        CallNotificationManager.NotificationState notificationState = null;
        CallNotificationManager callNotificationManager = (CallNotificationManager) (ownsScope ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(CallNotificationManager.class), null, null);
        synchronized (callNotificationManager) {
            Intrinsics.checkNotNullParameter(status, "state");
            AppLog2 managerLog = CallNotificationManager.logger;
            PiiRedactor.instance.hash(userName);
            status.toString();
            Objects.requireNonNull(managerLog);
            MailboxSticky.Entry current = callNotificationManager.current;
            if (current instanceof CallNotificationManager.NotificationState) {
                notificationState = (CallNotificationManager.NotificationState) current;
            }
            if (notificationState == null) {
                notificationState = callNotificationManager.new NotificationState(userName);
            }
            if (status != notificationState.getCallState()) {
                CallNotificationManager.NotificationState lockedState = notificationState;
                // The state's own monitor guards callState, separately from the manager's monitor
                // held around it.
                synchronized (lockedState) {
                    Intrinsics.checkNotNullParameter(status, "<set-?>");
                    notificationState.callState = status;
                }
                if (status != RegistrationState.ACTIVE) {
                    notificationState.persistent = false;
                }
                callNotificationManager.show(notificationState);
            }
        }
    }

    @Override
    public org.koin.core.Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    /**
     * Posts the notification of the calls, which tapping opens on the call screen that the
     * CallManager picks: the primary one of the first two calls (an alerting call first) or the
     * only call. An alerting call while the app is in the background shows heads-up with its
     * answer and reject actions (id 102), any other as the ongoing call (id 101). inHeadsUpMode
     * clears an earlier heads-up one first. An incoming call already shown and not the requested
     * one (activeCallId) is left as it is.
     */
    public final void updateCallNotification(List<Call> calls, boolean inBackground, boolean inHeadsUpMode, int activeCallId) {
        if (calls.isEmpty()) {
            return;
        }
        // selectPrimaryCall looks only at the first two calls; when neither of them is alerting it
        // gives null and the first call is used.
        Call call = calls.size() > 1 ? selectPrimaryCall(calls) : null;
        if (call == null) {
            call = calls.get(0);
        }
        // The running SIP manager's CallManager (Koin builds a new one per call, and only with its parameters)
        Intent intent = ((AppContextWrapper) this.context).getLogger().getCurrentCallManager().buildCallIntent();
        // Without a call intent nothing is posted and earlier notifications stay.
        if (intent == null) {
            return;
        }
        if (inHeadsUpMode) {
            // Only the heads-up id is cleared; the ongoing notification 101 is replaced by notify
            // when the same id is posted again.
            this.notificationManager.cancel(102);
        }
        // An alerting call in the foreground is not heads-up: it still gets the answer and reject
        // actions, but goes on the ordinary call channel as id 101.
        boolean isHeadsUp = inBackground && call.isIncomingAlerting();
        NotificationBuilder builder = buildCallNotification(isHeadsUp, intent, call, activeCallId);
        // Null when shouldNotify refused the incoming call; nothing is posted or remembered then.
        if (builder == null) {
            return;
        }
        // 201326592 is FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE.
        builder.contentIntent = PendingIntent.getActivity(this.context, 1, intent, 201326592);
        int id = isHeadsUp ? 102 : 101;
        Notification built = builder.build();
        this.currentNotificationId = id;
        this.notification = built;
        this.notificationManager.notify(id, built);
    }

    /**
     * True for the requested call or for any call other than the one already shown. E.g. with
     * activeCallId 3, call 3 with requested id 5 gives false, call 3 with requested id 3 gives
     * true, and call 4 gives true. With activeCallId -1, every call id other than -1 passes.
     */
    public final boolean shouldNotify(int callId, int requestedCallId) {
        boolean notify = (callId == requestedCallId) || (callId != this.activeCallId);
        Objects.requireNonNull(LOG);
        return notify;
    }

    /**
     * Starts the helper for a new SIP manager: call notifications left by an earlier one are
     * cleared, so no stale call shows.
     */
    public final void start() {
        LOG.info("start");
        cancelCallNotifications();
    }

    /**
     * Resetting activeCallId lets the next incoming call show again; notification and
     * currentNotificationId keep their last values.
     */
    public final void cancelCallNotifications() {
        Objects.requireNonNull(LOG);
        this.activeCallId = -1;
        this.notificationManager.cancel(101);
        this.notificationManager.cancel(102);
    }

    /**
     * Falls back to the raw remote number when the contact name is null or empty, unlike the
     * formatted number used in buildCallNotification.
     */
    public final String getDisplayName(Call trackedCall) {
        CharSequence charSequence = trackedCall.getContactName();
        return (charSequence == null || charSequence.length() == 0) ? trackedCall.getRemoteNumber() : trackedCall.getContactName();
    }

    /**
     * All reject intents share action, component and request code 0. With FLAG_UPDATE_CURRENT a
     * new one therefore replaces the extras of an earlier one, and only the latest call id is
     * delivered.
     */
    public final PendingIntent createRejectIntent(int callId) {
        Intent intent = new Intent(this.context, AppService.class);
        intent.setAction("com.cysadex.cp.New_Horizon_Communications_1216.call.REJECT");
        intent.putExtra("CALL_ID", callId);
        PendingIntent service = PendingIntent.getService(this.context, 0, intent, 201326592);
        Intrinsics.checkNotNullExpressionValue(service, "getService(\n            \u2026.FLAG_IMMUTABLE\n        )");
        return service;
    }

    /**
     * Needs at least two calls. If both alert, the one with the earlier start time wins and ties
     * go to the second; e.g. start times 100 and 200 give the first. If only one alerts, it wins;
     * if none does, the result is null.
     */
    public final Call selectPrimaryCall(List<Call> list) {
        Call trackedCall = list.get(0);
        Call trackedCall2 = list.get(1);
        boolean isIncomingAlerting = trackedCall.isIncomingAlerting();
        boolean isIncomingAlerting2 = trackedCall2.isIncomingAlerting();
        if (isIncomingAlerting && isIncomingAlerting2) {
            if (trackedCall.getStartTime() >= trackedCall2.getStartTime()) {
                trackedCall = trackedCall2;
            }
            Objects.requireNonNull(LOG);
        } else if (isIncomingAlerting) {
            Objects.requireNonNull(LOG);
        } else if (isIncomingAlerting2) {
            Objects.requireNonNull(LOG);
            trackedCall = trackedCall2;
        } else {
            Objects.requireNonNull(LOG);
            trackedCall = null;
        }
        return trackedCall;
    }

    /**
     * Non-heads-up notifications use "call_channel". Heads-up ones use the incoming call channel,
     * refreshed through ChannelManager, or the waiting call channel for waiting calls. Both
     * callers in this class pass false for isWaitingCall.
     */
    public final NotificationBuilder createBaseNotificationBuilder(boolean isHeadsUp, boolean isWaitingCall) {
        String channelId;
        if (isHeadsUp) {
            if (isWaitingCall) {
                ChannelManager channelManager = ChannelManager.INSTANCE;
                Context context2 = this.context;
                Intrinsics.checkNotNullParameter(context2, "context");
                ChannelHelper channelHelper = (ChannelHelper) ChannelManager.channelHelper;
                Objects.requireNonNull(channelHelper);
                Intrinsics.checkNotNullParameter(context2, "context");
                // Before Oreo no channel is created, and the stored waitingCallChannelId is used
                // as it stands.
                if (channelManager.isOreoOrLater()) {
                    // The channel is built once and cached in a static field; later calls only
                    // read it, so its generated id stays fixed for the process.
                    if (ChannelHelper.waitingCallChannel == null) {
                        ChannelHelper.LOG.info("Create brand new waiting call notification channel");
                        Intrinsics.checkNotNullParameter(context2, "context");
                        ChannelHelper.LOG.info("Create new waiting call notification channel");
                        Object lock = ContextCompat.class;
                        Object service = ContextCompat.getSystemService(context2, NotificationManager.class);
                        Intrinsics.checkNotNull(service);
                        NotificationManager notificationManager2 = (NotificationManager) service;
                        String generateChannelId = channelHelper.generateChannelId("waiting_call_channel");
                        ChannelHelper.LOG.info("Generated Channel id " + generateChannelId);
                        Intrinsics.checkNotNullParameter(generateChannelId, "<set-?>");
                        ChannelManager.waitingCallChannelId = generateChannelId;
                        // Importance 4 is NotificationManager.IMPORTANCE_HIGH, the level that
                        // allows heads-up display.
                        NotificationChannel notificationChannel = new NotificationChannel(ChannelManager.waitingCallChannelId, context2.getString(R.string.incoming_call_waiting_notifications), 4);
                        notificationChannel.setDescription(context2.getString(R.string.incoming_call_waiting_notifications_desc));
                        notificationChannel.enableLights(false);
                        Uri parse = Uri.parse("android.resource://" + context2.getPackageName() + "/2131820545");
                        ChannelHelper.LOG.info("Set waiting call sound URI as " + parse);
                        // Usage 6 is AudioAttributes.USAGE_NOTIFICATION_RINGTONE, so the system
                        // treats the sound as a ringtone.
                        notificationChannel.setSound(parse, new AudioAttributes.Builder().setUsage(6).build());
                        ChannelHelper.LOG.info("Sound set successfully");
                        notificationManager2.createNotificationChannel(notificationChannel);
                        ChannelHelper.waitingCallChannel = notificationChannel;
                    } else {
                        AppLog2 appLog2 = ChannelHelper.LOG;
                        NotificationChannel notificationChannel2 = ChannelHelper.waitingCallChannel;
                        Intrinsics.checkNotNull(notificationChannel2);
                        notificationChannel2.getId();
                        Objects.requireNonNull(appLog2);
                    }
                }
                channelId = ChannelManager.waitingCallChannelId;
            } else {
                ChannelManager.INSTANCE.updateIncomingCallChannel(this.context);
                channelId = ChannelManager.incomingCallChannelId;
            }
        } else {
            channelId = "call_channel";
        }
        LOG.info("Return NotificationCompat.Builder using channelId " + channelId + ", isHeadsUp=" + isHeadsUp + ", isWaitingCall=" + isWaitingCall);
        NotificationBuilder builder = new NotificationBuilder(this.context, channelId);
        // All call notifications share the group key "call_group". Flag 2 is
        // Notification.FLAG_ONGOING_EVENT, so the user cannot swipe them away.
        builder.groupKey = "call_group";
        builder.setFlag(2, true);
        builder.notification.icon = R.drawable.notify_icon_in_call_network_ok;
        return builder;
    }
}
