/*
 * Returns the repository's multi-persona notification text when called from a coroutine.
 */
package max

internal class BlockingOverrideCheck(
    private val repository: CellularCallingRepository
) {

    suspend fun invokeSuspend(): Any? {

        return this.repository.getMultiPersonaNotificationText()
    }
}
