package max

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Asks for the number of the SIM used for off-net calls. OK runs ClickDispatcher's check, which
 * stores a valid number and calls [callback], or explains why the number was refused.
 */
class OffNetSimNumberDialog : DialogFragment() {
    interface Callback {
        fun onSimNumberSet()
    }

    /** The screen that shows the dialog (its parent fragment, else its activity), read anew after a recreation. */
    val callback: Callback get() = (parentFragment ?: requireActivity()) as Callback

    lateinit var offNetSimNumberEntryBox: TextInputLayout

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireActivity()
        offNetSimNumberEntryBox = TextInputLayout(context).apply {
            addView(TextInputEditText(context).apply { inputType = InputType.TYPE_CLASS_PHONE })
        }
        val dialog = AlertDialog.Builder(context)
            .setView(offNetSimNumberEntryBox)
            .setPositiveButton(R.string.global_OK, null)
            .create()
        // The button's own listener would always dismiss; ClickDispatcher dismisses only on success.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(ClickDispatcher(this))
        }
        return dialog
    }

    companion object {
        @JvmField
        val LOG = AppLog2(OffNetSimNumberDialog::class.java)
    }
}
