/*
 * Deletes a scheduled meeting through the pre-meeting service and reports the outcome to a simple
 * listener. doOperation only starts the request. The result arrives later in onDeleteMeeting,
 * after authenticateAndRun has signed in and registered the operation as a listener.
 */
package max

import us.zoom.sdk.MobileRTCSDKError

class CancelMeetingOperation (private val meetingId: String?, private val listener: MeetingControl.SimpleListener, processor: MeetingProcessor) :
    MeetingProcessor.PreMeetingOperation(processor, "cancelScheduledMeeting", listener) {
    override fun doOperation(): Boolean {
        val result = preMeetingService!!.deleteMeeting(meetingId!!.toLong())
        if (result != MobileRTCSDKError.SDKERR_SUCCESS) {
            MeetingProcessor.LOG.error("cancelScheduledMeeting failed with error: $result")
            return false
        } else {
            return true
        }
    }

    override fun onDeleteMeeting(sdkErrorCode: Int) {
        super.onDeleteMeeting(sdkErrorCode)
        // Unregistering first means later delete events never reach this finished one-shot
        // operation.
        preMeetingService!!.removeListener(this)
        if (sdkErrorCode == 0) {
            MeetingProcessor.LOG.info("Successfully deleted meeting")
            listener.onSuccess()
        } else {
            handleSdkError(sdkErrorCode)
        }
    }
}
