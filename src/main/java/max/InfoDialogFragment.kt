package max

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.cysadex.cp.New_Horizon_Communications_1216.R

/**
 * A dialog that tells the user something and has only an OK button. Its arguments: "title" and
 * "message" string ids, and an optional "recipient" text passed to the message as its argument.
 */
class InfoDialogFragment : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val recipient = args.getString("recipient")
        val messageResId = args.getInt("message")
        val message = if (recipient != null) getString(messageResId, recipient) else getString(messageResId)

        return AlertDialog.Builder(requireActivity())
            .setTitle(args.getInt("title"))
            .setMessage(message)
            .setPositiveButton(R.string.global_OK, null)
            .create()
    }
}
