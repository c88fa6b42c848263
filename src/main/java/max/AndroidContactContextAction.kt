/*
 * Builds a recipient for one contact from the contact menu source and passes it to the fragment's
 * contacts controller to open a group contact chooser.
 */
package max

import kotlinx.coroutines.withContext

class AndroidContactContextAction(
    private val dispatcherProvider: ActionProvider,
    private val fragment: ContactsListFragment,
    private val contactId: String,
    private val displayName: String?
) {
    suspend fun execute() {
        // Only the lookup runs in the thirdAction context; the first chat address is used, and a
        // contact with none yields a null address passed to Recipient.create.
        val recipient = withContext(dispatcherProvider.thirdAction) {
            val contactsMenuSourceValue = fragment.contactMenuSource
            val chatAddresses = contactsMenuSourceValue.getChatAddresses(contactId)
            Recipient.create(displayName, (chatAddresses.firstOrNull()))
        }
        (fragment.contactsController)?.startGroupContactChooser(recipient)
    }
}
