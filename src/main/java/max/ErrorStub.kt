package max

import android.app.Activity
import android.widget.Toast

/**
 * An account value could not be read (the account is not loaded, or the service went away). The
 * screen that caught it hands it to [handle], which tells the user.
 */
class ErrorStub(message: String?) : RuntimeException(message) {

    fun handle(activity: Activity) {
        log.warn("Account error: $message")
        if (!activity.isFinishing) {
            Toast.makeText(activity, message ?: activity.getString(com.cysadex.cp.New_Horizon_Communications_1216.R.string.error_toast_preamble_update), Toast.LENGTH_LONG).show()
        }
    }

    companion object {
        private val log = AppLog2(ErrorStub::class.java)
    }
}
