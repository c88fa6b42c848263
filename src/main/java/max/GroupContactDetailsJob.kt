/*
 * Suspend callable that asks the fragment's contact service to create a meeting invite for its
 * group contact's id; it throws if either is null.
 */
package max

class GroupContactDetailsJob(private val workInProgressHelper: GroupContactViewDetailsFragment) {
    suspend operator fun invoke() {
        val contact = workInProgressHelper.groupContact!!
        val id = contact.groupContactId
        kotlin.run {
            workInProgressHelper.contactService!!.createMeetingInviteFromGroupContact(id)
        }
    }
}
