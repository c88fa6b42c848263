package max

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.meeting.frontend.JoinMeetingActivity

/**
 * The done action on the join screen's name field joins the meeting, as the join button does,
 * while that button is enabled.
 */
class JoinEditorActionListener(private val activity: JoinMeetingActivity) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false
        }
        if (activity.findViewById<View>(R.id.join_meeting_button).isEnabled) {
            activity.onJoinClicked(view)
        }
        return true
    }
}
