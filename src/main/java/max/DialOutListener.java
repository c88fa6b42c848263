package max;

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

    @Override
    public void onDialOutStatusChanged(int status) {
        Meeting.LOG.info("Dial-out status for " + meeting + " is " + status);
        if (status == 7 || status == 8) {
            meeting.meetingService.removeDialOutListener(this);
        }
    }
}
