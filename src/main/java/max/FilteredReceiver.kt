package max

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter

/**
 * A broadcast receiver registered at run time for the actions of its own filter.
 */
abstract class FilteredReceiver : BroadcastReceiver() {
    abstract fun getIntentFilter(): IntentFilter

    fun register(context: Context) {
        context.registerReceiver(this, getIntentFilter())
    }

    /** Throws IllegalArgumentException when this receiver is not registered. */
    fun unregister(context: Context) {
        context.unregisterReceiver(this)
    }
}
