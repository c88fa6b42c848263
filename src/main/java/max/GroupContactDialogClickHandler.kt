package max

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import max.Recipient

/**
 * OK in the group contact dialogs. In the chooser, entry 0 creates a new group contact with the
 * recipient and entry i adds it to group i - 1; in the unmatched-members warning, Continue creates
 * the group with the members that have chat contacts.
 */
class GroupContactDialogClickHandler private constructor(
    private val helper: GroupContactHelper,
    private val recipient: Recipient?,
    private val groups: List<GroupContact>,
    private val name: String?,
    private val members: List<Recipient>
) : DialogInterface.OnClickListener {

    constructor(recipient: Recipient, helper: GroupContactHelper, groups: List<GroupContact>) :
        this(helper, recipient, groups, null, emptyList())

    constructor(helper: GroupContactHelper, name: String?, members: List<Recipient>) :
        this(helper, null, emptyList(), name, members)

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (recipient == null) {
            LOG.logUserAction("Continue creating group contact with the matching members")
            helper.startCreateGroupContact(name, members)
            return
        }
        val position = (dialog as? AlertDialog)?.listView?.checkedItemPosition ?: 0
        if (position <= 0 || position > groups.size) {
            LOG.logUserAction("Chose to create a new group contact")
            helper.startCreateGroupContact(null, listOf(recipient))
        } else {
            val group = groups[position - 1]
            LOG.logUserAction("Chose to add to group contact ${group.groupContactId}")
            helper.startEditGroupContact(group.groupContactId, listOf(recipient))
        }
    }

    companion object {
        private val LOG = AppLog2(GroupContactDialogClickHandler::class.java)
    }
}
