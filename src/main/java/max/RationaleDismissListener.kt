package max

import android.content.DialogInterface

/** The caller's rationale dialog for a group was dismissed: the prompt goes on with the next group. */
class RationaleDismissListener(
    private val requester: PermissionRequester,
    private val permissionGroup: Permission,
    private val fromFragment: Boolean
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        PermissionRequester.LOG.info("Rationale for $permissionGroup dismissed")
        requester.requestNextPermission(fromFragment)
    }
}
