package max

/**
 * Looks up the contact name for [number] through the lookup service of the
 * given [IMFragmentLoader].
 */
class ContactNameLookupCoroutine(private val loader: IMFragmentLoader, private val number: String) {

    /**
     * Treats number as a chat address; the name may be null.
     */
    suspend fun lookup(): String? {
        return loader.lookupService.value.nameFromChatAddress(number)
    }
}
