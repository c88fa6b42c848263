package max

/**
 * A CommPortal reply that could not be parsed; it is taken as the session having expired for
 * this user.
 */
class ResponseParseException(cause: Throwable, userId: String) : SessionExpiredException(userId) {
    init {
        initCause(cause)
    }
}
