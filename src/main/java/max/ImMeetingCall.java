/*
 * Meeting invitation received over a messaging channel; its replies go back as hidden messages to
 * the sender, carrying the host join number. onStart arms a main-thread timeout that runs
 * handleTimeout unless onStop, probeService or destroy removes it first. accept, reject and
 * onReady (from join stage 1 up) send Accept, Reject or Joined and call releaseResources, which
 * cancels the scope's child jobs and one notification. onHostJoinMessage joins only while
 * waitingForHost is set, and join failures and uplift cancellations both end in cancel plus
 * handleUpliftFailure.
 */
package max;

import android.content.Intent;
import android.os.Handler;

import com.cysadex.call.CallEvent;
import com.cysadex.meeting.frontend.IncomingMeetingActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import us.zoom.sdk.MeetingService;
import org.koin.core.component.KoinScopeComponent;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Reflection;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import org.koin.core.component.KoinComponent;
import java.util.concurrent.CancellationException;

public class ImMeetingCall extends Meeting {

    /**
     * LOG is an alias for the same logger instance.
     */
    public static final AppLog2 logger = new AppLog2(ImMeetingCall.class);
    public static final AppLog2 LOG = logger;

    /**
     * How long a started meeting call waits before handleTimeout rejects it (guess: the same five
     * minutes as MeetingProcessor's invite timeout).
     */
    public static final long START_TIMEOUT_MS = 300000L;

    /**
     * Read in onReady, where only a stage of 1 or more sends the Joined reply.
     */
    public final int joinStage;
    public final MessageSender messageSender;
    public final String hostJoinNumber;
    /**
     * Gates onHostJoinMessage; this class only reads it.
     */
    public boolean waitingForHost;

    public final CoroutineScope scope;
    /**
     * Resolved from Koin at construction, from the component's own scope if it is a scope
     * component and from the root scope otherwise.
     */
    public final DeviceState clearMeetingStateOnJoinDependency;

    /**
     * Created lazily on the first onStart, which is why onStop, probeService and destroy check it
     * for null.
     */
    public Handler timeoutHandler;
    public final Runnable handleTimeout;

    public final boolean autoAccept;

    public ImMeetingCall(
            AppContextWrapper context,
            MeetingService meetingService,
            MeetingProcessor meetingProcessor,
            MessageSender from,
            String conferenceId,
            String hostJoinNumber,
            String name,
            boolean autoAccept,
            boolean autoVideo,
            int stage
    ) {
        super(context, meetingService, meetingProcessor, conferenceId, name, autoVideo, null, 64);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(meetingService, "meetingService");
        this.messageSender = from;
        this.hostJoinNumber = hostJoinNumber;
        this.autoAccept = autoAccept;
        this.joinStage = stage;

        // Main-dispatcher scope: releaseResources cancels its child jobs, and destroy cancels the
        // scope itself.
        this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());
        this.clearMeetingStateOnJoinDependency = (DeviceState) (this instanceof KoinScopeComponent
                ? ((KoinScopeComponent) this).getScope()
                : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope()).get(
                Reflection.getOrCreateKotlinClass(DeviceState.class),
                null,
                null
        );
        // Built once, so every removeCallbacks call matches the exact Runnable that onStart
        // posted.
        this.handleTimeout = new ActionRunnable2(this);

        // This check runs after the super call and after field setup, so a null hostJoinNumber
        // fails only at the end of construction, with the conference id in the message.
        if (hostJoinNumber == null) {
            throw new IllegalArgumentException(String.join("",
                    "Unable to start meeting ",
                    conferenceId,
                    ": from cannot be null."
            ).toString());
        }
    }

    /**
     * Any non-success join result cancels the meeting and reports an UNKNOWN uplift failure.
     * Queued meetings are rejected right after the join is requested, without waiting for its
     * result.
     */
    public void onHostJoinMessage() {
        if (waitingForHost) {
            joinWithHandler(new JoinHandler() {
                @Override
                public void onResult(Result result) {
                    if (result != Result.SUCCESS) {
                        ImMeetingCall.this.cancel();
                        ImMeetingCall.this.handleUpliftFailure(ErrorCode.UNKNOWN);
                    }
                }
            });
            meetingProcessor.rejectQueuedMeetings();
        } else {
            AppLog2 logger = ImMeetingCall.logger;
            // Otherwise only a log line is written, with the meeting id hashed.
            LogHelper.logConcatenated(
                    "Ignore host join message " +
                    PiiRedactor.INSTANCE.hash(meetingId),
                    " as we aren't waiting for the host",
                    logger
            );

        }

    }

    /** Starts the timeout: unless onStop comes first, handleTimeout rejects the meeting. */
    public void onStart() {
        // Removing the callback before posting means a repeated onStart restarts the countdown
        // instead of stacking a second timeout.
        if (timeoutHandler == null) {
            timeoutHandler = new Handler(context.getMainLooper());
        }
        timeoutHandler.removeCallbacks(handleTimeout);
        timeoutHandler.postDelayed(handleTimeout, START_TIMEOUT_MS);
    }

    public void onStop() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(handleTimeout);
        }
    }

    /** A meeting offered over IM carries no call, so there is no speakerphone state to apply. */
    public void applySpeakerphone() {
    }

    /** The call this meeting was to carry on cannot be moved: the meeting is cancelled. */
    public void cancelUplift(ErrorCode reason) {
        cancel();
        handleUpliftFailure(reason);
    }

    /**
     * Cleans up first, then replies Accept with no extra data.
     */
    public void accept() {
        releaseResources();
        meetingProcessor.sendHiddenMessage(
                messageSender, meetingId, "Accept", false, hostJoinNumber, null
        );
    }

    @Override
    public void reject(boolean timeout) {
        // Unlike accept, the Reject reply carries a data map holding the timeout flag under the
        // key Timeout.
        super.reject(timeout);

        releaseResources();

        Map<String, Object> data = new HashMap<>();
        data.put("Timeout", timeout);
        meetingProcessor.sendHiddenMessage(
                messageSender, meetingId, "Reject", false, hostJoinNumber, data
        );
    }

    /**
     * Builds the intent for the incoming-meeting screen, with the meeting id and host join number
     * as extras. It starts the activity only when muteRing is false, and returns the intent either
     * way.
     */
    public final Intent createIncomingIntent(boolean muteRing) {
        AppLog2 logger = ImMeetingCall.logger;
        toString();
        Objects.requireNonNull(logger);
        Intent intent = new Intent(context, IncomingMeetingActivity.class);
        intent.addFlags(1350565888);
        intent.putExtra("meeting_id", this.meetingId);
        intent.putExtra("from", this.hostJoinNumber);
        if (!muteRing) {
            context.startActivity(intent);
        }

        return intent;
    }

    /**
     * An uplift is answered as a non-timeout reject. Any tracked call then gets a remote-uplift
     * event marked on its controller, which must be non-null.
     */
    public void onUplifted() {
        reject(false);
        Call conferenceCall = trackedCall;
        if (conferenceCall != null) {
            CallController callController = conferenceCall.callController;
            Intrinsics.checkNotNull(callController);
            callController.markCallEvent(conferenceCall.callId, CallEvent.REMOTE_UPLIFTING_WHILE_LOCKED);
        }
    }

    /**
     * Tears down in order: the superclass, then the pending timeout, then scope children and the
     * notification, and last the scope itself.
     */
    @Override
    public void destroy() {
        super.destroy();
        Handler handler = this.timeoutHandler;
        if (handler != null) {
            handler.removeCallbacks(this.handleTimeout);
        }
        this.releaseResources();
        CoroutineScopeKt.cancel(scope, (CancellationException) null);
    }

    /**
     * Stops the pending timeout and marks any tracked call as uplifted to the meeting.
     */
    @Override
    public void probeService() {
        Handler handler = this.timeoutHandler;
        if (handler != null) {
            handler.removeCallbacks(this.handleTimeout);
        }
        Call conferenceCall = this.trackedCall;
        if (conferenceCall != null) {
            conferenceCall.upliftedToMeeting = true;
        }
    }

    @Override
    public void onReady() {
        if (joinStage >= 1) {
            meetingProcessor.sendHiddenMessage(
                    messageSender, meetingId, "Joined", false, hostJoinNumber, null
            );
        }
        releaseResources();
    }

    @Override
    public String toString() {
        // The meeting id, display name and host number pass through PiiRedactor hashing before
        // they appear.
        return "<MeetingFromIm: " + this.hashCode() + " ID: " + PiiRedactor.INSTANCE.hash(this.meetingId) + " State: " + this.state + " Display Name: " + PiiRedactor.INSTANCE.hash(this.displayName) + " From: " + PiiRedactor.INSTANCE.hash(this.hostJoinNumber) + " Auto-Accept: " + this.autoAccept + " Call Uplift: " + this.upliftInvitee + " Uplifted Call: " + this.trackedCall + ">";
    }

    /**
     * Cancels only the scope's child jobs, leaving the scope usable for new work, unlike destroy;
     * it also cancels the notification with the fixed id.
     */
    public final void releaseResources() {
        MiscUtilsKt.cancelAllChildren(this.scope.getCoroutineContext(), null, 1, null);
        NotificationHelper notifications = NotificationHelper.INSTANCE;
        NotificationHelper.cancel(this.context, 203);
    }
}
