<<<<<<< ours
package max

import android.os.Handler
import android.os.Looper
import androidx.room.InvalidationTracker
import com.cysadex.database.AppDatabase
import java.util.concurrent.TimeUnit

/** A screen told when the stored contacts have been modified. */
fun interface ContactsChangeListener {
    fun onContactsChanged()
}

/**
 * Watches the contact tables of the app database and tells [listener], on the main thread, that
 * the contacts changed. The changes of [delaySeconds] after the first one are folded into one call.
 */
class ContactsChangeReceiver(private val listener: ContactsChangeListener, private val delaySeconds: Long) {

    private val handler = Handler(Looper.getMainLooper())

    @Volatile
    private var pending = false

    private val notify = Runnable {
        pending = false
        listener.onContactsChanged()
    }

    private val observer = object : InvalidationTracker.Observer("DisplayContact", "RawContact", "ContactPresence") {
        override fun onInvalidated(tables: MutableSet<String>) {
            if (!pending) {
                pending = true
                handler.postDelayed(notify, TimeUnit.SECONDS.toMillis(delaySeconds))
            }
        }
    }

    fun register() {
        AppDatabase.getInstance().invalidationTracker.addObserver(observer)
    }

    fun unregister() {
        AppDatabase.getInstance().invalidationTracker.removeObserver(observer)
        handler.removeCallbacks(notify)
        pending = false
    }
}
||||||| base
=======
package max

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

/**
 * Hears the app's ANDROID_CONTACTS_CHANGED broadcast and tells the listener once the changes have
 * settled: each broadcast restarts a wait of [delaySeconds], so a burst of changes gives one call.
 */
class ContactsChangeReceiver(
    private val listener: ContactsChangeListener,
    private val delaySeconds: Long
) : ActionReceiverBase("com.cysadex.cp.New_Horizon_Communications_1216.ANDROID_CONTACTS_CHANGED") {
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
>>>>>>> theirs
