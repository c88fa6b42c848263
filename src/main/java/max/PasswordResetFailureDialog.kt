package max

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.cysadex.cp.New_Horizon_Communications_1216.R

/**
 * Tells the user that the password reset request failed. The title and message are the string
 * ids given as the "titleid" and "messageid" arguments.
 */
class PasswordResetFailureDialog : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        val args = requireArguments()
        return AlertDialog.Builder(requireActivity())
            .setTitle(args.getInt("titleid"))
            .setMessage(args.getInt("messageid"))
            .setPositiveButton(R.string.global_OK, ButtonClickListener.OK_PASSWORD_RESET)
            .create()
    }

    companion object {
        val LOG = AppLog2(PasswordResetFailureDialog::class.java)
    }
}
