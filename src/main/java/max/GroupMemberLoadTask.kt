package max

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The group members loader's work (run through runBlocking): the group's member contacts, sorted
 * for display.
 */
class GroupMemberLoadCoroutine(
    private val loader: GroupContactMembersLoader,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> List<Contact> {
    override suspend fun invoke(scope: CoroutineScope): List<Contact> =
        (loader.koinLazy.value as GroupContactManager).getGroupContactMembersAsDisplayableContacts(loader.groupId)
}
