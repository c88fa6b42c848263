package max

import max.contactsglue.*
import android.content.Intent
import com.cysadex.contacts.frontend.ContactDetailsActivity
import com.cysadex.contacts.frontend.ContactEditActivity
import kotlinx.coroutines.withContext
import org.koin.core.component.get

/**
 * Once the user taps/clicks on a participant, the [ParticipantContactLauncher] class introduces
 * them to the appropriate activity. The actions to decide between include launching the
 * "Add Contact" activity (for non-contacts) or the "Contact Details" activity for actual contacts.
 *
 * @param viewModel
 *   The source of the participants' cursors.
 * @param position
 *   The position within the list of the participant that was tapped.
 * @param fragment
 *   The [Fragment] to proceed within.
 */
class ParticipantContactLauncher(
    private val viewModel: ParticipantCursorSource,
    private val position: Int,
    private val fragment: ViewParticipantsFragment
) {

    /**
     * The participant is built on the IO dispatcher. The activity is then started from the
     * caller's context.
     */
    suspend fun launch() {
        // If there is no cursor at this position, the participant is null and the flow falls
        // through to add-contact with no jid.
        val cursor = viewModel.cursorAt(position)

        // The participant is matched to the contacts by chat address: the cursor holds none.
        val chatParticipant = withContext(
            fragment.coroutineDispatchers.dispatchers.io()
        ) { cursor?.let { ChatParticipant.fromCursor(fragment.requireContext(), it, fragment.get<ChatLookupUtils>().allContactNames()) } }

        // The let block's if yields Unit, so a contact without a contact id does nothing. It does
        // not fall into the add-contact branch.
        chatParticipant?.takeIf { it.isContact }?.let {
            ViewParticipantsFragment.LOG.logUserAction("View contact")
            val activity = fragment.requireActivity()
            val intent = Intent(activity, ContactDetailsActivity::class.java).apply {
                putExtra("prevent chat", false)
                putExtra("inhibit_click_handler", false)
                putExtra("read only", fragment.isEditable)
                // Reuses an existing ContactDetailsActivity in the task, clearing the activities
                // above it.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            // Only contacts with a contact id can be displayed
            if (it.hasContactId()) {
                intent.putExtra("DisplayContactId", it.contactId)
                activity.startActivity(intent)
            }
        } ?: run {
            ViewParticipantsFragment.LOG.logUserAction("Add contact")
            fragment.analyticsTracker.value.trackEvent("IM start add contact")
            val context = fragment.requireContext()
            val jid = chatParticipant?.jid
            context.startActivity(Intent(context, ContactEditActivity::class.java).apply {
                putExtra("extra is chat contact", true)
                // The jid is passed only when known, so the editor can open empty.
                if (jid != null) {
                    putExtra("remote jid", jid)
                }
            })
        }
    }

}
