package max

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/**
 * A participant list that picks chat recipients: the selection is exposed as [recipients], and
 * the participants it started with are counted so that only the added ones are reported.
 */
abstract class ContactListFragment : ParticipantListFragment() {

    /** The recipients currently selected. */
    val recipients: MutableSet<Recipient> get() = selectedContacts

    /** How many recipients were already selected when the fragment was created. */
    var existingParticipantCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        existingParticipantCount = selectedContacts.size
        existingRecipients = selectedContacts.toSet()
    }

    /** Builds the selection adapter; the names are those of this fragment's callers. */
    @Suppress("FunctionName")
    protected fun ContactSelectionHandler(
        activity: FragmentActivity,
        conversationId: String?,
        allowEmpty: Boolean,
        createImGroups: Boolean,
        allowMultiple: Boolean,
        listener: ContactSelectionHandler.Listener
    ): ContactSelectionHandler =
        max.ContactSelectionHandler(activity, conversationId, allowEmpty, createImGroups, allowMultiple, listener)

    /** The IM-with-SMS variant of [resId] when one is in force, else [resId]. */
    fun getConditionalString(resId: Int): Int = ResourceVariants.getStringResourceId(resId)

    /** The recipients selected when the fragment was created. */
    private var existingRecipients: Set<Recipient> = emptySet()

    /** Builds the chat addresses of the recipients. */
    private val imSystem by lazy { ImLoginController() }

    /** True for a recipient picked here, not one the fragment started with. */
    protected val Recipient.isNew: Boolean get() = this !in existingRecipients

    /** The chat address of the recipient: its jid, or the SMS jid of its number. */
    protected fun Recipient.chatAddress(): String? = formatNumber(imSystem)

    /** Whether [address] takes part in the group chat [groupChatId]. */
    protected fun GroupChatRepository.isParticipant(groupChatId: String?, address: String?): Boolean =
        participantExists(groupChatId, address)
}
