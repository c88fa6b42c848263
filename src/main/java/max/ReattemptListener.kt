package max

import us.zoom.sdk.PreMeetingServiceListener

/**
 * Retries a pre-meeting operation whose first call the SDK refused: once the meeting list has
 * been fetched again, the operation runs a second time, and a second refusal ends it with the
 * SDK's error.
 */
class ReattemptListener(private val operation: MeetingProcessor.PreMeetingOperation) : PreMeetingServiceListener {

    override fun onListMeeting(result: Int, meetingList: List<Long>?) {
        operation.preMeetingService?.removeListener(this)
        if (result != 0) {
            operation.handleSdkError(result)
        } else if (!operation.doOperation()) {
            operation.logFailure("PreMeetingService method returned false in second attempt")
            operation.finishWithError(ErrorCode.ZOOM_SDK_ERROR)
        }
    }

    override fun onScheduleMeeting(result: Int, meetingUniqueId: Long) {
    }

    override fun onUpdateMeeting(result: Int, meetingUniqueId: Long) {
    }

    override fun onDeleteMeeting(result: Int) {
    }

    override fun onGetInviteEmailContent(result: Int, meetingUniqueId: Long, content: String?) {
    }
}
