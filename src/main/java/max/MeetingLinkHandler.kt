package max

import android.content.Intent
import com.cysadex.login.frontend.LoginFlowActivity
import com.cysadex.meeting.frontend.JoinMeetingActivity

/**
 * Opens a meeting from a meeting link that launched the app.
 */
object MeetingLinkHandler {
    private val LOG = AppLog2(MeetingLinkHandler::class.java)

    /**
     * With a mailbox the meeting starts straight away; without one the join screen asks for the
     * participant's name. A splash screen that hands over here is finished afterwards.
     */
    @JvmStatic
    fun handleMeetingLink(
        activity: LoginFlowActivity,
        intent: Intent,
        meetingInterface: MeetingProcessor,
        accountInterface: AccountService,
        alreadyHaveMailbox: Boolean,
        fromSplash: Boolean
    ) {
        val request = MeetingRequest.fromIntent(intent)
        LOG.info("Handle meeting link, have mailbox: $alreadyHaveMailbox")
        if (alreadyHaveMailbox && request != null) {
            meetingInterface.startMeeting(request, DisplayNameStore.formatParticipantName(accountInterface), null)
        } else {
            val join = Intent(activity, JoinMeetingActivity::class.java)
            join.data = intent.data
            intent.extras?.let { join.putExtras(it) }
            activity.launchActivity(join)
        }
        if (fromSplash) {
            activity.finish()
        }
    }
}
