/*
 * Handles the progress callbacks of a chat-address lookup and acts on the adapter's
 * messageActions. onStarted shows the progress dialog and onWarning dismisses it. onCompleted
 * stores the address and its contact ID in pending fields. onError opens a conversation: by
 * contact ID with the address, by contact ID alone, or as SMS to the contact's number. Each
 * contact-ID lookup blocks the calling thread through runBlocking.
 */
package max

import kotlinx.coroutines.runBlocking

class ChatAddressCallback(private val fragment: MessageCursorAdapter, private val contact: ContactDisplayInfo) : ChatHelper.ChatListener {
    override fun onStarted() {
        LOG.info("About to attempt to find chat address")
        fragment.messageActions.let { messageList ->
            messageList.progressDialog?.let { progress ->
                if (progress.isAdded.not()) {
                    progress.show(messageList.parentFragmentManager, "")
                }
            }
        }
    }

    override fun onCompleted(address: String) {
        LOG.info("Successfully generated chat address - start chat")
        // This blocks until the lookup returns, and the result may be null.
        val contactID = runBlocking { Recipient.fromJid(null, address).contactId() }
        fragment.messageActions.let { messageList ->
            messageList.pendingDismiss = true
            messageList.pendingNumber = address
            // pendingName receives the contact ID, not a display name.
            messageList.pendingName = contactID
        }
    }

    override fun onWarning(message: String) {
        LOG.info("Failed to generate chat address - hide progress dialog")
        fragment.messageActions.progressDialog?.dismiss()
    }

    override fun onError(chatAddress: String?) {
        LOG.info("Retrieved chat address: ${PiiRedactor.instance.hash(chatAddress)}")
        val chatContactId = runBlocking {
            if (chatAddress != null) {
                Recipient.fromJid(null, chatAddress).contactId()
            } else {
                // With no chat address, the contact ID is looked up by the contact's phone number
                // instead.
                Recipient.fromNumber(null, contact.number).contactId()
            }
        }

        if (chatContactId != null) {
            if (chatAddress != null) {
                LOG.info(
                    "We have a contact ID and a chat address - " +
                        "launch conversation for that contact ID"
                )
                ImConversationLauncher.launchConversation(
                    fragment.context,
                    chatContactId,
                    chatAddress
                )
            } else {
                LOG.info("We have a contact ID but no chat address - launch conversation for that contact ID")
                ImConversationLauncher.launchConversationForContact(fragment.context, chatContactId, null)
            }
        } else {
            // contact.number must be non-null on this path, or the !! throws a
            // NullPointerException.
            LOG.info("We do not have a contact ID - launch conversation with SMS number")
            ImConversationLauncher.launchSmsConversation(
                fragment.context,
                contact.number!!
            )
        }
    }

    companion object {
        /**
         * Logs go through the adapter's logger, so both classes write to one log source.
         */
        private val LOG = MessageCursorAdapter.LOG
    }
}
