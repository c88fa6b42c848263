package max

/** Hears a fatal error that the account's service reports (errno 0: the user may not use the app). */
interface ServiceErrorListener {
    fun onServiceError(errno: Int)
}
