package max

/**
 * Loads the members of the loader's group.
 */
suspend fun GroupContactMembersLoader.loadGroupMemberNames() : List<Contact> =
    (koinLazy.value as GroupContactManager).getGroupContactMembersAsDisplayableContacts(groupId)
