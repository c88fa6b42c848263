/*
 * Resolves a chat address to names from local chat lookup data only: loadCachedName takes the
 * first match as the contact name, and fetchRemoteName returns the address unchanged.
 */
package max

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class IMContactLookup(
    chatAddress: LookupState,
    dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider()
) :
    ContactLookup(chatAddress, dispatcherProvider), KoinComponent {

    private val formatter: ContactDisplayUtils by inject()
    private val lookupService: ChatLookupUtils by inject()

    override suspend fun loadCachedName(chatAddress: String) {
        val names = lookupService.namesFromChatAddress(chatAddress)
        if (names.isNotEmpty()) {
            lookupState.contactName = names[0].name
        }
        // Runs even with no matches, so displayNames is replaced each time.
        lookupState.displayNames = formatter.formatContactNames(names)
    }

    override suspend fun fetchRemoteName(chatAddress: String): String {
        return chatAddress
    }
}
