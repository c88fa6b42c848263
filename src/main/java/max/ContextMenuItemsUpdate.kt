/*
 * Fetches a contact's raw contacts on the IO dispatcher, then decides which call, SMS, email and
 * other actions a contacts context menu should offer, and what their titles say.
 * ContextMenuItemsUpdate holds the fragment, contact and menu. invokeSuspend first attaches the
 * raw contacts to the contact and only then passes the contact on, so the detail lookups receive
 * it with those raw contacts set. The chosen number, label, SMS number and email are written into
 * fragment fields, and the later visibility checks read those fields back. The private extension
 * properties at the end give the lookup address and the integrated-chat flag.
 */
package max

import android.view.ContextMenu
import android.view.MenuItem
import com.cysadex.cp.New_Horizon_Communications_1216.R
import kotlinx.coroutines.withContext
import org.koin.core.component.get

/**
 * Loads the contact's raw contacts, then shows or hides the context menu items to match.
 */
internal class ContextMenuItemsUpdate(
    private val fragment: ContactsListFragment,
    private val contact: Contact,
    private val menu: ContextMenu
) {

    /**
     * Only the repository query runs inside withContext on the IO dispatcher. Everything after it,
     * including the fragment field writes and menu changes, runs on the caller's dispatcher.
     */
    suspend fun invokeSuspend() {
        val rawContacts =
            withContext(fragment.coroutineDispatchers.dispatchers.io()) {
                (fragment.accountStore.value as RawContactsRepository).getRawContactsByAddress(contact.summary.address)
            }
        contact.rawContacts = rawContacts
        val contactDetails =
            (fragment.settingsStore.value as ContactDisplayUtils).getDisplayableDetails(contact)
        // All three lookups use the same displayable details. Phone data is queried twice, once
        // with the CALL purpose and once with SMS, so the call number and the SMS number can
        // differ.
        val contactPhones = (fragment.contactsRepository as ContactPriorityResolver)
            .getLabeledValues(
                contactDetails,
                android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                DetailPurpose.CALL, contact
            )
        val contactSecondaryPhones = (fragment.contactsRepository as ContactPriorityResolver)
            .getLabeledValues(
                contactDetails,
                android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                DetailPurpose.SMS, contact
            )
        val contactSecondaryEmails = (fragment.contactsRepository as ContactPriorityResolver)
            .getLabeledValues(
                contactDetails,
                android.provider.ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                DetailPurpose.EMAIL, contact
            )
        // These fragment fields are shared state: the menu decisions below read
        // fragment.contactNumber and fragment.emailAddress, not the local lookup results.
        fragment.contactSubtitle = contactPhones.label
        fragment.contactNumber = contactPhones.value
        fragment.smsNumber = contactSecondaryPhones.value
        fragment.emailAddress = contactSecondaryEmails.value
        // Each findItem result is assigned to a non-null MenuItem, so the menu must contain all
        // eight ids. A missing id throws a NullPointerException at that assignment.
        val callContactMenuItem: MenuItem =
            menu.findItem(R.id.contacts_context_menu_call)
        val chatContactMenuItem: MenuItem =
            menu.findItem(R.id.contacts_context_menu_integrated_chat)
        val smsContactMenuItem: MenuItem =
            menu.findItem(R.id.contacts_context_menu_sms)
        val emailContactMenuItem: MenuItem =
            menu.findItem(R.id.contacts_context_menu_email)
        val editContactMenuItem: MenuItem =
            menu.findItem(R.id.contacts_context_menu_edit_contact)
        val deleteContactMenuItem: MenuItem =
            menu.findItem(R.id.contacts_context_menu_delete_contact)
        val meetingContactMenuItem: MenuItem =
            menu.findItem(R.id.contacts_context_menu_meeting)
        val addToGroupMenuItem: MenuItem =
            menu.findItem(R.id.contacts_context_menu_add_to_group_contact)

        // The mutable fragment property is copied to a local so the null check can smart-cast it.
        val contactNumber = fragment.contactNumber
        if (contactNumber != null) {
            PiiRedactor.instance.hash(contactNumber)
            val contactSubtitle = fragment.contactSubtitle
            if (contactSubtitle != null) {
                callContactMenuItem.title =
                    fragment.getString(R.string.contacts_call_phone, contactSubtitle)
            } else {
                callContactMenuItem.title =
                    fragment.getString(R.string.contacts_call_phone_no_type)
            }
        }
        // The call item needs both calling to be allowed and a call number. Its title is only set
        // when a number exists.
        callContactMenuItem.isVisible = fragment.get<CosSettings>().isCallingAllowed
            && fragment.contactNumber != null
        var haveIntegratedContact = false
        if (contact.summary.isIntegrated) {
            haveIntegratedContact = true
        }

        // The SMS item is gated on the call number, not on smsNumber. It is hidden whenever
        // integrated SMS is enabled. It is also hidden when smsSender is null, because the elvis
        // operator falls back to false.
        if (fragment.contactNumber != null && !fragment.contactActions.isIntegratedSmsEnabled()) {
            if (contactSecondaryPhones.label != null) {
                smsContactMenuItem.title =
                    fragment.getString(R.string.contacts_sms_phone,
                        contactSecondaryPhones.label)
            } else {
                smsContactMenuItem.title =
                    fragment.getString(R.string.contacts_sms_phone_no_type)
            }
            smsContactMenuItem.isVisible = fragment.smsSender?.isSmsAvailable ?: false
        } else {
            smsContactMenuItem.isVisible = false
        }

        // Here && binds tighter than ||. For example, if integrated SMS is allowed but there is no
        // number, the item still shows when the contact is integrated and IM is enabled.
        chatContactMenuItem.isVisible =
            fragment.contactActions.isIntegratedSmsAllowed() && fragment.contactNumber != null
                || haveIntegratedContact && fragment.contactActions.isImEnabled()

        // The email item appears only if an address was found and at least one activity on the
        // device can handle email.
        val pm = fragment.parent.packageManager
        val emailClients =
            EmailClientLauncher.queryEmailActivities(pm)

        val emailAddress = fragment.emailAddress
        if (emailAddress != null && !emailClients.isEmpty()) {
            PiiRedactor.instance.hash(emailAddress)
            if (contactSecondaryEmails.label != null) {
                emailContactMenuItem.title =
                    fragment.getString(R.string.contacts_email,
                        contactSecondaryEmails.label)
            } else {
                emailContactMenuItem.title =
                    fragment.getString(R.string.contacts_email_no_type)
            }
            emailContactMenuItem.isVisible = true
        } else {
            emailContactMenuItem.isVisible = false
        }

        val rawContactUtils = fragment.callStateRepository as RawContactUtils
        // With no flagged raw contact, edit is shown and delete is hidden. With a flagged one,
        // selectionStore decides both.
        val hasFlaggedRawContact = rawContactUtils.hasFlaggedRawContact(contact)
        var showEditContactMenuItem = !hasFlaggedRawContact
        var showDeleteContactMenuItem = false
        if (hasFlaggedRawContact) {
            showEditContactMenuItem = fragment.selectionStore.canEdit(contact)
            showDeleteContactMenuItem = fragment.selectionStore.canDelete(contact)
        }
        editContactMenuItem.isVisible = showEditContactMenuItem
        deleteContactMenuItem.isVisible = showDeleteContactMenuItem
        // If serviceHelper is null, the meeting item is hidden.
        meetingContactMenuItem.isVisible =
            fragment.serviceHelper?.isSchedulingEnabled() ?: false
        if (haveIntegratedContact) {
            fragment.contactActions
        }
        // The add-to-group item is hidden in every case, whatever the contact.
        addToGroupMenuItem.isVisible = false
    }
}

/** The contact's display row, whose id is the address its raw contacts are stored under. */
private val Contact.summary: DisplayContact get() = displayContact
private val DisplayContact.address: String get() = id
/** A contact with a chat address takes part in integrated chat. */
private val DisplayContact.isIntegrated: Boolean get() = hasChatAddress
