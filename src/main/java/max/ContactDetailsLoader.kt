/*
 * Fills the shared lookup state for a phone number from Koin-injected helpers: the display format
 * of the number, the contact names matched to it, and their formatted list.
 */
package max

import com.cysadex.common.PhoneNumberFormatter as PhoneNumberFormatterProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class ContactDetailsLoader(
    details: LookupState,
    private val forceRefresh: Boolean = false,
    dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider()
) :
    ContactLookup(details, dispatcherProvider),
    KoinComponent {
    private val commonStore: PhoneNumberFormatterProvider by inject()
    private val searchService: ContactNumberUtils by inject()
    private val mapper: ContactDisplayUtils by inject()

    override suspend fun loadCachedName(d: String) {
        lookupState.number = d
        lookupState.formattedNumber = commonStore.formatForDisplay(d)
        val names = searchService.getNamesFromNumber(d, forceRefresh)
        // With no match, the contact name keeps whatever it held before, but the display names are
        // still replaced.
        if (names.isNotEmpty()) {
            lookupState.contactName = names[0].name
        }
        lookupState.displayNames = mapper.formatContactNames(names)
    }

    /**
     * The remote name is just the number formatted for display.
     */
    override suspend fun fetchRemoteName(s: String) = commonStore.formatForDisplay(s)
}
