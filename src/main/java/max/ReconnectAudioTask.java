/*
 * Makes one attempt to get the microphone back for a meeting and schedules further attempts
 * through the meeting until it is sure. The meeting's counter counts attempts and decides when
 * retrying stops.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

public final class ReconnectAudioTask implements Runnable {
    public final long delayMillis;
    public final Meeting owner;

    public ReconnectAudioTask(Meeting meeting, long delayMillis) {
        this.owner = meeting;
        this.delayMillis = delayMillis;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Meeting meeting = this.owner;
        long delayMillis = this.delayMillis;
        Intrinsics.checkNotNullParameter(meeting, "this$0");
        // The counter is raised before the attempt, so a first run starting from 0 logs attempt 1.
        int attempt = ++meeting.unusedCount;
        AppLog2 appLog2 = Meeting.LOG;
        MessageLogger3.log("Reconnecting audio attempt ", attempt, appLog2);
        boolean tryRetrieveMicrophone = meeting.meetingService.tryRetrieveMicrophone();
        CallController callController = meeting.context.getNetworkStore();
        int callCount = 0;
        if (callController != null) {
            callCount = callController.countLiveCalls();
        }
        if (tryRetrieveMicrophone) {
            // While a call is live, success cannot be trusted yet, so the counter resets and the
            // same delay is used again.
            if (callCount > 0) {
                appLog2.info("Reconnecting audio reports succeeded, but still a call in progress");
                meeting.unusedCount = 0;
                meeting.reconnectAudioAfterDelay(delayMillis);
            } else {
                // With no live call, success is checked again every 500 ms until the counter
                // reaches 6. The counter also counts failures, so from 0, six straight successes
                // end the loop.
                if (meeting.unusedCount < 6) {
                    appLog2.info("Reconnecting audio reports succeeded, but retry to be sure");
                    meeting.reconnectAudioAfterDelay(500L);
                } else {
                    appLog2.info("Reconnecting audio reports succeeded");
                }
            }
        } else {
            appLog2.error("Reconnecting audio failed");
            // After a failure, the next wait is the current delay plus 500 ms; for example, 1000
            // becomes 1500.
            meeting.reconnectAudioAfterDelay(delayMillis + 500L);
        }
    }
}
