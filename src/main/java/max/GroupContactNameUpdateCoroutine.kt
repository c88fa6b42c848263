package max

import kotlinx.coroutines.withContext

/**
 * Save a changed name for the group contact
 *
 * @param name the new name
 */
suspend fun GroupContactNameUpdateCoroutine(name: String, fragment: GroupContactViewDetailsFragment) {
    // The name is only logged hashed.
    GroupContactViewDetailsFragment.LOG.debug("Set Group Contact name to: ${PiiRedactor.instance.hash(name)}")

    // If groupContact is null, this assignment is skipped and the !! below throws.
    fragment.groupContact?.groupName = name
    // The rename runs on the io dispatcher. updateHeader runs after it returns, back on the
    // caller's context.
    withContext(GroupContactViewDetailsFragment.getRepository(fragment).dispatchers.io()) {
        GroupContactViewDetailsFragment.getInteractor(fragment).renameGroupContact(fragment.groupContact!!.groupContactId, fragment.groupContact!!.groupName)
    }
    fragment.updateHeader()
}
