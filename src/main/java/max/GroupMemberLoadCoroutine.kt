package max

/**
 * Loads the members of the loader's group.
 */
suspend fun GroupContactMemberLoader.loadGroupMemberNames() : Map<CoreId, ContactGroupMember> =
    koinLazy.value.getGroupMemberNames(groupId)
