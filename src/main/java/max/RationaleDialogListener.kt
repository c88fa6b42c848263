package max

import android.content.DialogInterface

/** OK on the built-in rationale dialog: asks the system for the group now. */
class RationaleDialogListener(
    private val fromFragment: Boolean,
    private val requester: PermissionRequester,
    private val permissionGroup: Permission
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        requester.launchRequest(permissionGroup, fromFragment)
    }
}
