package max

import android.telephony.TelephonyManager
import com.cysadex.call.HoldStatus
import com.cysadex.call.RegistrationCallController

/**
 * Listens to the native phone state: when a cellular call goes off hook, the controller's main
 * runnable is posted, which puts every active SIP call on hold for the cell call; when the phone is
 * idle again, the calls held for it are made active and their audio route restored.
 */
class CallStateRelay(private val controller: RegistrationCallController) : NativeTelephony.CallStateListener {
    override fun onCallStateChanged(state: Int) {
        if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
            controller.handler.post(controller.mainRunnable)
        } else if (state == TelephonyManager.CALL_STATE_IDLE) {
            controller.handler.post {
                controller.callManager?.calls?.filter { it.hasHoldStatus(HoldStatus.HELD_CELL) }?.forEach {
                    it.setHoldStatus(HoldStatus.ACTIVE)
                    it.restoreAudioRoute()
                }
            }
        }
    }
}
