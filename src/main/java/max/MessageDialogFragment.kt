package max

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.cysadex.cp.New_Horizon_Communications_1216.R

class MessageDialogFragment : BaseDialogFragment() {

    /** Set instead of arguments: what OK does, and the title and message shown. */
    var clickListener: DialogInterface.OnClickListener? = null
    var title: String? = null
    var message: String? = null

    companion object {

        val log = AppLog2(MessageDialogFragment::class.java)

        /**
         * Creates a new instance of the MessageDialogFragment.
         *
         * @param   title   The title of the dialog.
         * @param   message The message to display in the dialog.
         */
        fun newInstance(title: Int, message: String): MessageDialogFragment {
            val fragment = MessageDialogFragment()

            val args = Bundle(2)
            // These keys must match the ones read in onCreateDialog.
            args.putInt("title", title)
            args.putString("message", message)
            // Arguments are kept when the fragment is recreated, so the dialog is rebuilt from
            // them rather than from fields.
            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)

        val builder = AlertDialog.Builder(requireActivity())
        // The title is a resource id, read back with the key stored in newInstance.
        title?.let { builder.setTitle(it) } ?: builder.setTitle(requireArguments().getInt("title"))

        val message = this.message ?: requireArguments().getString("message")
        builder.setMessage(message)
        builder.setPositiveButton(R.string.global_OK, clickListener ?: CancelClickListener)

        return builder.create()
    }
}
