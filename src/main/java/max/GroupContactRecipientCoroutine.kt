package max

/**
 * Builds a group recipient from the stored group's name and the given id.
 */
suspend fun IMAddParticipantsAdapter.getGroupContactRecipient(groupId: Long):Recipient2 {
    var groupContact = repository.value.getGroupContact(groupId)
    return Recipient2.forGroup(
        groupContact.groupName, groupId
    )
}
