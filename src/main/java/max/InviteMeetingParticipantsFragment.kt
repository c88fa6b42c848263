/*
 * Recipient bar for inviting meeting participants. Each candidate is accepted only if it is a
 * non-empty system group or an online roster contact; otherwise an InvalidRecipientReason message
 * is shown on the host activity. The host InviteMeetingParticipantsActivity is captured in
 * onAttach. It receives the recipient count on each update and the recipients list once selection
 * is confirmed. Group size lookups run on the background dispatcher inside lifecycleScope, so they
 * are cancelled with the fragment.
 */
package max

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.im.frontend.IMAddParticipantsActivity
import com.cysadex.im.frontend.InvalidRecipientReason
import com.cysadex.im.frontend.RecipientsBarFragment
import com.cysadex.meeting.frontend.InviteMeetingParticipantsActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.get
import org.koin.core.component.inject

class InviteMeetingParticipantsFragment : RecipientsBarFragment(),
    CannotAddContactsDialogFragment.ContactsSelectionListener {
    /**
     * Assigned in onAttach; the `!!` uses below throw if called before attachment.
     */
    @JvmField
    var activity: InviteMeetingParticipantsActivity? = null
    val meetingLazy = inject<GroupContactManager>()
    val contactsLazy = inject<CoroutineDispatchers>()
    val presenceLazy = inject<ImRosterRepository>()
    val inviteesKey = "meetingInvitees"

    override fun getPreferenceName(): String {
        return inviteesKey
    }

    /**
     * Resolved means a non-phone recipient whose number passes validation.
     */
    override fun isResolved(recipient: Recipient): Boolean {
        return !recipient.isPhone && recipient.isNumberValid()
    }

    override fun onRecipientChanged(result: Recipient) {
        // System recipients are handled as groups: contactId is parsed to a Long, and a group with
        // zero members is rejected with GROUP_CONTACT_EMPTY.
        if (result.isSystem) {
            lifecycleScope.launch {
                val numMembers = withContext(contactsLazy.value.dispatchers.background()) {
                    val id = result.contactId()!!.toLong()
                    meetingLazy.value.getGroupMembers(id).size
                }
                if (numMembers > 0) {
                    addRecipientWithLookup(result, contactsChanging = true, lookupNow = false)
                } else {
                    InvalidRecipientReason.GROUP_CONTACT_EMPTY.show(activity, null)
                }
            }
            return
        }
        val value = presenceLazy.value
        val imSystem = imSystem
        // Presence is checked by the number formatted for the current IM system; a missing roster
        // entry counts the same as offline.
        val tupleOf = value.getRosterEntry(result.formatNumber(imSystem)!!)
        if (tupleOf != null && tupleOf.isOnline) {
            // Phone recipients go through addRecipient and then also through
            // addRecipientWithLookup.
            if ((result.isPhone)) {
                addRecipient(result)
            }
            addRecipientWithLookup(result, contactsChanging = true, lookupNow = false)
        } else {
            InvalidRecipientReason.MEETING_CONTACT_OFFLINE.show(activity, null)
        }
    }

    override fun onRecipientsUpdated() {
        // Keeps the invite button text in step with the current number of recipients.
        activity!!.updateInviteButtonText(recipients.size)
    }

    override fun createAdapter(): ContactDropdownAdapter {
        val activity = requireActivity()
        // Contacts are included and SMS entries are left out.
        return MergedContactsCursorAdapter(
            context = activity,
            includeContacts = true,
            includeSms = false,
            contactsFlag = true,
            smsFlag = true
        )
    }

    override fun createPickerIntent(): Intent {
        // The picker receives a copy of the current recipients and a meeting flag.
        return Intent(getHostActivity(), IMAddParticipantsActivity::class.java).apply {
            putParcelableArrayListExtra("recipients", ArrayList(recipients))
            putExtra("is meeting", true)
        }
    }

    override fun getPickerButton(view: View): View {
        return getView()?.findViewById<View>(R.id.pickContactButton)!!
    }

    override fun lookupUnresolved(unresolvedRecipients: List<Recipient>) {
        InvalidRecipientReason.MEETING_NO_MATCHING_CONTACT.show(
            activity,
            unresolvedRecipients
        )
    }

    override fun onContactsSelected(
        dialog: CannotAddContactsDialogFragment,
        kept: List<Recipient>
    ) {
        activity!!.inviteRecipients(recipients)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Throws ClassCastException if the fragment is attached to any other activity type.
        this.activity = activity as InviteMeetingParticipantsActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.im_new_meeting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val appConfig = get<BrandingUtils>()
        val hintResource =
            when {
                // The hint differs when dial-out is available; either way it is formatted with the
                // brand name.
                appConfig.hasDialOut() -> R.string.im_invite_hint_with_dialout
                else -> R.string.im_invite_hint
            }
        val onlyImContactsMessage = view.findViewById<TextView>(R.id.only_im_contacts)
        onlyImContactsMessage.text = getString(hintResource, appConfig.getBrandName())
        // Throws if there is no host activity yet.
        val currentActivity = getHostActivity()!!
        val contactEntryField = contactsEntryView
        // Show the soft keyboard for the contacts entry field
        val inputMethodManager =
            ContextCompat.getSystemService(currentActivity, InputMethodManager::class.java)!!
        inputMethodManager.showSoftInput(contactEntryField, InputMethodManager.SHOW_IMPLICIT)
    }

    companion object {
        @JvmField
        val LOG = AppLog2(InviteMeetingParticipantsFragment::class.java)
    }
}
