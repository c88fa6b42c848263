package max

import kotlinx.coroutines.runBlocking

/**
 * Retrieves the count of a group contact from the contact manager.
 */
class MemberCountFetcher (private val store: Contact, private val viewModel: ContactSelectionHandler) {

    /**
     * Retrieves the count of people in a group contact using the group Id
     *
     * @return The number of people in the group, or null if the contact is missing the required
     * group Id.
     */
    suspend operator fun invoke(): Int? {
        // A contact without a group Id returns null without querying the group contact manager.
        val groupId = store.displayContact.groupId ?: return null
        return (viewModel.repository.value as GroupContactManager)
            .getGroupContact(groupId)
            ?.membersCount
    }

    /** [invoke] for Java callers, waited for on the calling thread. */
    fun invokeBlocking(): Int? = runBlocking { invoke() }
}
