package max

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter

/**
 * A broadcast receiver registered at run time for the actions of its own filter.
 */
abstract class FilteredReceiver : BroadcastReceiver() {
    abstract fun createIntentFilter(): IntentFilter

    fun register(context: Context) {
        context.registerReceiver(this, createIntentFilter())
    }

    /** Throws IllegalArgumentException when this receiver is not registered. */
    fun unregister(context: Context) {
        context.unregisterReceiver(this)
    }
}
