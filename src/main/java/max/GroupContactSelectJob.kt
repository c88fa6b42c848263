/*
 * Creates a meeting invite from group groupId through the fragment's service helper, when one is
 * set.
 */
package max

class GroupContactSelectJob(private val fragment: ContactsListFragment, private val groupId: Long)
{
  suspend fun run()
  {
    fragment.serviceHelper?.createMeetingInviteFromGroupContact(groupId)
  }
}
