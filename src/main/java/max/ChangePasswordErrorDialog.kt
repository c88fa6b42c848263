/*
 * Builds an alert dialog with a fixed title, a message read from the "message" argument and one OK
 * button. When the dialog is dismissed, it clears the fields of its target fragment.
 */
package max

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.cysadex.cp.New_Horizon_Communications_1216.R

/**
 * Alert dialog reporting that a password change failed; clears the target fragment's fields when dismissed.
 */
class ChangePasswordErrorDialog : BaseDialogFragment() {

    companion object {
        private val LOG = AppLog2(ChangePasswordErrorDialog::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)

        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(R.string.change_password_failed_title)

        val message = requireArguments().getString("message")
        builder.setMessage(message)
        builder.setPositiveButton(R.string.global_OK, ButtonClickListener.OK_BUTTON)

        return builder.create()
    }

    /**
     * The target fragment must be a ChangePasswordDialog. With no target, or a target of another
     * type, the cast plus !! throws before the base dismissal runs.
     */
    override fun onDismiss(dialog: DialogInterface) {
        (targetFragment as? ChangePasswordDialog)!!.clearFields()
        super.onDismiss(dialog)
    }
}
