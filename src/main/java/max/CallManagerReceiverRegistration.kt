/*
 * Turns each broadcast into two listener calls with the same state and call id: first with the
 * duration, then with the last status.
 */
package max

import android.content.Context
import android.content.Intent

/**
 * Relays the in-process pjsip CALL_STATE broadcasts to a [CallStatusListener] between
 * register() and unregister().
 */
class CallManagerReceiverRegistration(private val listener: CallStatusListener) {
    private val receiver = object : ActionReceiverBase("com.cysadex.cp.New_Horizon_Communications_1216.pjsip.CALL_STATE") {
        override fun onReceive(context: Context, intent: Intent) {
            // Missing extras default to -1 for the state and call id and to 0 for the duration and
            // status, so the listener gets these values rather than an error.
            val callState = intent.getIntExtra("CALL_STATE", -1)
            val callId = intent.getIntExtra("CALL_ID", -1)
            listener.onCallStateChanged(callState, intent.getIntExtra("CALL_DURATION", 0), callId)
            listener.onCallStatusChanged(callState, intent.getIntExtra("LAST_STATUS", 0), callId)
        }
    }

    fun register() {
        receiver.register()
    }

    fun unregister() {
        receiver.unregister()
    }
}
