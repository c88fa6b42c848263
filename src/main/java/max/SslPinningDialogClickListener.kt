package max

import android.app.Activity
import android.content.DialogInterface

/**
 * OK of the SSL pinning failure dialog: the servers cannot be trusted, so the app's screens close.
 */
class SslPinningDialogClickListener(private val activity: Activity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        activity.finishAffinity()
    }
}
