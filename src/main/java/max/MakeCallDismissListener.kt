package max

import android.content.DialogInterface
import com.cysadex.call.frontend.MakeCallActivity

/** Hands the dismissal of the call options dialog to its activity. */
class MakeCallDismissListener(private val activity: MakeCallActivity) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        activity.handleDialogDismiss(dialog)
    }
}
