package max

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog

/**
 * Lists the user's callback numbers; the index of the one tapped goes to [listener] and the
 * dialog closes.
 */
class CallbackNumberPicker : BaseDialogFragment() {
    fun interface Listener {
        fun onCallbackNumberSelected(index: Int)
    }

    var listener: Listener? = null
    var numbers: Array<String> = emptyArray()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setItems(numbers, DialogClickListener2(numbers, this))
            .create()

    companion object {
        val LOG = AppLog2(CallbackNumberPicker::class.java)
    }
}
