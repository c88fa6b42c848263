package max

import kotlinx.coroutines.withContext

/**
 * This class handles looking up the name of a contact using various sources (contacts cache,
 * remote contact lookup).
 */
abstract class ContactLookup(
        protected val lookupState: LookupState,
        private val contactCoroutineDispatcher: DispatcherProvider
) {
    abstract suspend fun loadCachedName(number: String) : Unit

    abstract suspend fun fetchRemoteName(number: String) : String?

    /**
     * Looks up the contact name for the specified number.
     *
     * @param number The number for which the name is looked up.
     * @param cachedName The cached display name (may be null, meaning it was not cached in advance)
     */
    suspend fun execute(number: String?, cachedName: String? = null) {
        // The number and the cached name are logged only as hashes.
        LOG.addText("number", PiiRedactor.getInstance().hash(number))
        LOG.addText("cachedName", PiiRedactor.getInstance().hash(cachedName))
        LOG.trace("Entering")

        // With a null or empty number no lookup runs, and cachedName, even when null, becomes the
        // resolved name.
        if (!number.isNullOrEmpty()) {

            withContext(contactCoroutineDispatcher.coroutineDispatcher()) {
                // 1: Check cached entries
                loadCachedName(number)

                // The fallback runs only when loadCachedName left resolvedName null or empty.
                if (lookupState.resolvedName.isNullOrEmpty()) {
                    resolveContactName(this@ContactLookup, number, cachedName)
                }
            }

        } else {
            lookupState.resolvedName = cachedName
        }
        // Called on both paths, even when the name is still null.
        lookupState.notifyResolved()

        LOG.trace("Exiting")
    }

    companion object {

        private val LOG = AppLog2(ContactLookup::class.java)

        /**
         * This does the actual work of resolving the contact name. It uses the supplied cached
         * name and fails over to a remote contact look up if that is empty.
         */
        private suspend fun resolveContactName(lookup: ContactLookup, number: String, cachedName: String?) {
            LOG.addText("number", PiiRedactor.getInstance().hash(number))

            // 1: If still no name, look it up remotely
            var lookedUpName = cachedName
            if (lookedUpName.isNullOrEmpty()) {
                LOG.debug("Looking up name from the remote contact directory")
                lookedUpName = lookup.fetchRemoteName(number)
            }
            // Can set null when cachedName is empty and fetchRemoteName returns null.
            lookup.lookupState.resolvedName = lookedUpName
        }

    }
}
