package max

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

/**
 * Closes the activity it is registered for when an IM logout is broadcast. Registered in onCreate
 * (or onStart) and unregistered in the matching teardown.
 */
class ImLogoutReceiver(private val activity: Activity) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        activity.finish()
    }

    fun register() {
        val filter = IntentFilter("com.cysadex.cp.New_Horizon_Communications_1216.im.IM_LOGOUT")
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            activity.registerReceiver(this, filter)
        }
    }

    fun unregister() = activity.unregisterReceiver(this)
}
