/*
 * Reports the end of a leave request to a JoinHandler by watching meeting status changes.
 * MeetingProcessor.leaveCurrentMeeting registers it just before the leave call, and it unregisters
 * itself once it has given a result.
 */
package max

import us.zoom.sdk.MeetingServiceListener
import us.zoom.sdk.MeetingStatus

class LeaveMeetingListener constructor(private val handler: JoinHandler, private val processor: MeetingProcessor?): MeetingServiceListener {

    override fun onMeetingStatusChanged(newStatus: MeetingStatus, errValue1: Int, errValue2: Int) {
        with (newStatus) {
            // Disconnecting is an intermediate state: no result is given yet and the listener
            // stays registered.
            if (this == MeetingStatus.MEETING_STATUS_DISCONNECTING) {
                MeetingProcessor.LOG.info("Still in process of leaving current meeting")
                return
            }
            if (this == MeetingStatus.MEETING_STATUS_IDLE) {
                MeetingProcessor.LOG.info("Left current meeting")
                handler.onResult(JoinHandler.Result.SUCCESS)
            } else {
                MeetingProcessor.LOG.warn("Unexpected meeting status response: $newStatus while trying to end the current meeting with error: $errValue1 internal error: $errValue2")
                handler.onResult(JoinHandler.Result.SDK_FAILURE)
            }
            processor!!.meetingService.removeListener(this@LeaveMeetingListener)
        }

    }
}
