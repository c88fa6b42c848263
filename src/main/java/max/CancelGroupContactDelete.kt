package max

import android.content.DialogInterface

/** The delete group contact dialog's cancel button: logs the choice; the dialog closes itself. */
class CancelGroupContactDelete(private val groupContactId: Long) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        DeleteGroupContactDialog.LOG.logUserAction("Cancelled delete of group contact: $groupContactId")
    }
}
