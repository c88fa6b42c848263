package max

import android.content.DialogInterface

/**
 * The Return button of the locked-meeting dialog: takes the user back to the meeting in progress,
 * as the service's RETURN_TO_MEETING action does.
 */
class ReturnToMeetingClickListener(private val processor: MeetingProcessor?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        LOG.logUserAction("Clicked 'Return to meeting'")
        processor?.clearAll()
    }

    companion object {
        private val LOG = AppLog2(ReturnToMeetingClickListener::class.java)
    }
}
