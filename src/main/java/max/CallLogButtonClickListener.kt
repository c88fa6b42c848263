package max

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.cysadex.meeting.frontend.InviteMeetingParticipantsActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

/**
 * The buttons of an expanded call log row; kind picks the action: 0 starts a chat with the
 * number (adding the contact to the chat roster first), 1 opens the chat with the contact's chat
 * address, 2 sends an SMS, any other kind opens the meeting invite screen. Each button carries
 * its row's [CallLogAdapter.ViewHolder].
 */
class CallLogButtonClickListener(
    private val adapter: CallLogAdapter,
    private val context: Context,
    private val kind: Int
) : View.OnClickListener, KoinComponent {
    override fun onClick(view: View) {
        val tag = view.tag as CallLogAdapter.ViewHolder
        val item = adapter.getItem(tag.position) ?: return
        val participant = item.participants.firstOrNull()
        val name = tag.nameLabel.text.toString()
        when (kind) {
            0 -> {
                CallLogAdapter.LOG.logUserAction("Clicked chat from call log")
                adapter.chatService.startChat(item.number, name,
                    CallLogCallbacks(adapter, participant?.contactId, context, participant))
            }
            1 -> {
                CallLogAdapter.LOG.logUserAction("Clicked chat with contact from call log")
                ChatLauncher.launchContactChat(context as Activity, participant?.contactId,
                    item.entries.firstOrNull()?.chatAddress)
            }
            2 -> {
                CallLogAdapter.LOG.logUserAction("Clicked SMS from call log")
                get<SmsSender> { parametersOf(context) }.sendSms(participant?.contactId, item.number)
            }
            else -> {
                CallLogAdapter.LOG.logUserAction("Clicked meeting from call log")
                context.startActivity(Intent(context, InviteMeetingParticipantsActivity::class.java)
                    .putExtra("meeting invite tab", 1))
            }
        }
    }
}
