package max

/**
 * Builds a group recipient from the stored group's name and the given id.
 */
suspend fun ContactSelectionHandler.getGroupContactRecipient(groupId: Long):Recipient2 {
    var groupContact = (repository.value as GroupContactManager).getGroupContact(groupId)!!
    return Recipient2.fromServiceId(
        groupContact.groupName, groupId
    )
}
