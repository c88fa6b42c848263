/*
 * Builds a confirmation alert whose message text comes from the fragment arguments. The positive
 * button hands control to DialogClickListener2, which is given this fragment and its activity. The
 * negative button uses a shared logging listener.
 */
package max

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.cysadex.cp.New_Horizon_Communications_1216.R
import org.koin.core.component.inject

class DeleteMessageDialog : BaseDialogFragment() {

    /**
     * Public and nullable, so any code that invokes it must allow for it never having been set.
     */
    var listener: DeleteListener? = null

    /** Records the deletion when the user confirms it. */
    val analytics: AnalyticsTracker by inject()

    interface DeleteListener {
        fun onDelete()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        val activity = requireActivity()
        val alertDialogBuilder = AlertDialog.Builder(activity)
        alertDialogBuilder.setTitle(R.string.settings_im_title)
        // requireArguments throws if the fragment was created without arguments, and a missing
        // "message" key yields a null message.
        val msg = requireArguments().getString("message")
        alertDialogBuilder.setMessage(msg)

        alertDialogBuilder.setPositiveButton(
            R.string.im_delete_button,
            DialogClickListener2(this, activity)
        )
        alertDialogBuilder.setNegativeButton(
            R.string.global_Cancel,
            LoggingDialogClickListener.CANCEL_VIEW_IM_ADDRESS
        )
        return alertDialogBuilder.create()
    }

    companion object {

        @JvmField
        val logger = AppLog2(DeleteMessageDialog::class.java)
    }
}
