/*
 * Moves an ongoing native phone call into a Zoom meeting call. The constructor checks that the
 * phone is still in a call, saves its speakerphone state and turns off join notifications; if the
 * call has ended, it tears the attempt down at once. accept sends a PREPARE request, and its
 * success sets STARTING_MEETING and sends a hidden Accept message. A host-join message then joins
 * the meeting through the dial-out listener, which is given executeUplift (this sends EXECUTE) and
 * UpliftSuccessAction as callbacks. The failure paths leave the meeting, turn join notifications
 * back on and end by destroying the call, and destroy marks the status FAILED unless the uplift
 * succeeded.
 */
package max;

import androidx.core.content.ContextCompat;
import android.media.AudioManager;

import kotlin.LazyThreadSafetyMode;

import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.MeetingService;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * An instance of the call functionality which has been uplifted from an existing telephony call.
 */
public final class UpliftMeetingCall extends ImMeetingCall implements UpliftListener {
    public static final AppLog2 LOG
            = new AppLog2(UpliftMeetingCall.class);

    /**
     * The passcode for the meeting.
     */
    public final String passcode;

    /**
     * Listener to handle updates from Zoom regarding DialOut meeting status.
     */
    public final DialOutStatusHandler dialOutListener;

    /**
     * Wraps this call; the audio router binds it in the constructor.
     */
    public final NativeTelephony.CallStateListener eventHandler;

    /**
     * Resolved on the first getCallState call; it holds the speakerphone flag, status and call id
     * shared across requests and callbacks.
     */
    public final Lazy callStateLazy;

    /**
     * The state of the existing telephony call which we are uplifting.
     */
    public final Lazy upliftStateLazy;

    /**
     * Bound in the constructor and unbound in executeUplift and destroy.
     */
    public final MeetingObserverBinder audioRouter;

    /**
     * Indicates whether the uplift attempt was successful yet.
     */
    public boolean uplifted;



    public UpliftMeetingCall(AppContextWrapper context, MeetingService meetingService,
                             MeetingProcessor meetingProcessor,
                             MessageSender messageSender,
                             String passcode,
                             String caller,
                             String fromId,
                             boolean isVideoCall,
                             boolean isVideoStarted,
                             int displayNameResId) {
        super(context, meetingService, meetingProcessor, messageSender,
                passcode, caller, fromId, isVideoCall, isVideoStarted, displayNameResId);

        // Both callbacks are handed to the dial-out handler, one for the execute step and one for
        // the success step.
        Function0 executeUplift = new ExecuteUpliftAction();
        Function0 onUplifted = new UpliftSuccessAction();

        dialOutListener = new DialOutStatusHandler(this, executeUplift, onUplifted,
                meetingService, LOG);
        eventHandler = new SessionImpl(this);
        callStateLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,
                new UpliftStateProvider(this, null, null));
        upliftStateLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,
                new MeetingStateProvider(this, null, null));
        audioRouter = new MeetingObserverBinder(eventHandler);
        audioRouter.bind();
        // Resolving the native telephony state here means a call that ended before construction is
        // cancelled straight away.
        if (((NativeTelephony)upliftStateLazy.getValue()).isInCall()) {
            // Saved so that applySpeakerphone can carry the same speaker mode into the meeting.
            boolean speakerphone = ContextCompat.getSystemService(this.context,
                    AudioManager.class).isSpeakerphoneOn();
            getCallState().speakerphone = speakerphone;
            LogHelper.log("Save off speakerphone state of native call being uplifted, " +
                    "is call on speakerphone: ", speakerphone, LOG);
            // Join notifications stay off until UpliftSuccessAction or a failed uplift
            // (handleUpliftFailure, cancelUplift or endUplift) turns them back on.
            ZoomManager.Companion.getInstance().disableJoinNotifications();
        } else {
            LOG.warn("No longer in a call - tear down uplift attempt");
            cancelUplift(ErrorCode.CANCELLED);
        }
        this.passcode = passcode;
    }

    @Override
    public void applySpeakerphone() {
        boolean speakerphone = getCallState().speakerphone;
        LogHelper.log("Set speakerphone state in uplifted meeting to be: ", speakerphone, LOG);
        ZoomManager.Companion.getInstance().setSpeakerphone(speakerphone);
    }

    @Override
    public void cancelUplift(ErrorCode reason) {
        LOG.info("Meeting uplift - ending the current meeting. Reason - " + reason);
        // The order is: leave the meeting, turn join notifications back on, run the superclass
        // failure handling, send the hidden Cancel message, then destroy.
        meetingProcessor.leaveCurrentMeeting(null, true);
        ZoomManager.Companion.getInstance().enableJoinNotifications();
        super.handleUpliftFailure(reason);
        meetingProcessor.sendHiddenMessage(messageSender, meetingId,
                "Cancel", false, hostJoinNumber, null);
        destroy();
    }

    // The dial-out's completion is handled by UpliftSuccessAction; a failure cancels the uplift.
    @Override
    public void onSuccess() {
        LOG.info("Dial-out for uplift reported success");
    }

    @Override
    public void onFailure(ErrorCode errorCode) {
        // Any dial-out failure ends the uplift with the reported code.
        cancelUplift(errorCode);
    }

    @Override
    public void destroy() {
        // Teardown step; the status becomes FAILED only when UpliftSuccessAction has not set
        // uplifted.
        meetingService.removeDialOutListener(dialOutListener);
        audioRouter.unbind();
        if (!uplifted) {
            getCallState().status.setValue(UpliftStatus.FAILED);
        }
        super.destroy();
    }

    @Override
    public JoinMeetingOptions buildJoinOptions() {
        JoinMeetingOptions joinOptions = super.buildJoinOptions();
        // Joins with meeting audio off and both phone dial options disabled, on top of the
        // superclass options.
        joinOptions.no_audio = true;
        joinOptions.no_dial_in_via_phone = true;
        joinOptions.no_dial_out_to_phone = true;
        joinOptions.no_disconnect_audio = true;
        return joinOptions;
    }

    @Override
    public void onUplifted() {
        super.onUplifted();
        getCallState().setState(UpliftStatus.FAILED_DEVICE_LOCKED);
    }

    @Override
    public void onHostJoinMessage() {
        // Ignored unless the call is waiting for the host; after joining, queued meetings are
        // rejected.
        if (waitingForHost) {
            joinWithHandler(new ZoomMeetingJoinHandler(this, meetingService, dialOutListener, LOG));
            meetingProcessor.rejectQueuedMeetings();
        }
    }

    /**
     * Left empty so that the superclass start runs only from executeUplift.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void accept() {
        // A PREPARE failure runs endUplift, and success runs AcceptAction.
        Function1 onPrepareFailed = new PrepareFailedAction();
        Function0 onPrepareSuccessful = new AcceptAction();
        RequestCallbacks callbacks = new RequestCallbacks(onPrepareFailed, onPrepareSuccessful);
        // Carries the passcode and the native call id from the call state.
        RhinoRequestData requestData
                = new RhinoRequestData(callbacks, passcode, getCallState().callId);
        // PREPARE request
        context.getDialer().sendRequest(536870912L, requestData);
    }

    @Override
    public void handleUpliftFailure(ErrorCode errorCode) {
        // Same steps as cancelUplift, except join notifications are turned on before the meeting
        // is left.
        ZoomManager.Companion.getInstance().enableJoinNotifications();
        meetingProcessor.leaveCurrentMeeting(null, true);
        super.handleUpliftFailure(errorCode);
        meetingProcessor.sendHiddenMessage(messageSender, meetingId,
                "Cancel", false, hostJoinNumber, null);
        destroy();
    }

    /**
     * Uses the superclass handleUpliftFailure, not this class's override. From here, join
     * notifications are re-enabled, but no Cancel is sent. The call is then rejected, which
     * destroys it (removing the dial-out listener).
     */
    public static final void endUplift(UpliftMeetingCall call) {
        ZoomManager.Companion.getInstance().enableJoinNotifications();
        call.meetingProcessor.leaveCurrentMeeting(null, true);
        call.superHandleUpliftFailure(ErrorCode.SERVER);
        call.reject(false);
    }

    public final void executeUplift() {
        // The audio router is unbound before the superclass start, and the status moves to
        // CONNECTING_AUDIO before the EXECUTE request goes out.
        audioRouter.unbind();
        super.onStart();
        getCallState().status.setValue(UpliftStatus.CONNECTING_AUDIO);
        Function1 onExecuteFailed = new ExecuteFailedAction();
        // EXECUTE success needs no action here; only its failure cancels the uplift.
        Function0 onExecuteSuccessful = EmptyCallback.INSTANCE;

        RequestCallbacks callbacks = new RequestCallbacks(onExecuteFailed, onExecuteSuccessful);
        RhinoRequestData requestData
                = new RhinoRequestData(callbacks, passcode, getCallState().callId);
        // EXECUTE request
        context.getDialer().sendRequest(1073741824L, requestData);
    }

    /**
     * Each call returns the same lazily created UpliftState.
     */
    public final UpliftState getCallState() {
        return (UpliftState)callStateLazy.getValue();
    }

    /**
     * A static method cannot call super, so endUplift reaches the superclass handling through this
     * bridge.
     */
    private void superHandleUpliftFailure(ErrorCode errorCode) {
        super.handleUpliftFailure(errorCode);
    }

    private final class PrepareFailedAction extends Lambda implements Function1 {

        @Override
        public Object invoke(Object value) {
            // The failure message is not used; only the fixed warning is logged.
            String message = (String)value;
            LOG.warn("Uplift PREPARE request to Rhino failed - tear down uplift attempt");
            UpliftMeetingCall.endUplift(UpliftMeetingCall.this);
            return Unit.INSTANCE;
        }

        PrepareFailedAction() {
            super(1);
        }
    }

    private final class AcceptAction extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            // Sets STARTING_MEETING and releases resources before the hidden Accept message is
            // sent.
            getCallState().setState(UpliftStatus.STARTING_MEETING);
            releaseResources();
            meetingProcessor.sendHiddenMessage(messageSender,
                    meetingId, "Accept", false, hostJoinNumber,
                    null);
            return Unit.INSTANCE;
        }

        AcceptAction() {
            super(0);
        }
    }

    private final class ExecuteFailedAction extends Lambda implements Function1 {

        @Override
        public Object invoke(Object value) {
            String message = (String)value;
            LOG.warn("Uplift EXECUTE request to Rhino failed - tear down uplift attempt");
            // Uses cancelUplift, which also sends Cancel, unlike the PREPARE failure path.
            cancelUplift(ErrorCode.SERVER);
            return Unit.INSTANCE;
        }

        ExecuteFailedAction() {
            super(1);
        }
    }

    /**
     * Action that starts executing the uplift.
     */
    private final class ExecuteUpliftAction extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            executeUplift();
            return Unit.INSTANCE;
        }

        ExecuteUpliftAction() {
            super(0);
        }
    }

    /**
     * Action that is called when uplift is considered to be successful.
     */
    private final class UpliftSuccessAction extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            // Turns join notifications back on and marks success; setting uplifted stops destroy
            // from recording FAILED later.
            ZoomManager.Companion.getInstance().enableJoinNotifications();
            getCallState().setState(UpliftStatus.SUCCESS);
            uplifted = true;
            return Unit.INSTANCE;
        }

        UpliftSuccessAction() {
            super(0);
        }
    }
}
