package max

import android.telephony.TelephonyManager

/**
 * Hears the native (cellular) call state for its owner. An uplift of a native call into a meeting
 * is cancelled when the native call ends before the uplift is done; the count of pullable calls
 * is worked out again on every change. Bound and unbound by a MeetingObserverBinder.
 */
class SessionImpl private constructor(private val owner: Any) : NativeTelephony.CallStateListener {

    constructor(controller: UpliftController) : this(controller as Any)

    constructor(call: UpliftMeetingCall) : this(call as Any)

    constructor(manager: CallPullManager) : this(manager as Any)

    /** Registration reports the current state at once, so only an end seen after a call counts. */
    private var nativeCallSeen = false

    override fun onCallStateChanged(state: Int) {
        val ended = nativeCallSeen && state == TelephonyManager.CALL_STATE_IDLE
        if (state != TelephonyManager.CALL_STATE_IDLE) nativeCallSeen = true
        when (owner) {
            is CallPullManager -> owner.onCallStateChanged(state, 0, 0)
            is UpliftController -> if (ended) {
                LOG.info("Native call ended during the uplift")
                owner.onNativeUpliftCancelled()
            }
            is UpliftMeetingCall -> if (ended) {
                LOG.info("Native call ended during the uplift")
                owner.cancelUplift(ErrorCode.NATIVE_UPLIFT_CANCELLED)
            }
        }
        if (ended) nativeCallSeen = false
    }

    companion object {
        private val LOG = AppLog2(SessionImpl::class.java)
    }
}
