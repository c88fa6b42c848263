package max

import android.content.DialogInterface

/** OK on the permanently-denied dialog: the prompt goes on with the next group. */
class PermanentlyDeniedDialogListener(
    private val requester: PermissionRequester,
    private val fromFragment: Boolean
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        requester.requestNextPermission(fromFragment)
    }
}
