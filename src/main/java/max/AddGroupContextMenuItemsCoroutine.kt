/*
 * Sets whether the group chat and meeting items show in a group contact's context menu, after
 * reading the group's member count on the IO dispatcher.
 */
package max

import android.view.ContextMenu
import com.cysadex.cp.New_Horizon_Communications_1216.R
import kotlinx.coroutines.withContext

suspend fun AddGroupContextMenuItemsCoroutine(
    fragment: ContactsListFragment,
    menu: ContextMenu,
    groupId: Long,
) {
    // Group chat and meeting items are only shown for groups that have members
    val hasMembers = withContext(fragment.coroutineDispatchers.dispatchers.io()) {
        fragment.messagingService.getGroupContact(groupId)!!.membersCount != 0
    }

    menu.findItem(R.id.group_contact_context_menu_start_group_chat).isVisible = hasMembers
    // A null serviceHelper counts as scheduling disabled, since null == true is false.
    menu.findItem(R.id.group_contact_context_menu_start_meeting).isVisible = hasMembers && (fragment.serviceHelper?.isSchedulingEnabled() == true)
}
