package max

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

/**
 * Hears the app's COMMPORTAL_CONTACTS_CHANGED broadcast and tells the listener once the changes have
 * settled: each broadcast restarts a wait of [delaySeconds], so a burst of changes gives one call.
 */
class ContactsChangeReceiver(
    private val listener: ContactsChangeListener,
    private val delaySeconds: Long
) : ActionReceiverBase("com.cysadex.cp.New_Horizon_Communications_1216.COMMPORTAL_CONTACTS_CHANGED") {
    private val handler = Handler(Looper.getMainLooper())
    private val notifyListener = Runnable { listener.onContactsChanged() }

    override fun onReceive(context: Context, intent: Intent) {
        if (action != intent.action) return
        handler.removeCallbacks(notifyListener)
        handler.postDelayed(notifyListener, delaySeconds * 1000)
    }

    override fun unregister() {
        handler.removeCallbacks(notifyListener)
        super.unregister()
    }
}
