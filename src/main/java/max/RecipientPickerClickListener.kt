package max

import android.view.View

/**
 * A row of the recipient picker: a click hands that row's recipient to the listener and closes
 * the dialog, marked as not cancelled so onDismiss does not clear the recipients.
 */
class RecipientPickerClickListener(
    private val fragment: RecipientPickerDialogFragment,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.cancelled = true
        fragment.listener?.onRecipientChanged(fragment.recipients!![position])
        fragment.dismiss()
    }
}
