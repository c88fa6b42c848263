/*
 * Handles the sync-contacts broadcast by reading its extras and then updating the native contacts
 * database on a background coroutine. When native sync is enabled, it either refreshes avatars or
 * saves the listed display ids and deletes the listed ids. Otherwise it runs only a bulk delete,
 * and only when the delete flag extra is set.
 */
package max

import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SyncContactsToNativeDbBroadcastReceiver(
    private val nativeContactsRepository: NativeContactsRepository,
    private val contactsMigrationRepository: ContactsMigrationRepository,
    private val contactSettingsRepository: ContactSettingsRepository) : ActionReceiver2("com.cysadex.cp.New_Horizon_Communications_1216.SyncContactsToNativeDb"), KoinComponent {

    companion object {
        private val logger = AppLog2(SyncContactsToNativeDbBroadcastReceiver::class.java)
    }

    private val coroutineDispatchers by inject<CoroutineDispatchers>()

    override fun onIntent(context: Context, intent: Intent?) {

        // Stops on a null intent or on one whose action differs from the action string passed to
        // ActionReceiver2.
        if (intent == null || action != intent.action) return

        MessageLogger3.log("Broadcast received ", action, logger)

        val deleteContactsFromNativeDb = intent.getBooleanExtra("DeleteContactsFromNativeDb", false)
        // Missing array extras become empty arrays, so later code never handles null, and an empty
        // id list still reaches the save or avatar call.
        val displayContactIds = intent.getStringArrayExtra("DisplayContactIdsToSyncWithNativeDb") ?: arrayOf()
        val contactIdsToDelete = intent.getLongArrayExtra("ContactIdsToDeleteFromNativeDb") ?: longArrayOf()
        val syncOnlyAvatars = intent.getBooleanExtra("SyncOnlyAvatars", false)

        if (contactSettingsRepository.isNativeSyncEnabled) {

            // Each broadcast starts a new scope on the background dispatcher, so onIntent returns
            // before the repository work runs.
            CoroutineScope(coroutineDispatchers.dispatchers.background()).launch {

                if (contactsMigrationRepository.isMigrating()) {
                    nativeContactsRepository.deleteContactsFromOldAppVersion(true)
                }

                // In avatar-only mode, the delete ids are ignored.
                if (syncOnlyAvatars) {
                    nativeContactsRepository.updateAvatarInNativeDb(displayContactIds.toList(), false)
                } else {
                    nativeContactsRepository.saveContactsToNativeDb(displayContactIds.toList(), false)
                    if (contactIdsToDelete.isNotEmpty()) {
                        nativeContactsRepository.deleteContactsFromNativeDbById(contactIdsToDelete.toList(), false)
                    }
                }
            }
        } else if (deleteContactsFromNativeDb) {
            CoroutineScope(coroutineDispatchers.dispatchers.background()).launch {
                nativeContactsRepository.deleteContactsFromNativeDb(false)
            }
        }
    }
}
