/*
 * A recipients bar that accepts only phone numbers for voicemail forwarding. It supplies the
 * dropdown adapter and layout. Its picker button opens the choose-from-list activity, seeded with
 * the current recipients. Every change to the recipient set is passed to a listener installed by
 * the host activity. Entries that fail isResolved are reported with the invalid-number message.
 */
package com.cysadex.vm.frontend

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.im.frontend.InvalidRecipientReason
import com.cysadex.im.frontend.NewImSelectContactsBarFragment
import com.cysadex.im.frontend.RecipientsBarFragment
import java.util.ArrayList
import max.AppLog2
import max.ContactDropdownAdapter
import max.MergedContactsCursorAdapter
import max.Recipient

class ForwardVoicemailAsVoicemailSelectContactsBarFragment : RecipientsBarFragment() {
    companion object {
        private val LOG = AppLog2(NewImSelectContactsBarFragment::class.java)
    }

    override val hintResId = R.string.chat_new_sms_recipient_hint

    /**
     * Set by the host activity after it looks up this fragment; while it is null, recipient
     * updates are dropped.
     */
    var listener: RecipientsListener? = null

    override fun createAdapter(): ContactDropdownAdapter =
        MergedContactsCursorAdapter(
            requireActivity(),
            false,
            true,
            false,
            false
        )

    override fun createPickerIntent(): Intent =
        Intent(activity, ForwardVoicemailAsVoicemailChooseContactsFromListActivity::class.java).apply {
            // The recipients are copied into an ArrayList, as the extra requires. The picker
            // therefore gets a snapshot taken when the intent is built.
            putParcelableArrayListExtra("recipients", ArrayList(recipients))
        }

    /**
     * A recipient counts as resolved only when it is a phone entry with a valid number. Anything
     * else goes to lookupUnresolved.
     */
    override fun isResolved(recipient: Recipient): Boolean = recipient.isPhone && recipient.isNumberValid()

    override fun onRecipientChanged(recipient: Recipient) {
        addRecipient(recipient)
    }

    override fun onRecipientsUpdated() {
        // toList hands the listener a copy, so later changes to the bar do not alter a list it
        // already holds.
        listener?.onRecipientsUpdated(recipients.toList())
    }

    override fun lookupUnresolved(unresolved: List<Recipient>) {
        InvalidRecipientReason.INVALID_NUMBER.show(requireActivity(), unresolved)
    }

    override fun getPickerButton(contactSelectContactBar: View): View {
        return contactSelectContactBar.findViewById(R.id.pickContactButton)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // super is called for its side effects only; its returned view is ignored in favour of the
        // layout inflated below.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.autocompleting_select_contact_bar, container, false)
    }

    fun interface RecipientsListener {
        fun onRecipientsUpdated(recipients: List<Recipient>)
    }
}
