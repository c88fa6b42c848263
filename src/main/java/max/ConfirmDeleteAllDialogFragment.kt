package max

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.cysadex.cp.New_Horizon_Communications_1216.R

/**
 * Asks before every message of the list is deleted for good; on OK the target list deletes them
 * (DialogClickListener), Cancel only logs (LoggingDialogClickListener.CANCEL_DELETE_ALL_MESSAGES).
 */
class ConfirmDeleteAllDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.confirm_delete_msg)
            .setPositiveButton(android.R.string.ok, DialogClickListener(this))
            .setNegativeButton(android.R.string.cancel, LoggingDialogClickListener.CANCEL_DELETE_ALL_MESSAGES)
            .create()

    companion object {
        @JvmField
        val LOG = AppLog2(ConfirmDeleteAllDialogFragment::class.java)
    }
}
