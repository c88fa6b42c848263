/*
 * Refreshing starts a group chat through the fragment's helper, using the fragment's current group
 * contact.
 */
package max

class GroupContactRefreshJob(private val fragment: GroupContactViewDetailsFragment) {

    suspend fun refresh() {
        fragment.groupContactHelper.startGroupChatWithGroupContact(fragment.groupContact!!.groupContactId)
    }
}
