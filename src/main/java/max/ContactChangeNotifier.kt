package max

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract

/**
 * Watches the Android contacts directly and tells the listener of each change as it happens;
 * [observer] is registered on creation and stays until its unregister().
 */
class ContactChangeNotifier(context: Context, listener: ContactsChangeListener) {
    var observer: Observer? = Observer(context.applicationContext ?: context, listener).apply { register() }

    class Observer(private val context: Context, private val listener: ContactsChangeListener) :
        ContentObserver(Handler(Looper.getMainLooper())) {

        override fun onChange(selfChange: Boolean) {
            listener.onContactsChanged()
        }

        fun register() {
            context.contentResolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, this)
        }

        fun unregister() {
            context.contentResolver.unregisterContentObserver(this)
        }
    }
}
