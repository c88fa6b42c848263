package max

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog

/**
 * Lets the user pick the phone that click-to-dial calls ring first: the arguments' "items", with
 * "selectedIndex" checked. The index tapped goes to [itemClickListener] and the dialog closes.
 */
class ChooseCallbackNumberDialog : BaseDialogFragment() {
    fun interface ItemClickListener {
        fun onItemClick(index: Int)
    }

    var itemClickListener: ItemClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val items = args.getStringArray("items") ?: emptyArray()
        return AlertDialog.Builder(requireContext())
            .setSingleChoiceItems(items, args.getInt("selectedIndex", -1)) { _, which ->
                LOG.logUserAction("Chose callback number $which")
                itemClickListener?.onItemClick(which)
                dismiss()
            }
            .create()
    }

    companion object {
        val LOG = AppLog2(ChooseCallbackNumberDialog::class.java)
    }
}
