package max

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.vm.frontend.InboxListFragment

/**
 * Asks before every message of the list is deleted for good; on OK the target list deletes them.
 */
class ConfirmDeleteAllDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.confirm_delete_msg)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                (targetFragment as? InboxListFragment)?.deleteAllMessages()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
}
