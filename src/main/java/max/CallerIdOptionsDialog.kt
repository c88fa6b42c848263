package max

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Lists the outgoing caller ID options; the one tapped goes to [listener] and the dialog closes.
 */
class CallerIdOptionsDialog : DialogFragment() {
    fun interface Listener {
        fun onOptionSelected(option: CallerIdOption)
    }

    var listener: Listener? = null
    var options: Array<CallerIdOption> = emptyArray()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val labels = options.map { it.getDisplayString(context) }.toTypedArray()
        return AlertDialog.Builder(context)
            .setItems(labels, DialogClickListener2(this, options))
            .create()
    }
}
