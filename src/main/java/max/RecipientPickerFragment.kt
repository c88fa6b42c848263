/*
 * Lets the user pick recipients, each a Recipient built from a contact id and one phone number,
 * and keeps them in the inherited selectedContacts. Selecting adds the chosen number, unselecting
 * drops every number of that contact, and both refresh the count button. updateSelection returns
 * the selection to the caller through the hosting activity's intent and finishes the activity.
 */
package max

import android.app.Activity.RESULT_OK
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.cysadex.cp.New_Horizon_Communications_1216.R

/**
 * RecipientPickerFragment extends {@link AddParticipantsFragment<SelectionHandler>}.
 * It is to make a selection between contacts.
 * Recipients are selected by the user and then added or removed to selectedContacts, depending on the usercase.
 */
class RecipientPickerFragment :
    AddParticipantsFragment<SelectionHandler>(), SelectionHandler.Listener {


    companion object {
        private val LOG = AppLog2(RecipientPickerFragment::class.java)

        /** A picker that starts with the given recipients selected (its "recipients" argument). */
        fun newInstance(recipients: ArrayList<out android.os.Parcelable>?): RecipientPickerFragment =
            RecipientPickerFragment().apply {
                // A null list is stored as is under the same key.
                arguments = android.os.Bundle().apply { putParcelableArrayList("recipients", recipients) }
            }
    }

    override val titleResId: Int = R.string.forward_as_voicemail_choose_recipients_from_list_activity_title
    override val emptyTextResId: Int = R.string.forward_as_voicemail_choose_recipients_from_list_no_contact

    override fun updateSelection() {
        // Reuses the activity's launching intent, so its existing extras go back with the result.
        val intent: Intent = requireActivity().intent
        intent.putParcelableArrayListExtra("recipients", ArrayList(selectedContacts))
        intent.putExtra("clear_draft", false)
        requireActivity().setResult(RESULT_OK, intent)
        requireActivity().finish()
    }

    override fun setupContent() {
        // The count picks the plural form and also fills in the number; for example, three
        // selected gives the "other" form with 3.
        addSelectedButton?.text = resources.getQuantityString(
            R.plurals.group_contact_edit_contact_count,
            selectedContacts.size, selectedContacts.size
        )
        // Enabled even with nothing selected, so an empty selection can be returned.
        addSelectedButton?.isEnabled = true
    }

    /**
     * True as soon as one of the contact's numbers matches a selected Recipient; a contact with no
     * numbers gives false.
     */
    override fun canRemove(contact: Contact): Boolean {
        for (num in contact.numbers) {
            if (selectedContacts.toList().contains(
                    Recipient.create(
                        contact.displayContact.id,
                        num
                    )
                )
            ) {
                return true
            }
        }
        return false
    }

    override fun onRemove(contact: Contact) {
        LOG.logUserAction("Contact unselected $contact")
        val recipientsToAdd = contact.numbers.map { num ->
            Recipient.create(contact.displayContact.id, num)
        }
        for (toAdd in recipientsToAdd) {
            selectedContacts.remove(toAdd)
        }
        setupContent()
    }

    override fun onSelected(contact: Contact, number: String) {
        LOG.logUserAction("Contact selected $contact")
        // Only the tapped number is added, not the contact's other numbers.
        selectedContacts.add(Recipient.create(contact.displayContact.id, number))
        setupContent()
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        // This fragment is passed as the adapter's SelectionHandler.Listener.
        return SelectionHandler(
            requireActivity(),
            this
        )
    }

    override fun getParameters(): SelectionOptions {
        return SelectionOptions(
            allowMultiSelection = true
        )
    }
}
