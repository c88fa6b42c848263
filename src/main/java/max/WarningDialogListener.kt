package max

import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog

/**
 * When the forwarding number dialog shows, fills the number box with the saved number (after
 * recreation) or else the one passed in the arguments, and enables OK only when there is one.
 */
class WarningDialogListener(
    private val fragment: CallManagerFragment.ContactNumberDialogFragment,
    private val savedInstanceState: Bundle?
) : DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface) {
        val number = (savedInstanceState ?: fragment.arguments)?.getString("forwarding_number")
        fragment.numberEntryBox.editText?.setText(number)
        (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = !number.isNullOrEmpty()
    }
}
