package max

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.cysadex.cp.New_Horizon_Communications_1216.R

/**
 * This dialog is shown when a password change is successful.  On dismiss, the target change
 * password dialog has its fields cleared and is dismissed too.
 */
class PasswordChangeSuccessDialog : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        val alertDialogBuilder = AlertDialog.Builder(requireActivity())
        alertDialogBuilder.setTitle(R.string.change_password_success_title)
        val msg = requireArguments().getString("message")
        alertDialogBuilder.setMessage(msg)
        alertDialogBuilder.setPositiveButton(
            R.string.global_OK,
            LoggingDialogClickListener.CONFIRM_PASSWORD_CHANGE
        )
        return alertDialogBuilder.create()
    }

    /**
     * The target must be a ChangePasswordDialog; any other target, or none, makes !! throw
     * NullPointerException.
     */
    override fun onDismiss(dialog: DialogInterface) {
        (targetFragment as? ChangePasswordDialog)!!.clearFields()
        // The target's fields are cleared before this dialog dismisses and the target is dismissed
        // after; dismissAllowingStateLoss also works after state has been saved.
        super.onDismiss(dialog)
        // When the screen is destroyed with this dialog up (e.g. rotated), the target has already
        // been destroyed and detached from its fragment manager; dismissing it then would throw.
        if (targetFragment?.isAdded != false)
        (targetFragment as? ChangePasswordDialog)!!.dismissAllowingStateLoss()
    }

    companion object {
        @JvmField
        val logger = AppLog2(PasswordChangeSuccessDialog::class.java)
    }
}
