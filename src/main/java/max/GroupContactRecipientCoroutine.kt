package max

import kotlinx.coroutines.runBlocking

/**
 * Builds a group recipient from the stored group's name and the given id.
 */
suspend fun ContactSelectionHandler.getGroupContactRecipient(groupId: Long):Recipient {
    var groupContact = (repository.value as GroupContactManager).getGroupContact(groupId)!!
    return Recipient.fromServiceId(
        groupContact.groupName, groupId
    )
}

/** [getGroupContactRecipient] for Java callers, waited for on the calling thread. */
fun ContactSelectionHandler.getGroupContactRecipientBlocking(groupId: Long): Recipient =
    runBlocking { getGroupContactRecipient(groupId) }
