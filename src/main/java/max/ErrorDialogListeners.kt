package max

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.cysadex.cp.New_Horizon_Communications_1216.R

/** OK on the main screen's error dialog: the error has been seen, so it is not shown again. */
class ErrorDialogOkListener(private val intent: Intent) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        intent.removeExtra("error_message_id")
        dialog.dismiss()
    }
}

/** Details on the main screen's error dialog: shows the error's details in a dialog of their own. */
class ErrorDetailsClickListener(private val helper: MainTabHelper, private val details: String) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        AlertDialog.Builder(helper.activity)
            .setTitle(R.string.details)
            .setMessage(details)
            .setPositiveButton(R.string.global_OK, null)
            .show()
    }
}
