/*
 * Shows a modal progress dialog with a please-wait message.
 */
package max

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import com.cysadex.cp.New_Horizon_Communications_1216.R

class PleaseWaitDialog : BaseDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        return ProgressDialog(activity).apply {
            setMessage(getString(R.string.please_wait))
            // Not cancelable, so back or outside taps leave it open until it is dismissed in code.
            setCancelable(false)
        }
    }
}
