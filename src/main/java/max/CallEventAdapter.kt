package max

import com.cysadex.call.RegistrationState

/** Works out the pullable calls again whenever the SIP registration changes. */
class CallEventAdapter(private val manager: CallPullManager) : CallEventListener {
    override fun onCallEvent(registrationState: RegistrationState?) {
        manager.onRegistrationChanged()
    }
}
