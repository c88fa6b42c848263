package max

/**
 * Told of each pjsip call state change (1 CALLING, 2 INCOMING, 3 EARLY, 4 CONNECTING,
 * 5 CONFIRMED, 6 DISCONNECTED, 100 LOCAL_HANGUP) once registered through a
 * [CallManagerReceiverRegistration]. Implementers override the callback they need.
 */
interface CallStatusListener {
    fun onCallStateChanged(callState: Int, duration: Int, callId: Int) {}

    fun onCallStatusChanged(status: Int, lastStatus: Int, callId: Int) {}
}
