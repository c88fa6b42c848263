/*
 * The id of the message to delete survives recreation of the dialog. onCreate restores it from the
 * saved state, onSaveInstanceState stores it under the same key, and the OK button hands it to the
 * target InboxListFragment.
 */
package max

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.vm.frontend.InboxListFragment

/**
 * Asks before a message is deleted for good (a mailbox without trash); on OK the target list
 * deletes messageId.
 */
class ConfirmDeleteDialogFragment : DialogFragment() {
    /**
     * -1 means no message was set. It stays -1 after a restore whose bundle lacks the key.
     */
    var messageId: Long = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let { messageId = it.getLong(KEY_MESSAGE_ID, -1L) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(KEY_MESSAGE_ID, messageId)
    }

    /**
     * OK does nothing when the target fragment is missing or is not an InboxListFragment. Cancel
     * only closes the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.confirm_delete_msg)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                (targetFragment as? InboxListFragment)?.deleteMessage2(messageId)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()

    companion object {
        private const val KEY_MESSAGE_ID = "messageId"
    }
}
