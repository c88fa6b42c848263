package max

import kotlinx.coroutines.cancel

suspend fun wipeOldAccount(viewModel: LoginViewModel) {
    viewModel.contactsRepository.reset()
    viewModel.nativeContactsRepository.deleteContactsFromNativeDb(false)
    viewModel.settings.clear()
    // Written after `clear()`, so this flag survives the wipe.
    viewModel.settings.putBoolean("contacts_reset_completed", true)
    viewModel.viewModelScope.coroutineContext.cancel()
}
