package max

import android.content.DialogInterface

/** OK on the "invalid off-net SIM number" alert: closes the alert, the number dialog stays. */
object InvalidSimNumberOkListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
