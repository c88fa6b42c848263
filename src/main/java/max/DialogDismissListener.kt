package max

import android.content.DialogInterface
import com.cysadex.ctd.frontend.CallbackNumbersActivity

/**
 * Marks the my-phones edit dialog as no longer showing when it goes away by any means, so it is
 * not shown again after a configuration change.
 */
class DialogDismissListener(private val activity: CallbackNumbersActivity, private val tag: String) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        CallbackNumbersActivity.LOG.info("Dismissed dialog: $tag")
        activity.myPhonesConfig.showingDialog = false
    }
}
