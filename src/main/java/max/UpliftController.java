/*
 * Drives a meeting that takes over an ongoing native call, reacting to ACCEPT, JOINED and REJECT
 * and tracking progress in a shared UpliftState. It sends PREPARE and EXECUTE requests through the
 * dialer. If no native call is active at construction, the attempt fails immediately. EXECUTE goes
 * out once the dial-out is ringing and a JOINED has arrived, in either order, and its success
 * joins the meeting. The dial-out completion callback marks the uplift SUCCESS, and failures and
 * cancellations all lead to endMeeting.
 */
package max;

import androidx.core.content.ContextCompat;
import android.media.AudioManager;

import kotlin.LazyThreadSafetyMode;

import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.MeetingService;
import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class UpliftController extends AccountMeeting implements UpliftListener {

    public static final AppLog2 LOG = new AppLog2(UpliftController.class);

    public final DialOutStatusHandler dialOutListener;

    public final String meetingCorrelator;
    public String peerId;

    public final NativeTelephony.CallStateListener session;
    public final MeetingObserverBinder timeoutGuard;
    /**
     * Together with joinReceived, this decides when EXECUTE is sent: each event checks the other
     * flag, so the request goes out on whichever event comes second.
     */
    public boolean dialOutRinging;
    public boolean joinReceived;
    public final Lazy upliftStateLazy; // = get<UpliftState>()
    /**
     * Set only by the dial-out completion callback; cleanup and onTerminate use it to tell a
     * completed uplift from an abandoned one.
     */
    public boolean uplifted;
    public final Lazy inCallLazy; // = get<NativeTelephony>()

    public UpliftController(AppContextWrapper context,
                            MeetingService meetingService,
                            MeetingProcessor meetingProcessor,
                            String meetingCorrelator,
                            String accountName,
                            boolean dialOutAllowed) {
        super(context,
              meetingService,
              meetingProcessor,
              meetingCorrelator,
              accountName,
              dialOutAllowed);

        // Both lookups are lazy, but inCallLazy is resolved later in this constructor, and
        // UpliftState is resolved on the first getUpliftState call.
        upliftStateLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new UpliftStateProvider(this, null, null));
        inCallLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new InCallProvider(this, null, null));

        dialOutListener = new DialOutStatusHandler(
            this,
            () -> {
                // When the dial-out is ringing and a JOIN has already been received,
                // send the EXECUTE request to Rhino.
                LOG.info("Dial out ringing");
                UpliftController.this.timeoutGuard.unbind();
                // Uses the participant recorded by onAccept.
                notifyHostJoined(UpliftController.this.peerId);
                if (joinReceived) {
                    LOG.info("Received JOIN, send EXECUTE to Rhino for meeting uplift");
                    sendExecuteRequest();
                }
                // Set after the check, so a JOINED that arrives later sees the ringing and sends
                // EXECUTE from onJoined instead.
                dialOutRinging = true;
                return Unit.INSTANCE;
            },
            () -> {
                LOG.info("Dial-out for uplift completed, set uplift state to SUCCESS");
                // Marks SUCCESS and re-enables the join notifications the constructor disabled;
                // setting uplifted keeps cleanup from overwriting the state with FAILED.
                getUpliftState().setState(UpliftStatus.SUCCESS);
                ZoomManager.Companion.getInstance().enableJoinNotifications();
                uplifted = true;
                // The callback is optional; when none is set, only the state changes.
                if (meetingCallback != null) meetingCallback.onUpliftSucceeded(meetingId);
                return Unit.INSTANCE;
            },
            meetingService,
            LOG);

        this.meetingCorrelator = meetingCorrelator;

        session = new SessionImpl(this);

        timeoutGuard = new MeetingObserverBinder(session);
        // Bound here and unbound when the dial-out rings, on REJECT and in cleanup.
        timeoutGuard.bind();

        // With a native call, the speakerphone state is saved for applySpeakerphoneState and join
        // notifications are paused. Without one, onUpliftFailed runs the overridden endMeeting
        // before this constructor returns.
        if (((NativeTelephony) inCallLazy.getValue()).isInCall()) {
            final AppContextWrapper appContext = this.context;
            Object audioManager = ContextCompat.getSystemService(appContext, AudioManager.class);
            Intrinsics.checkNotNull(audioManager);
            boolean isOnSpeakerphone = ((AudioManager) audioManager).isSpeakerphoneOn();
            getUpliftState().speakerphone = isOnSpeakerphone;
            LogHelper.log("Save off speakerphone state of native call being uplifted, is call on speakerphone: ",
                           isOnSpeakerphone, LOG);
            // Turned back on in endMeeting or by the dial-out completion callback.
            ZoomManager.Companion.getInstance().disableJoinNotifications();
        } else {
            LOG.warn("No longer in a call - tear down uplift attempt");
            onUpliftFailed(ErrorCode.CANCELLED);
        }
    }

    @Override public void onReady() {
    }

    @Override
    public JoinMeetingOptions getJoinOptions() {
        JoinMeetingOptions options = super.getJoinOptions();
        // Starts from the base options and turns off meeting audio and the phone dial-in, dial-out
        // and audio-disconnect options, whatever the base set.
        options.no_audio = true;
        options.no_dial_in_via_phone = true;
        options.no_dial_out_to_phone = true;
        options.no_disconnect_audio = true;
        return options;
    }

    @Override
    public void cleanup() {
        // Removes the dial-out listener and unbinds the guard before super.cleanup; an uplift that
        // never completed is recorded as FAILED.
        meetingService.removeDialOutListener(dialOutListener);
        timeoutGuard.unbind();
        if (!uplifted) {
            getUpliftState().setState(UpliftStatus.FAILED);
        }
        super.cleanup();
    }

    @Override public void endMeeting(ErrorCode reason) {
        // Re-enabled first so that join notifications resume even when the attempt ends before the
        // dial-out completes.
        ZoomManager.Companion.getInstance().enableJoinNotifications();
        meetingManager.leaveCurrentMeeting(null, true);
        super.endMeeting(reason);
        // Calls the base method explicitly, because this class's onNativeUpliftCancelled calls
        // endMeeting and calling it here would recurse.
        super.onNativeUpliftCancelled();
    }

    @Override public void onTerminate() {
        // Before completion, a termination cancels through the base class; after completion, it
        // only cleans up.
        if (!uplifted) {
            super.onNativeUpliftCancelled();
        } else {
            cleanup();
        }
    }

    // Send an EXECUTE request to Rhino as part of uplifting the native call to now be a
    // meeting over Zoom.
    public final void sendExecuteRequest() {
        LOG.info("Send EXECUTE request to Rhino as part of the uplift attempt");
        // CONNECTING_AUDIO is set before the request goes out, so UpliftState shows it while the
        // request is pending.
        getUpliftState().setState(UpliftStatus.CONNECTING_AUDIO);

        RequestCallbacks requestCallbacks = new RequestCallbacks(
        (reason) -> {
            LOG.warn("Uplift EXECUTE request to Rhino failed - tear down uplift attempt");
            onUpliftFailed(ErrorCode.SERVER);
            return Unit.INSTANCE;
        },
        () -> {
            joinMeeting();
            return Unit.INSTANCE;
        });

        // EXECUTE and PREPARE differ only in this first argument; both carry the correlator and
        // the call ID from UpliftState.
        context.getDialer().sendRequest(
            1073741824L,
            new RhinoRequestData(requestCallbacks,
                                 meetingCorrelator,
                                 getUpliftState().callId));
    }

    /**
     * Resolved from Koin on the first call and reused afterwards.
     */
    public final UpliftState getUpliftState() { return (UpliftState) upliftStateLazy.getValue(); }

    @Override public void inviteUser(String userIdentifier) {
        LOG.info("Invite " + PiiRedactor.INSTANCE.hash(userIdentifier) + " to uplift, sending PREPARE message to Rhino");
        // The base inviteUser runs only after PREPARE succeeds; a failure ends the attempt with
        // SERVER, and no invite is sent.
        RequestCallbacks requestCallbacks = new RequestCallbacks(
            (reason) -> {
                LOG.warn("Uplift PREPARE request to Rhino failed - tear down uplift attempt");
                onUpliftFailed(ErrorCode.SERVER);
                return Unit.INSTANCE;
            },
            () -> {
                UpliftController.super.inviteUser(userIdentifier);
                return Unit.INSTANCE;
            });

        context.getDialer().sendRequest(
            536870912L,
            new RhinoRequestData(
                requestCallbacks,
                meetingCorrelator,
                getUpliftState().callId));
    }

    @Override public void applySpeakerphoneState() {
        // Reads the value the constructor saved from the native call, so the meeting takes that
        // call's speaker setting.
        boolean isOnSpeakerphone = getUpliftState().speakerphone;
        LogHelper.log("Set speakerphone state in uplifted meeting to be: ",
                       isOnSpeakerphone, LOG);
        ZoomManager.Companion.getInstance().setSpeakerphone(isOnSpeakerphone);
    }

    @Override public void onAccept(String participantIdentity) {
        MessageLogger2.log("Handle ACCEPT from ", PiiRedactor.INSTANCE.hash(participantIdentity),
                          " for meeting with ID ", PiiRedactor.INSTANCE.hash(meetingId), LOG);
        // Stored for notifyHostJoined in the ringing callback.
        peerId = participantIdentity;
        // The join handler is given the same dialOutListener that cleanup later removes from
        // meetingService.
        startJoin(new ZoomMeetingJoinHandler(this, meetingService, dialOutListener, LOG));
    }

    @Override public void onJoined(String participantIdentity) {
        MessageLogger2.log("Handle JOINED from ", PiiRedactor.INSTANCE.hash(participantIdentity),
                          " for meeting with ID ", PiiRedactor.INSTANCE.hash(meetingId), LOG);
        // If ringing already happened, this is the second event, so EXECUTE is sent here; a
        // repeated JOINED is ignored because joinReceived is already true.
        if (dialOutRinging && !joinReceived) {
            LOG.info("Dial-out ringing and we haven't received a JOIN message, send the EXECUTE request to Rhino");
            sendExecuteRequest();
        }
        joinReceived = true;
    }

    @Override public void onReject(String participantIdentity) {
        MessageLogger2.log("Handle REJECT from ", PiiRedactor.INSTANCE.hash(participantIdentity),
                          " for meeting with ID ", PiiRedactor.INSTANCE.hash(meetingId), LOG);
        LOG.info("Set uplift state to FAILED");
        // The state becomes FAILED and the guard is unbound before the base class handles the
        // rejection.
        getUpliftState().setState(UpliftStatus.FAILED);

        timeoutGuard.unbind();
        super.onReject(participantIdentity);
    }

    @Override public void onUpliftFailed(ErrorCode reason) {
        LOG.info("Meeting uplift failed - ending the meeting that was being set up. Reason - " +
                reason);
        // Every failure path, including the constructor's and the request callbacks, reaches
        // endMeeting with its reason.
        endMeeting(reason);
    }

    @Override public void onNativeUpliftCancelled() {
        endMeeting(ErrorCode.NATIVE_UPLIFT_CANCELLED);
    }

    // The dial-out's completion is handled by its ended callback; a failure ends the attempt.
    @Override public void onSuccess() {
        LOG.info("Dial-out for uplift reported success");
    }

    @Override public void onFailure(ErrorCode errorCode) {
        onUpliftFailed(errorCode);
    }
}
