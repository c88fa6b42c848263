package max

/** Told when the call log has been cleared, in whole or of one number. */
interface CallLogListener {
    fun onCallLogCleared()
}
