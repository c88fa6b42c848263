/*
 * Reacts to a native-contacts-changed broadcast by starting an IO-dispatched coroutine. The
 * coroutine asks the native repository what changed, reloads native contacts if a native contact
 * was modified, and processes deletions if a max contact was removed. startListening and
 * stopListening register and unregister the receiver.
 */
package max

import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NativeContactsChangedBroadcastReceiver(
    val nativeContactsRepository: NativeContactsRepository,
    val contactsRepository: ContactsRepository
) : ActionReceiverBase("com.cysadex.cp.New_Horizon_Communications_1216.ANDROID_CONTACTS_CHANGED"), KoinComponent {
    companion object {
        private val LOG = AppLog2(NativeContactsChangedBroadcastReceiver::class.java)
    }


    /**
     * Resolved from Koin on first use; it supplies the IO dispatcher for the work started in
     * onReceive.
     */
    private val scopeLazy: CoroutineDispatchers by inject()

    /** Listens for the app's native-contacts-changed broadcast (register() on the Broadcaster). */
    fun startListening() = register()

    fun stopListening() = unregister()

    override fun onReceive(context: Context, intent: Intent) {
        LOG.info("Received native contacts changed broadcast")
        // The log line is written for every intent, but work starts only when the action matches
        // the one given to the base class.
        if (action == intent.action) {
            CoroutineScope(scopeLazy.dispatchers.io()).launch {
                // Nothing to sync until the user's mailbox number is known
                if(contactsRepository.getUsersMailboxNumber()=="") return@launch
                val nativecontacts = nativeContactsRepository.getContactModificationInfo()
                // The two checks are independent, so one broadcast can trigger both a reload and
                // deletion processing.
                if (nativecontacts.hasNativeContactBeenModified)
                    nativeContactsRepository.getNativeContactsFromAndroidDb(listOf(), false)
                if (nativecontacts.hasMaxContactBeenDeleted)
                    nativeContactsRepository.processDeletedNativeMaxContacts(false)
            }
        }
    }
}
