/*
 * Applies edited options to an existing scheduled meeting and passes the refreshed meeting data to
 * the listener. doOperation loads the current item, lets MeetingProcessor.buildMeetingItem
 * overwrite its fields in place and submits the edit. onUpdateMeeting then re-reads the meeting
 * through getParticipant.
 */
package max

import us.zoom.sdk.PreMeetingService

class EditMeetingOperation(
    private val data: MeetingData,
    private val processor: MeetingProcessor,
    private val listener: MeetingControl.ParticipantListener
) : MeetingProcessor.PreMeetingOperation(
    processor,
    "editScheduledMeeting",
    listener
) {
    /**
     * When the personal meeting id is in use, the original meeting number is the lookup key
     * instead of the data's id; either one must parse as a Long.
     */
    private val meetingId: String? =
        if (data.isUsePmiAsMeetingId()) data.getOriginalMeetingNumber() else data.getId()

    override fun doOperation(): Boolean {
        val meeting = preMeetingService!!.getMeetingItemByUniqueId(meetingId!!.toLong())
        val newMeeting = processor.buildMeetingItem(preMeetingService, data, meeting)
        val result = preMeetingService!!.editMeeting(newMeeting)
        if (result != PreMeetingService.ScheduleOrEditMeetingError.SUCCESS) {
            MeetingProcessor.LOG.error("editScheduledMeeting failed with error: $result")
            return false
        } else {
            return true
        }
    }

    override fun onUpdateMeeting(sdkErrorCode: Int, meetingId: Long) {
        super.onUpdateMeeting(sdkErrorCode, meetingId)
        preMeetingService!!.removeListener(this)
        if (sdkErrorCode == 0) {
            MeetingProcessor.LOG.info("Successfully edited meeting")
            // Uses the id from the callback, not the field. A missing item goes straight to the
            // listener, bypassing the retry in finishWithError.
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
