/*
 * Moves a call into a meeting: onSuccess receives a meeting id, looks up the meeting and starts
 * the uplift unless cancel has already run. The cancelled flag and the active meeting are shared
 * by cancel and onSuccess under one lock, so a cancel either stops a pending uplift or cancels the
 * meeting already taken. Failures go straight to the callback.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

public final class UpliftCall implements MeetingControl.Cancellable, DialOutHandler {
    public static final AppLog2 logger = new AppLog2(UpliftCall.class);

    public final String imAddress;
    public final Call conversation;
    public final MeetingProcessor meetingService;
    public final Object lock = new Object();
    public boolean cancelled;
    public Meeting activeCall;
    public final DialOutHandler callback;

    public UpliftCall(String imAddress, DialOutHandler callback, Call callSettings, MeetingProcessor meetingService) {
        this.imAddress = imAddress;
        this.callback = callback;
        this.conversation = callSettings;
        this.meetingService = meetingService;
    }

    @Override
    public void onFailure(ErrorCode errorCode) {
        callback.onFailure(errorCode);
    }

    @Override
    public void cancel() {
        MessageLogger3.log("Cancel call uplift attempt to ", PiiRedactor.INSTANCE.hash(imAddress),
                logger);

        Meeting mCall;
        synchronized (lock) {
            cancelled = true;
            // The meeting is read inside the lock but cancelled outside it, so its own cancel runs
            // without this lock held.
            mCall = activeCall;
        }
        if (mCall != null) {
            mCall.cancel();
        }
    }

    @Override
    public void onSuccess(String callId) {
        Intrinsics.checkNotNullParameter(callId, "id");

        Meeting mCall = meetingService.findMeeting(callId);

        synchronized(lock) {
            logger.info("Got meeting ID to uplift call with " + PiiRedactor.INSTANCE.hash(imAddress) + " to "
                    + PiiRedactor.INSTANCE.hash(callId) + " is cancelled? " + isCancelled());
            if (!isCancelled()) {
                activeCall = mCall;
            } else {
                // A cancelled uplift does not hand the meeting on
                activeCall = null;
                mCall = null;
            }
        }

        if (mCall != null) {
            String addr = imAddress;
            DialOutHandler callback = this.callback;
            Call ctx = conversation;
            Intrinsics.checkNotNullParameter(addr, "imAddress");
            Intrinsics.checkNotNullParameter(callback, "callback");
            MessageLogger3.log("Uplift call with address ", PiiRedactor.INSTANCE.hash(addr),
                    Meeting.LOG);
            mCall.upliftCallback = callback;
            // Without a call context the uplift still starts, but no call is marked as uplifted.
            if (ctx != null) {
                mCall.trackedCall = ctx;
                ctx.upliftedToMeeting = true;
            }
            mCall.startUplift(addr);
        }
    }

    private boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }
}
