/*
 * Shows a success alert for a changed security email, with its message taken from the fragment
 * arguments and an OK button.
 */
package max

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.cysadex.cp.New_Horizon_Communications_1216.R

class SecurityEmailSuccessDialog : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        val dialog = with(AlertDialog.Builder(requireActivity())) {
            setTitle(R.string.change_security_email_success_title)
            // Null when the arguments have no message key, which leaves the dialog with no message
            // body.
            val message = requireArguments().getString("message")
            setMessage(message)
            setPositiveButton(R.string.global_OK, ButtonClickListener.OK_EMAIL_CHANGE)
            create()
        }
        return dialog
    }

    companion object {
        private val LOG = AppLog2(SecurityEmailSuccessDialog::class.java)
    }
}
