/*
 * Reads the current values of four shared Ref holders and forwards them to contact syncing,
 * mapping the first flag to skipCache and the second to allowMerge.
 */
package max

import kotlin.jvm.internal.Ref

private suspend fun BoxRepository.syncServerContacts(
    serverConfig: Ref.ObjectRef<List<ContactRecord>>,
    serverCache: Ref.ObjectRef<List<ContactRecord>>,
    useCacheFallback: Ref.BooleanRef,
    prioritizeMaybe: Ref.BooleanRef
) {
    contactsRepository.syncContacts(
        serverConfig.element,
        serverCache.element,
        skipCache = useCacheFallback.element,
        allowMerge = prioritizeMaybe.element
    )
}
