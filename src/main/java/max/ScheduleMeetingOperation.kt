/*
 * Schedules a new meeting from MeetingData and returns the stored meeting to a participant
 * listener. doOperation builds a fresh item with MeetingProcessor.buildMeetingItem and submits it.
 * The outcome arrives in onScheduleMeeting, where non-zero codes go through handleScheduleError.
 */
package max

import us.zoom.sdk.PreMeetingService

class ScheduleMeetingOperation(private val processor: MeetingProcessor, private val data: MeetingData, private val listener: MeetingControl.ParticipantListener) :
    MeetingProcessor.PreMeetingOperation(processor, "scheduleMeeting", listener) {
    override fun doOperation(): Boolean {
        val meeting = processor.buildMeetingItem(preMeetingService, data, null)
        val result = preMeetingService!!.scheduleMeeting(meeting)
        if (result != PreMeetingService.ScheduleOrEditMeetingError.SUCCESS) {
            MeetingProcessor.LOG.error("scheduleMeeting failed with error: $result")
            return false
        } else {
            return true
        }
    }

    override fun onScheduleMeeting(sdkErrorCode: Int, meetingId: Long) {
        super.onScheduleMeeting(sdkErrorCode, meetingId)
        preMeetingService!!.removeListener(this)
        if (sdkErrorCode == 0) {
            MeetingProcessor.LOG.info("Successfully scheduled meeting")
            // The new meeting is re-read by the id the SDK assigned. If it cannot be found,
            // ZOOM_SDK_ERROR goes straight to the listener without the retry in finishWithError.
            val meeting : MeetingData? = processor.getParticipant(meetingId.toString())
            if (meeting != null) {
                listener.onMeetingData(meeting)
            } else {
                listener.onError(ErrorCode.ZOOM_SDK_ERROR)
            }
        } else {
            handleScheduleError(sdkErrorCode)
        }
    }
}
