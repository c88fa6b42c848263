package max

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/**
 * Once the change-password dialog shows, OK starts off disabled until all three fields are filled,
 * and a tap on it submits the change without closing the dialog (it closes on the result).
 */
class PasswordDialogShowListener(private val fragment: ChangePasswordDialog, private val dialog: AlertDialog) :
    DialogInterface.OnShowListener {
    override fun onShow(shown: DialogInterface) {
        fragment.updateSubmitButton(dialog, true)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { fragment.submitPasswordChange() }
    }
}
