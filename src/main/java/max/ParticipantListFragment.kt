/*
 * Tracks the recipients chosen on a contact selection screen and works out the flags that control
 * selection from them. Every path that adds or removes recipients calls updateFlags and then,
 * except setRecipients(list), refreshes the view with setupContent. Recipients are matched by
 * equality with freshly built Phone or VMR values. Adapter callbacks are forwarded only when the
 * adapter has the expected type. The conversation ID comes from the activity's intent and is saved
 * with the selection and the meeting flag.
 */
package max

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.cysadex.im.frontend.InvalidRecipientReason
import java.util.Collections

abstract class ParticipantListFragment : AddParticipantsFragment<ContactSelectionHandler>(), RecipientListener,
    ContactSelectionHandler.Listener {
    var conversationId: String? = null
    var isMeeting = false
    /** Reads isMeeting as it is now, so a later assignment to isMeeting counts; isReadOnly reads this. */
    val meetingFlag get() = isMeeting
    /**
     * Both flags are recomputed only in updateFlags. Other code reads them through
     * isSelectionEnabled and isMultiRecipient.
     */
    var hasRecipients=false
    var requiresConfirmation=false

    override fun setRecipients(newRecipients: ArrayList<Recipient>) {
        super.setRecipients(newRecipients)
        updateFlags()
    }

    /**
     * Meeting mode wins over numbersOnly, which wins over the selection. Example: not a meeting,
     * not numbersOnly, selection [Phone, VMR] gives hasRecipients true and requiresConfirmation
     * equal to the first item's isPhone. An empty selection makes both flags false.
     */
    fun updateFlags() {

        if(isMeeting) {
            hasRecipients=true
            requiresConfirmation=false
        } else if(numbersOnly) {
            hasRecipients=true
            requiresConfirmation=true
        } else {
            hasRecipients=false
            requiresConfirmation=false
            // Only the first selected contact decides the flags
            for (contact in selectedContacts) {
                hasRecipients=true
                requiresConfirmation= contact.isPhone
                break
            }
        }
    }

    /**
     * Removes the VMR (when vmrId is non-null) and each phone number in the map's values. A stored
     * entry is removed only if it equals the newly built recipient. The map's keys are ignored.
     */
    override fun setRecipients(namesAndNumbers: HashMap<String, String>, vmrId: String?) {
        LOG.logUserAction(
            "Remove contact with: ${PiiRedactor.instance.redactMap(namesAndNumbers)} and ${PiiRedactor.instance.redactJson(vmrId)}"
        )
        vmrId?.let { selectedContacts.remove(Recipient.VMR(null, it)) }
        for (number in namesAndNumbers.values) {
            LOG.i("If an existing one, add ${PiiRedactor.instance.redactJson(number)}")
            selectedContacts.remove(Recipient.Phone(null, number))
        }
        updateFlags()
        setupContent()
    }

    /**
     * The overridden names map onto the flags as updateFlags sets them: multi-recipient means
     * requiresConfirmation, and selection enabled means hasRecipients.
     */
    override fun isMultiRecipient()=requiresConfirmation
    override fun isSelectionEnabled()=hasRecipients
    /**
     * True exactly while isMeeting is true, read at call time.
     */
    override val isReadOnly get()=meetingFlag

override fun onSaveInstanceState(outState: Bundle) {
        LOG.i(
            "Save instance state"
        )
        super.onSaveInstanceState(outState)
        // Saves a copy of the selection as a parcelable list. The conversation ID is written only
        // when it is non-null.
        outState.putParcelableArrayList(RECIPIENTS, ArrayList(selectedContacts))
        conversationId?.let { outState.putString(CONVERSATION_ID, it) }
        outState.putBoolean(IS_MEETING, isMeeting)
    }

    /**
     * A contact counts as selected only if a Phone recipient built from its ID is in the
     * selection.
     */
    override fun isContactSelected(contactId: Long): Boolean {
        return selectedContacts.contains(
            Recipient.Phone(
                null,
                contactId
            )
        )
    }

    /**
     * True if the VMR or any of the numbers is already selected. An empty map with a null vmrId
     * gives false.
     */
    override fun canSelectAll(smsNumbers: HashMap<String, String>, vmrId: String?): Boolean {
        if (vmrId != null && selectedContacts.contains(Recipient.VMR(null, vmrId))) {
            return true
        }
        for (num in smsNumbers.values) {
            if (selectedContacts.contains(Recipient.Phone(null, num))) {
                return true
            }
        }

        return false
    }

    /**
     * Duplicates are not added and do not change the flags, but the content is refreshed in either
     * case.
     */
    override fun addRecipient(recipient: Recipient) {
        if (!selectedContacts.contains(recipient)) {
            LOG.logUserAction("Add participant: $recipient")
            selectedContacts.add(recipient)
            updateFlags()
        }
        setupContent()
    }

    override fun removeContact(contactId: Long) {
        LOG.logUserAction("Remove group contact with ID: $contactId")
        selectedContacts.remove(Recipient.Phone(null, contactId))
        updateFlags()
        setupContent()
    }

    /**
     * Unchecks and forgets the adapter's pending checkbox. Does nothing if the adapter is not a
     * ContactSelectionHandler.
     */
    override fun onRecipientsCleared() {
        (fragment as? ContactSelectionHandler)?.let {
            it.pendingCheckBox?.isChecked = false
            it.pendingCheckBox = null
        }
    }

    override fun onRecipientChanged(recipient: Recipient) {
        (fragment as? ContactSelectionHandler)?.let {
            it.onRecipientChanged(recipient)
        }
    }

    override fun notifyChanged() {
        (fragment as? RecyclerView.Adapter<*>)?.notifyDataSetChanged()
    }

    /**
     * Sorts the given list in place and shows only the first reason after sorting. The list must
     * not be empty.
     */
    override fun showWarnings(reasons: List<InvalidRecipientReason>) {
        val hostActivity = activity
        InvalidRecipientReason.LOG.logUserAction("Checked incompatible contact, reasons: $reasons")
        Collections.sort(reasons, InvalidRecipientReason.ORDER_COMPARATOR)
        reasons[0].show(hostActivity, null)
    }

    // The ID of the conversation that the contact selection screen was opened for, if any.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Read before super.onActivityCreated, so the ID is already set while the superclass sets
        // up.
        conversationId = requireActivity().intent.getStringExtra(CONVERSATION_ID)
        super.onActivityCreated(savedInstanceState)
    }

    /** The list's adapter, which the selection handler drives. */
    private val fragment: Any? get() = adapter

    /**
     * These keys are used when saving the instance state and reading the intent extra.
     */
    companion object {
        const val RECIPIENTS = "recipients"
        const val CONVERSATION_ID = "conversation id"
        const val IS_MEETING = "is meeting"
        @JvmField
        val LOG = AppLog2(ParticipantListFragment::class.java)
    }
}
