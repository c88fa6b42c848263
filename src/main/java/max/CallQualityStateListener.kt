package max

import com.cysadex.call.RegistrationState
import com.cysadex.call.frontend.CallQualityActivity

/** Shows on the call quality screen whether the call can be made again, as registration changes. */
class CallQualityStateListener(private val activity: CallQualityActivity) : CallEventListener {
    override fun onCallEvent(registrationState: RegistrationState?) {
        val state = registrationState ?: return
        activity.runOnUiThread { activity.updateCallBackButton(state) }
    }
}
