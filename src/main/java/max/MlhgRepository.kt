/*
 * Keeps the locally stored multi-line hunt groups and their members in step with the server, and
 * changes the user's own login state in a group. Each refresh fetches a list through
 * CommPortalService, writes it through the DAOs, then deletes stored rows the server no longer
 * lists. Member refreshes iterate the stored group names, so refreshAllMlhgData refreshes groups
 * first and stops at the first failure. Group refreshes and enabled-flag writes share one mutex.
 */
package max

import android.net.Uri
import androidx.lifecycle.LiveData
import com.cysadex.analytics.Analytics
import com.cysadex.network.CommPortalService
import com.cysadex.network.GetServiceIndicationHuntGroupMembers
import com.cysadex.network.GetServiceIndicationHuntGroups
import com.cysadex.network.PostServiceIndicationHuntGroupMembers
import com.cysadex.network.si.responses.SIMultiLineHuntGroupList
import com.cysadex.network.si.responses.SIMultiLineHuntGroupMemberList
import com.cysadex.network.si.responses.SIObjectIdentity
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.component.KoinComponent
import max.RequestOutcome as Result

class MlhgRepository(
    private val mlhgsDao: MlhgDao,
    private val mlhgMembersDao: MlhgMembersDao,
    private val commPortalService: CommPortalService,
    private val sipStore: PpsStore,
    private val analyticsAgent: AnalyticsTracker
) : KoinComponent {

    /**
     * Deletes the stored members of groupName whose directory number is absent from members. It
     * runs after the server list is inserted, so only stale rows go. An empty members list deletes
     * every stored member of the group.
     */
    private suspend fun removeMissingMembers(
        members: List<MlhgMember>,
        groupName: String
    ) {
        val localMembers = mlhgMembersDao.getMembers(groupName)
        val memberNumbers = members.map { it.memberDirectoryNumber }
        val membersToRemove = localMembers.filter {
            it.memberDirectoryNumber !in memberNumbers
        }
        mlhgMembersDao.deleteMembers(membersToRemove)
    }

    /**
     * Matches groups by name only. An empty list deletes every stored group.
     */
    private suspend fun removeMissingMlhgs(newMlhgs: List<HuntGroup>) {
        val localMlhgs = mlhgsDao.getAll()
        val newNames = newMlhgs.map { it.name }
        val mlhgstoRemove =
            localMlhgs.filter {
                it.name !in newNames
            }
        mlhgsDao.deleteAll(mlhgstoRemove)
    }

    /** How many of the user's hunt groups support logging in and out, and how many it is logged in to. */
    fun observeSummary(): LiveData<HuntGroupSummary> = mlhgsDao.observeSummary()

    /**
     * The return values of both refreshes are ignored, so after a failed refresh the answer comes
     * from whatever was stored before.
     */
    suspend fun checkIfUserIsMemberOfMlhg(groupName: String): Boolean {
        refreshMlhgs()
        refreshMlhgMembers(groupName)
        return mlhgsDao.existsByName(groupName)
    }

    suspend fun refreshAllMlhgData(): Boolean {
        if (!refreshMlhgs()) {
            return false
        }
        return refreshMlhgMembersForAllStoredGroups()
    }

    suspend fun refreshMlhgMembers(groupName: String): Boolean {
        val request = ServiceRequest.MlhgMembersRequest
        when (val result = commPortalService.makeRequest(
            request = request,
            requestBuilder = GetServiceIndicationHuntGroupMembers(
                listOf("mlhg=" + Uri.encode(groupName)),
                request,
                commPortalService,
                true
            )
        )) {
            is Result.Success -> {
                LOG.info("Successfully retrieved multi-line hunt group members")
                val responseData = result.data.payload as SIMultiLineHuntGroupMemberList
                val groupMembers = responseData.groupMember
                // A null member list maps to an empty list here rather than failing the refresh.
                val serverMembers = groupMembers?.map {
                    MlhgMember(
                        groupName,
                        it.memberDirectoryNumber,
                        it.isLoginLogoutSupported,
                        it.isLoggedIn,
                        it.subscriberType,
                        it.intercomDialingCode,
                        it.name,
                        it.department
                    )
                } ?: emptyList()

                // Only store members when the server sent a member list
                if (groupMembers != null) {
                    mlhgMembersDao.insertMembers(serverMembers)
                }

                // This also runs when the server sent no list. With serverMembers empty, every
                // stored member of the group is removed, while the call still returns true.
                removeMissingMembers(serverMembers, groupName)
                return true
            }
            is Result.Failure -> {
                LOG.warn("Failed to get multi-line hunt group data with error: ${result.error}")
                return false
            }
        }
        return false
    }

    /**
     * Groups are refreshed one after another in getNames order. The first failure returns false
     * and leaves the remaining groups with their old members. No stored names gives true.
     */
    suspend fun refreshMlhgMembersForAllStoredGroups(): Boolean {
        val mlhgNames = mlhgsDao.getNames()
        for (name in mlhgNames) {
            if (!refreshMlhgMembers(name)) {
                return false
            }
        }
        return true
    }

    // One group refresh at a time, from its request to its write: an answer read before a login
    // change is written before the change's own refresh reads the server, never after it. A row's
    // enabled flag is set between refreshes too, so none writes back the flag it read before.
    private val refreshLock = Mutex()

    /**
     * Taking the lock keeps this write from landing between the read in mergeServerGroups and the
     * insert in refreshMlhgs.
     */
    suspend fun setMlhgEnabled(groupName: String, enabled: Boolean) = refreshLock.withLock { mlhgsDao.setEnabled(groupName, enabled) }

    suspend fun refreshMlhgs(): Boolean = refreshLock.withLock {
        val request = ServiceRequest.GroupMembershipsRequest
        when (val result = commPortalService.makeRequest(
            request = request,
            requestBuilder = GetServiceIndicationHuntGroups(
                string = null,
                request = request,
                commPortalService = commPortalService,
                true
            )
        )) {
            is Result.Success -> {
                LOG.info("Successfully retrieved multi-line hunt groups")
                val responseData = result.data.payload as SIMultiLineHuntGroupList
                val groups = responseData.group
                groups?.let {
                    // The merge receives the stored rows as well as the server groups. The merged
                    // list is both inserted and used as the keep-list for deletion.
                    val updatedMlhgs = HuntGroup.mergeServerGroups(mlhgsDao.getAll(), it)
                    mlhgsDao.insertAll(updatedMlhgs)
                    removeMissingMlhgs(updatedMlhgs)
                    return true
                } ?: run {
                    // A success with no group list counts as the user having no groups: every
                    // stored group is deleted and true is returned.
                    removeMissingMlhgs(emptyList())
                    return true
                }
            }
            is Result.Failure -> {
                LOG.warn("Failed to get multi-line hunt group data with error: ${result.error}")
                return false
            }
        }
        return false
    }

    /**
     * The post carries every stored member of the group, and only the entry whose directory number
     * equals sipStore.username is changed. This method does not hold refreshLock itself, so the
     * refreshMlhgs call on success can take the lock without waiting on its caller.
     */
    suspend fun setMlhgLoggedInStatus(groupName: String, isLoggedIn: Boolean): Boolean {
        var result: Int? = null
        var newLoggedInValue = isLoggedIn

        val localMembers = mlhgMembersDao.getMembers(groupName)
        val updatedMembers = mutableListOf<MlhgMember>()
        localMembers.forEach { preference ->
            if (preference.memberDirectoryNumber == sipStore.username) {
                // These edits are never saved locally. On success, the refreshes below reload the
                // rows from the server.
                preference.groupName = groupName
                preference.isLoggedIn = isLoggedIn
                updatedMembers.add(preference)
            }
            else {
                updatedMembers.add(preference)
            }
        }
        val memberPreferences = CommPortalService.extractMemberPreferences(updatedMembers)
        val identity = SIObjectIdentity(mlhg = groupName)
        val request = ServiceRequest.MlhgMembersRequest

        val v = commPortalService.makeRequest(
            request = request,
            requestBuilder = PostServiceIndicationHuntGroupMembers(
                commPortalService = commPortalService,
                request = request,
                memberList = SIMultiLineHuntGroupMemberList(memberPreferences),
                identity = identity,
                false
            )
        )
        when (v) {
            is Result.Success -> {
                refreshMlhgs()
                refreshMlhgMembers(groupName)
                // 200 is recorded for any success, whatever the transport returned.
                result = 200
            }
            is Result.Failure -> {
                // Only a ServerError carries a code. Every other failure is tracked with a null
                // result.
                result = when (val error = v.error) {
                    is SiError.ServerError -> error.errorCode
                    else -> null
                }
                // A failed change leaves the state as it was, so the new value reported is the old
                // one. Example: a request to log in that fails gives Old "Logged out" and New
                // "Logged out".
                newLoggedInValue = !isLoggedIn
            }
        }

        val event = Analytics()
        event.add("Result", result)
        // The old value is inferred from the request: asking to log in implies the user was logged
        // out.
        event.add("Old value", if (isLoggedIn) "Logged out" else "Logged in")
        event.add("New value", if (newLoggedInValue) "Logged in" else "Logged out")
        analyticsAgent.trackEventWithAnalytics("Feature - MLHG log in or out", event)

        // The result reflects only the post. Failures of the follow-up refreshes do not change it.
        return v is Result.Success
    }

    companion object {
        private val LOG = AppLog2(MlhgRepository::class.java)
    }
}
