package max

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/**
 * Once the security-email dialog shows, OK is enabled only while the required fields are filled,
 * and a tap on it submits the change without closing the dialog (it closes on the result).
 */
class SaveButtonOnShowListener(private val fragment: SecurityEmailDialog, private val dialog: AlertDialog) :
    DialogInterface.OnShowListener {
    override fun onShow(shown: DialogInterface) {
        fragment.updateSaveButton(dialog, true)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { fragment.submitChange() }
    }
}
