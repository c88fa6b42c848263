package max

/**
 * Coroutine body that passes the call's number and name to the
 * contact lookup's `execute` function.
 */
class UpdateCoroutine(val service: ContactLookup, val request: CallStatus) {
    suspend fun run() {
        // Only the call's number and name are passed on.
        service.execute(request.number, request.name)
    }
}
