package max;

import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingStatus;

/**
 * Follows one join of a meeting through the SDK's status changes. Reaching the meeting marks it
 * JOINED and reports SUCCESS; a failure or a fall back to idle reports SDK_FAILURE. Either way the
 * listener then stops listening; the intermediate states keep it registered.
 */
public final class JoinMeetingListener implements MeetingServiceListener {
    public final Meeting meeting;
    public final JoinHandler handler;

    public JoinMeetingListener(Meeting meeting, JoinHandler handler) {
        this.meeting = meeting;
        this.handler = handler;
    }

    @Override
    public void onMeetingStatusChanged(MeetingStatus newStatus, int errValue1, int errValue2) {
        switch (newStatus) {
            case MEETING_STATUS_CONNECTING:
            case MEETING_STATUS_IN_WAITING_ROOM:
            case MEETING_STATUS_WAITINGFORHOST:
            case MEETING_STATUS_RECONNECTING:
            case MEETING_STATUS_DISCONNECTING:
                Meeting.LOG.info("Joining " + meeting + ", status " + newStatus);
                return;
            case MEETING_STATUS_INMEETING:
                Meeting.LOG.info("Joined " + meeting);
                meeting.setState(Meeting.MeetingState.JOINED);
                if (handler != null) {
                    handler.onResult(JoinHandler.Result.SUCCESS);
                }
                break;
            default:
                Meeting.LOG.warn("Failed to join " + meeting + ": status " + newStatus + " with error: " + errValue1 + " internal error: " + errValue2);
                if (handler != null) {
                    handler.onResult(JoinHandler.Result.SDK_FAILURE);
                }
                break;
        }
        meeting.meetingService.removeListener(this);
    }
}
