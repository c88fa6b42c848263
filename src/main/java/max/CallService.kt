package max

/**
 * The bound AppService's calls: the statuses of the account's calls on every device (for call
 * pull), and listeners told of each registration and call state change.
 */
interface CallService {
    /**
     * Starts call status updates for this client and returns the calls known now; the updates
     * then come as CALL_STATUS broadcasts.
     */
    @Throws(CallServiceException::class)
    fun registerForCallStatus(): Array<CallStatus>?

    fun unregisterForCallStatus()

    fun register(listener: CallEventListener)

    fun unregister(listener: CallEventListener)

    fun addCallStateListener(listener: CallEventListener)

    fun removeCallStateListener(listener: CallEventListener)
}
