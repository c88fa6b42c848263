package max

import com.cysadex.meeting.frontend.ScheduledMeetingsListActivity

/**
 * Result of deleting a scheduled meeting: the list is reloaded either way, and a failure is also
 * shown as a toast.
 */
class DeleteMeetingCallback(private val activity: ScheduledMeetingsListActivity) : MeetingControl.SimpleListener {

    override fun onSuccess() {
        activity.runOnUiThread { activity.refresh() }
    }

    override fun onError(errorCode: ErrorCode) {
        activity.runOnUiThread {
            errorCode.showErrorToast(activity)
            activity.refresh()
        }
    }
}
