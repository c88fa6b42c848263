/*
 * Drives the recipient bar for starting a new chat, deciding which typed or picked recipients are
 * accepted and pushing the accepted set into the TextSender fragment. A recipient passes
 * isResolved only if SMS rules allow it and it matches the phone-or-address kind of the first
 * recipient, and addRecipient also blocks a second address when group IM is off. Changes to the
 * list reach onRecipientsUpdated, which unpacks the recipients on the IO dispatcher and then
 * configures the sender. Recipients that fail lookup come back through lookupUnresolved, which
 * maps them to a single InvalidRecipientReason dialog.
 */
package com.cysadex.im.frontend

import com.cysadex.im.frontend.ChatEntryPoint as ConversationMode
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.im.frontend.InvalidRecipientReason.*
import com.cysadex.im.frontend.textsender.TextSender
import max.AppLog2
import max.ActionDispatcher
import max.ContactDropdownAdapter
import max.CoroutineDispatchers
import max.GroupContactHelper
import max.MergedContactsCursorAdapter
import max.Recipient
import max.TextSenderListener
import java.util.ArrayList
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.inject

class NewImSelectContactsBarFragment : RecipientsBarFragment() {
    override fun getPreferenceName() = "imRecipients"
    private var actionJob: Job? = null
    private val dispatchers: CoroutineDispatchers by inject()
    /** The app's dispatchers, for this fragment's listeners. */
    val lazyDispatchers = inject<CoroutineDispatchers>()
    /**
     * Evaluated once at construction, so the hint reflects whether integrated SMS was allowed at
     * that moment.
     */
    override val hintResId = if (contactLookup.isIntegratedSmsAllowed)
        R.string.chat_new_sms_recipient_hint
    else
        R.string.chat_new_im_recipient_hint

    override fun isResolved(recipient: Recipient): Boolean {
        // Phone recipients are only valid if they're allowed
        if (recipient.isPhone && !contactLookup.isIntegratedSmsAllowed) {
            return false
        }

        // Recipients can only be valid if they're the same type (phone vs. address) as the first
        val otherIsPhone = recipients.firstOrNull()?.isPhone
        // Example: with an address already first, otherIsPhone is false, so a valid phone number
        // is rejected; with an empty list any valid number passes.
        return recipient.isNumberValid() && (otherIsPhone == null || recipient.isPhone == otherIsPhone)
    }

    override fun onRecipientChanged(recipient: Recipient) {
        // It's a snap decision when it comes to phone numbers
        if (recipient.isPhone) addRecipient(recipient)
        addRecipientWithLookup(recipient, true, false)
    }

    override fun onRecipientsUpdated() {
        val textSender = requireActivity().supportFragmentManager
                .findFragmentById(R.id.textChat) as? TextSender ?: return
        val helper = GroupContactHelper(requireActivity())

        // Cancelling the previous job keeps an older, slower unpack from overwriting the sender
        // with a stale recipient list.
        actionJob?.cancel()
        actionJob = lifecycleScope.launch {
            var senderRecipients = withContext(dispatchers.dispatchers.io()) {
                helper.unpackRecipients(recipients.toList()).toTypedArray<Recipient>()
            }

            // Bail out if we've been cancelled while waiting for unpackRecipients
            // either a new job has been launched instead, or the activity has been destroyed
            if (coroutineContext[Job]?.isActive == false) return@launch

            // quiet is true as soon as one recipient in the bar is a system recipient.
            val quiet = recipients.toList().any { it.isSystem }
            textSender.setRecipients(senderRecipients, quiet, TextSenderListener(this@NewImSelectContactsBarFragment, helper))

            val recipient = recipients.firstOrNull()
            // A contact ID is passed only for exactly one recipient that is neither a system nor a
            // phone recipient, and its number field serves as the ID; any other mix sets up the
            // composer with null.
            val contactId = if (recipients.size == 1 && recipient != null && !recipient.isSystem && !recipient.isPhone) recipient.number else null
            textSender.setupConversation(ConversationMode.MESSAGE_COMPOSER, null, contactId, null, false, null, null)
        }
    }

    public override fun lookupUnresolved(unresolved: List<Recipient>) {
        // Work out why each recipient is invalid and show the reason(s) to the user
        val invalidRecipientReasons = mutableListOf<InvalidRecipientReason>()
        for (recipient in unresolved) {
            val invalidRecipientReason = when {
                contactLookup.isIntegratedSmsAllowed -> when {
                    // An empty bar means the rejected entry would have been the first recipient.
                    recipients.size < 1 -> {
                        LOG.info("Recipient has an invalid address")
                        INVALID_FIRST_IM_RECIPIENT
                    }
                    recipient.isPhone -> {
                        LOG.info("Recipient is an invalid phone number")
                        INVALID_PHONE_NUMBER
                    }
                    contactLookup.isGroupImAllowed() -> {
                        LOG.info("Recipient has an invalid address and can't be added to the group chat")
                        INVALID_SECOND_IM_RECIPIENT
                    }
                    else -> {
                        LOG.info("Recipient is invalid because group chat is disabled and an address has already been selected")
                        RECIPIENT_ALREADY_SELECTED
                    }
                }
                else -> INVALID_ADDRESS
            }
            // Reasons are kept distinct, so ten bad phone numbers still yield one
            // INVALID_PHONE_NUMBER entry.
            if (!invalidRecipientReasons.contains(invalidRecipientReason)) {
                invalidRecipientReasons.add(invalidRecipientReason)
            }
        }
        // Example: with SMS and group IM allowed and one recipient present, an unresolved phone
        // and an unresolved address give INVALID_PHONE_NUMBER and INVALID_SECOND_IM_RECIPIENT.
        // With two distinct reasons the code falls back to INVALID_FIRST_IM_RECIPIENT, and with
        // two recipients show uses its multi message.
        if (invalidRecipientReasons.size > 1) {
            LOG.warn("More than one invalidRecipientReason for recipients")
            LOG.warn("Reasons = $invalidRecipientReasons")
            INVALID_FIRST_IM_RECIPIENT.show(activity, unresolved)
        } else if (invalidRecipientReasons.isEmpty()) {
            LOG.warn("No reasons found for invalid recipients")
            LOG.warn("Recipients = $unresolved")
        } else {
            invalidRecipientReasons[0].show(activity, unresolved)
        }
    }

    override fun addRecipient(recipient: Recipient) {
        // With group IM off, once the first recipient is an address nothing more can be added;
        // phone recipients can still accumulate after a phone first recipient.
        if (!contactLookup.isGroupImAllowed() && recipients.size != 0 &&
                !recipients.iterator().next().isPhone) {
            ActionDispatcher(requireContext()).show(R.string.chat_too_many_recipients)
            return
        }
        recipients.add(recipient)
        if (recipient.isPhone) spanCheckPending = false
        refreshRecipients()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.autocompleting_select_contact_bar, container, false)
    }

    override fun createAdapter(): ContactDropdownAdapter {
        val firstRecipient = recipients.firstOrNull()
        val status = firstRecipient != null
        val phone = firstRecipient?.isPhone ?: false

        // The three adapter setups differ only in their first two flags: SMS allowed with an empty
        // bar gives true, true; SMS allowed with a phone first gives false, true; anything else,
        // including SMS off or an address first, gives true, false.
        return when {
            contactLookup.isIntegratedSmsAllowed && !status -> {
                MergedContactsCursorAdapter(requireActivity(), true, true,
                        false, true)
            }
            contactLookup.isIntegratedSmsAllowed && phone -> {
                MergedContactsCursorAdapter(requireActivity(), false, true,
                        false, true)
            }
            else -> {
                MergedContactsCursorAdapter(requireActivity(), true, false,
                        false, true)
            }
        }
    }

    /** Whether every recipient typed so far has been looked up. */
    fun areRecipientsResolved(): Boolean = pendingRecipients.isEmpty()

    override fun createPickerIntent(): Intent {
        // The current recipients are copied into a new ArrayList and handed to the picker activity
        // as the "recipients" extra.
        return Intent(activity, IMAddParticipantsActivity::class.java)
                .putParcelableArrayListExtra("recipients", ArrayList(recipients))
    }

    override fun getPickerButton(view: View): View = view.findViewById(R.id.pickContactButton)

    override val hintResId2: Int
        get() = hintResId

    companion object {
        private val LOG = AppLog2(NewImSelectContactsBarFragment::class.java)

        /** The log of this fragment, for its listeners. */
        val LOG3: AppLog2 get() = LOG
    }
}
