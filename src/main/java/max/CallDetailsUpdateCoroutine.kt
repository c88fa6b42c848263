/*
 * Invoking it passes the caller's number and display name to the contact lookup's execute.
 */
package max

class CallDetailsUpdateCoroutine(
        private val callDetailsHolder: ContactLookup,
        private val callerInfo: CallInfo.Party
) {
    suspend operator fun invoke() {
        callDetailsHolder.execute(callerInfo.number, callerInfo.displayName)
    }
}
