/*
 * Invoking it only marks the repository's sync state as in progress.
 */
package max

class ServerContactsFetchCoroutine2(private val repository: BoxRepository) {
    suspend operator fun invoke() {
        repository.syncStateHolder.emitInProgress()
    }
}
