/*
 * Holds a group id, its raw contact ids and its name, and hands them to the manager's raw group
 * update when invoked.
 */
package max

class UpdateGroupContactContinuation(
    private val manager: GroupContactManager,
    private val groupId: Long,
    private val rawContactIds: List<String>,
    private val groupName: String,
) {
    suspend operator fun invoke() {
        manager.updateGroupContactRaw(groupId, rawContactIds, groupName)
    }
}
