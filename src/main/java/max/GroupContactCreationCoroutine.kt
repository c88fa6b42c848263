/*
 * Suspending wrapper that inserts the given group contact, together with its initial member
 * strings, through the group contact manager.
 */
package max

class GroupContactCreationCoroutine(
  private val contactsManager: GroupContactManager,
  private val group: GroupContact,
  private val initialMembersStrings: List<String>,
) {
  internal suspend fun invoke() {
      contactsManager.insertGroupContact(
        group,
        initialMembersStrings
      )
  }
}
