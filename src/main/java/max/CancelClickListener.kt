package max

import android.content.DialogInterface

/**
 * Dialog button listener that cancels the dialog, so its cancel listener runs.
 */
object CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
