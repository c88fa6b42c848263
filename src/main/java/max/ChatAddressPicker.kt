/*
 * Runs on the caller's coroutine, moving the merged-contact check and the address lookup onto the
 * fragment's IO dispatcher and doing the dialog work back on the calling context. A merged contact
 * ends the flow with AlreadyLinkedDialog before any lookup is made. Otherwise the looked-up
 * addresses are stored on the fragment and, if there are any, passed to SelectAddressDialog. Each
 * dialog targets the fragment and goes on the parent's back stack.
 */
package max

import android.os.Bundle
import kotlinx.coroutines.withContext
import max.ContactChatFragment as ChooseChatAddressFragment

/**
 * Handles picking an address from a contact. This includes showing a dialog that allows choosing
 * an address.
 */
class ChatAddressPicker(
    private val fragment: ChooseChatAddressFragment,
    private val contactId: String,
) {
    suspend fun pick() {
        val isMergedContact = withContext(
            fragment.coroutineDispatchers.value
                .dispatchers
                .io()
        ) {
            fragment.rawContactUtils.value.isMergedContact(contactId)
        }

        if (isMergedContact) {
            fragment.parentFragmentManager
                .beginTransaction()
                .addToBackStack(null)
                .let {
                    ChooseChatAddressFragment.AlreadyLinkedDialog().apply {
                        setTargetFragment(fragment, 0)
                        show(it, "AlreadyLinkedDialogFragment")
                    }
                }

            return
        }

        // Look up the contact's chat addresses
        val addresses = withContext(
            fragment.coroutineDispatchers.value
                .dispatchers
                .io()
        ) {
            fragment.chatLookupUtils.value.getChatAddresses(contactId)
        }

        // Assigned before the empty check, so a null or empty result also overwrites any earlier
        // addresses on the fragment.
        fragment.chatAddresses = addresses

        if (addresses.isNullOrEmpty()) {
            ChooseChatAddressFragment.LOG.error("User unexpectedly selected contact with no chat address")
            return
        }

        "Picked contact with a chat address: ${PiiRedactor.instance.joinHashed(addresses)}"
            .let { ChooseChatAddressFragment.LOG.info(it) }

        fragment.parentFragmentManager
            .beginTransaction()
            .addToBackStack(null)
            .let {
                ChooseChatAddressFragment.SelectAddressDialog().apply {
                    arguments = Bundle().apply {
                        // Passed as a string array under the chatAddresses key, keeping the
                        // lookup's order.
                        putStringArray("chatAddresses", addresses.toTypedArray())
                    }
                    setTargetFragment(fragment, 0)
                    show(it, "ChooseNumberDialogFragment")
                }
            }
    }
}
