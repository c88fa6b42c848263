package max

import android.app.Activity
import android.widget.Toast
import com.cysadex.cp.New_Horizon_Communications_1216.R

/** Messages the call log shows the user. */
object DialogHelper {
    /** Tells the user that the calls with a number were cleared; the caller's name stands for it when known. */
    @JvmStatic
    fun showNumberCleared(activity: Activity, callerName: String, number: String) {
        val who = callerName.ifEmpty { number }
        Toast.makeText(activity, activity.getString(R.string.call_log_number_cleared, who), Toast.LENGTH_LONG).show()
    }
}
