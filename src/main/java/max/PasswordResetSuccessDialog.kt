/*
 * Builds an alert dialog telling the user that the email password reset succeeded, with one
 * positive button whose clicks go to a DialogClickListener bound to this fragment.
 */
package max

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.cysadex.cp.New_Horizon_Communications_1216.R

class PasswordResetSuccessDialog : BaseDialogFragment() {
    companion object {
        @JvmField
        val logger = AppLog2(PasswordResetSuccessDialog::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The base result is discarded; only the builder's dialog is returned.
        super.onCreateDialog(savedInstanceState)

        val builder = AlertDialog.Builder(requireActivity())

        builder.setTitle(R.string.reset_password_via_email_success_title)
        builder.setMessage(R.string.reset_password_via_email_success_message)
        builder.setPositiveButton(R.string.return_to_login_button, DialogClickListener(this))

        return builder.create()
    }
}
