package max;

import android.content.Intent;

import us.zoom.sdk.DialOutStatusListener;

/**
 * Follows a dial-out from a meeting to a phone number. The listener removes itself once the
 * dial-out is over: cancelled or failed (7), or ended with the callee in the meeting (8).
 */
public final class DialOutListener implements DialOutStatusListener {
    public final Meeting meeting;

    public DialOutListener(Meeting meeting) {
        this.meeting = meeting;
    }

    /**
     * The dial-out's state follows the status (ended with the callee in: SUCCESS, cancelled or
     * failed: IDLE, otherwise IN_PROGRESS) and is broadcast to the dial-out screen.
     */
    @Override
    public void onDialOutStatusChanged(int status) {
        Meeting.LOG.info("Dial-out status for " + meeting + " is " + status);
        if (status == 7 || status == 8) {
            meeting.meetingService.removeDialOutListener(this);
        }
        DialState state = status == 8 ? DialState.SUCCESS : status == 7 ? DialState.IDLE : DialState.IN_PROGRESS;
        if (meeting.dialOut != null) {
            meeting.dialOut.state = state;
        }
        meeting.context.sendBroadcast(new Intent("com.cysadex.cp.New_Horizon_Communications_1216.meeting.DIAL_OUT_STATE_CHANGE")
                .putExtra("meeting id", meeting.meetingId).putExtra("dial-out state", state));
    }
}
