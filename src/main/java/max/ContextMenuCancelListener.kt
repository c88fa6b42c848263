package max

import android.content.DialogInterface

/** Cancelling the My Phones context menu clears the flag that restores it after a rotation. */
class ContextMenuCancelListener(private val adapter: CallbackNumbersAdapter) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        adapter.activity.myPhonesConfig.showingDialog = false
    }
}
