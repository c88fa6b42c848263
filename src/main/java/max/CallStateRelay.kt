package max

import android.telephony.TelephonyManager
import com.cysadex.call.RegistrationCallController

/**
 * Listens to the native phone state: when a cellular call goes off hook, the controller's main
 * runnable is posted, which puts every active SIP call on hold for the cell call.
 */
class CallStateRelay(private val controller: RegistrationCallController) : NativeTelephony.CallStateListener {
    override fun onCallStateChanged(state: Int) {
        if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
            controller.handler.post(controller.mainRunnable)
        }
    }
}
