package max

/**
 * Room DAO over the mlhg_members table: the members of each hunt group the user belongs to,
 * ordered by directory number. MemberDao is the generated implementation.
 */
abstract class MlhgMembersDao {
    abstract suspend fun insertMembers(members: List<MlhgMember>)

    abstract suspend fun deleteMembers(members: List<MlhgMember>)

    abstract fun observeMembers(groupName: String): SuspendFlow<List<MlhgMember>>

    abstract suspend fun getMembers(groupName: String): List<MlhgMember>
}
