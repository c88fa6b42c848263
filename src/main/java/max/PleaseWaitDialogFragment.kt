/*
 * Builds the modal progress dialog that shows the please-wait message.
 */
package max

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle

import com.cysadex.cp.New_Horizon_Communications_1216.R

class PleaseWaitDialogFragment : BaseDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        val dialog = ProgressDialog(activity)
        dialog.setMessage(getString(R.string.please_wait))
        // Back presses and outside touches are both ignored, so only code can dismiss the dialog.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }
}
