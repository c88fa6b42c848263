/*
 * Only reports the sync state as in progress, by calling emitInProgress.
 */
package max

internal suspend fun ServerContactsRepository.getContactsFromServerIfNeeded() {
    syncStateHolder.emitInProgress()
}
