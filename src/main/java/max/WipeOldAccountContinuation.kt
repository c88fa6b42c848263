package max

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Wipes the contacts of the account logged out of, so the next account starts without them. */
fun wipeOldAccount(
    contactsRepository: ContactsRepository,
    nativeContactsRepository: NativeContactsRepository,
    settings: ContactSettingsRepository
): Job = contactsRepository.coroutineScope.launch {
    contactsRepository.reset()
    nativeContactsRepository.deleteContactsFromNativeDb(false)
    settings.clear()
    // Written after `clear()`, so this flag survives the wipe.
    settings.putBoolean("contacts_reset_completed", true)
}
