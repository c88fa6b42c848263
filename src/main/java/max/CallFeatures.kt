/*
 * Declares the call-handling contract of the app service. Most operations take the Intent that
 * triggered them. A few react to connectivity, registration and user-presence signals without one.
 * The last group records per-call events and audio by a local call id, and adds and removes
 * registration listeners. Callers work only through this interface, so an implementation must
 * accept every one of these entry points.
 */
package max

import android.content.Intent
import com.cysadex.call.CallEvent

/**
 * The SIP side of the app service: registration, the call intents it handles and the call and
 * audio managers it holds. RegistrationCallController is the working one.
 */
interface CallFeatures {
    val isServiceCallActive: Boolean
    /**
     * Both managers are nullable, so callers must allow for either being unavailable.
     */
    val currentCallManager: CallManager?
    val audioController: AudioRouteManager?

    fun isCallingAllowed(): Boolean
    fun isDestroyedAtCreation(): Boolean
    fun onDestroy()

    fun onMute(intent: Intent)
    fun makeCall(intent: Intent)
    fun returnToCall(intent: Intent)
    fun dropCall(intent: Intent)
    fun answerCall(intent: Intent)
    fun onAnswerCall(intent: Intent)
    fun enterCall()
    fun exitCall()
    fun backgroundCall(intent: Intent)
    fun foregroundCall(intent: Intent)
    fun resolveCalls(intent: Intent)
    fun hangupCall(intent: Intent)
    fun hangupAllCalls()
    fun onCallState(intent: Intent)
    fun onMediaState(intent: Intent)
    fun stopCallRinging(intent: Intent)
    fun onLocalAddress(intent: Intent)
    fun onRegistrationState(intent: Intent)
    fun onIncomingCall(intent: Intent)
    fun onMergeCalls(intent: Intent)
    fun attendedTransfer(intent: Intent)
    fun onMediaButton(intent: Intent)
    fun onCallHold(intent: Intent)
    fun onAccountRemoved(intent: Intent)

    fun onTransportFailed()
    fun onConnectivityChange()
    fun onRegisterRequest()
    fun onUnregisterRequest(clearAll: Boolean)
    fun onUserPresent()

    /**
     * These calls identify a call by its local integer id, not by an Intent.
     */
    fun cancelPersistentCallEvent(localCallId: Int, callEvent: CallEvent)
    fun onCallEvent(localCallId: Int, callEvent: CallEvent)
    fun markCallAudio(localCallId: Int, hadAudio: Boolean)
    fun addRegistrationListener(listener: CallEventListener)
    fun removeRegistrationListener(listener: CallEventListener)
}
