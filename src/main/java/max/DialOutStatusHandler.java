/*
 * Listener for Zoom dial-out status codes that logs each update through log and maps it to the
 * supplied callbacks. Code 2 fires onDialingConnected. Code 8 fires onDialingEnded and then
 * callbacks.onSuccess. Any code other than 1, 2, 3 and 8 reports a ZOOM_SDK_ERROR failure. On 8
 * and on failure, the handler detaches itself from meetingService after calling the callbacks.
 */
package max;

import us.zoom.sdk.DialOutStatusListener;
import us.zoom.sdk.MeetingService;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/**
 * Handles updates to the status of dialing out.
 */
public final class DialOutStatusHandler implements DialOutStatusListener {
    public final UpliftListener callbacks;
    public final Function0<Unit> onDialingConnected;
    public final Function0<Unit> onDialingEnded;
    public final MeetingService meetingService;
    public final AppLog2 log;

    public DialOutStatusHandler(
            UpliftListener callbacks,
            Function0<Unit> onDialingConnected,
            Function0<Unit> onDialingEnded,
            MeetingService meetingService,
            AppLog2 log) {
        // Only log is null-checked; the other references are first used when a status arrives.
        Intrinsics.checkNotNullParameter(log, "log");
        this.callbacks = callbacks;
        this.onDialingConnected = onDialingConnected;
        this.onDialingEnded = onDialingEnded;
        this.meetingService = meetingService;
        this.log = log;
    }

    @Override
    public void onDialOutStatusChanged(int status) {
        MessageLogger3.log("Received dial out update: ", status, log);

        // Example: the sequence 1, 2, 8 ignores 1, invokes onDialingConnected on 2, and on 8 runs
        // onDialingEnded, then onSuccess, then removes the listener.
        switch (status) {
            // Statuses 1 and 3 need no action
            case 1:
            case 3:
                break;
            case 2:
                onDialingConnected.invoke();
                break;
            case 8:
                onDialingEnded.invoke();
                callbacks.onSuccess();
                meetingService.removeDialOutListener(this);
                break;
            // Any unlisted code, such as 5, counts as a failure.
            default:
                callbacks.onFailure(ErrorCode.ZOOM_SDK_ERROR);
                meetingService.removeDialOutListener(this);
                break;
        }
    }
}
