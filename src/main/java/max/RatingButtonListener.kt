package max

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import com.cysadex.engine.AppService
import com.cysadex.rating.frontend.RatingActivity

/**
 * The rating dialog's buttons: 0 opens the rating screen; 1 asks for no more feedback requests,
 * which the dialog's connection stores once AppService is bound (and hides the toolbar's icon).
 */
class RatingButtonListener(private val fragment: RatingDialogFragment, private val button: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val context = fragment.requireContext()
        if (button == 0) {
            LOG.logUserAction("Clicked 'Rate' on the rating dialog")
            context.startActivity(Intent(context, RatingActivity::class.java))
        } else {
            LOG.logUserAction("Clicked 'Don't ask again' on the rating dialog")
            context.bindService(Intent(context, AppService::class.java), fragment.ratingServiceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    companion object {
        private val LOG = AppLog2(RatingButtonListener::class.java)
    }
}
