/*
 * Reacts to a contact-sync broadcast by reading two account lists and a show-all flag from the
 * intent. On a background coroutine it first clears contacts left by an older app version while
 * migration is in progress, then loads native contacts for display, then deletes native contacts
 * for the listed accounts. The repositories come in through the constructor, while the dispatchers
 * are resolved lazily through Koin.
 */
package max

import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SyncContactsFromNativeDbReceiver(
    private val nativeContactsRepository: NativeContactsRepository,
    private val contactsMigrationRepository: ContactsMigrationRepository,
    private val contactsSettingsRepository: ContactSettingsRepository) :
    ActionReceiver2("com.cysadex.cp.New_Horizon_Communications_1216.SyncContactsFromNativeDb"), KoinComponent {
    companion object {
        private val LOG = AppLog2(SyncContactsFromNativeDbReceiver::class.java)
    }

    /**
     * Synchronized lazy init, so concurrent broadcasts resolve the dispatchers only once.
     */
    private val lazyService: CoroutineDispatchers by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<CoroutineDispatchers>()
    }

    override fun onIntent(context: Context?, intent: Intent?) {
        intent?.action?.let {
            MessageLogger3.log("Broadcast received ", it, LOG)

            // Intents whose action differs from this receiver's own action are logged but
            // otherwise ignored.
            if (action == it) {
                // A new scope is made for each broadcast, so the work carries on after onIntent
                // returns.
                CoroutineScope(lazyService.dispatchers.background()).launch {
                    val arrayExtra = intent.getStringArrayExtra("AccountsToDeleteContactsFrom")
                    val accountsToDeleteNativeContactsFrom = arrayExtra?.toList()
                    val arrayExtra2 = intent.getStringArrayExtra("AccountsToShowContactsFrom")
                    val accountsToDisplayContactsFrom = arrayExtra2?.toList()
                    val showAllContacts = intent.getBooleanExtra("SyncAllNativeContacts", false)

                    if (contactsMigrationRepository.isMigrating()) {
                        nativeContactsRepository.deleteContactsFromOldAppVersion(contactsSettingsRepository.shouldSyncNativeContacts())
                    }

                    // With the flag set and no display accounts given, the load is called with an
                    // empty list.
                    if (!accountsToDisplayContactsFrom.isNullOrEmpty() || showAllContacts) {
                        nativeContactsRepository.getNativeContactsFromAndroidDb(accountsToDisplayContactsFrom ?: listOf(), false)
                    }

                    // Deletion is skipped when the extra is missing or empty.
                    if (!accountsToDeleteNativeContactsFrom.isNullOrEmpty()) {
                        nativeContactsRepository.deleteNativeContactsForAccount(accountsToDeleteNativeContactsFrom, false)
                    }
                }
            }
        }
    }
}
