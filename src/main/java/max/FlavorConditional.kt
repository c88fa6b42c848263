package max

import android.content.Intent
import android.telephony.TelephonyManager
import androidx.lifecycle.MutableLiveData
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Follows the native phone state while a user is logged in: AppService hands it LOGGED_IN,
 * LOGGED_OUT and ACTION_PHONE_STATE_CHANGED on the overlay looper. Each change of native call
 * state reaches NativeTelephony's call state listeners, and each phone state with its number, and
 * idle, reaches the overlay manager (an idle one at log-out) through UiUpdateListener.
 */
class FlavorConditional(appContext: AppContextWrapper) : IntentHandler(appContext.getEngineLooper()), KoinComponent {
    private var loggedIn = false
    private var lastState = -1
    private val overlayToggleState = MutableLiveData<OverlayToggleState>()
    private val overlayObserver = UiUpdateListener(get<OverlayManager>())

    init {
        overlayToggleState.observeForever(overlayObserver)
    }

    override fun onIntent(intent: Intent) {
        when (intent.action) {
            "com.cysadex.cp.New_Horizon_Communications_1216.call.LOGGED_IN" -> loggedIn = true
            "com.cysadex.cp.New_Horizon_Communications_1216.call.LOGGED_OUT" -> {
                loggedIn = false
                lastState = -1
                overlayToggleState.postValue(OverlayToggleState(PhoneCallState.IDLE, null))
            }
            TelephonyManager.ACTION_PHONE_STATE_CHANGED -> {
                val state = when (intent.getStringExtra(TelephonyManager.EXTRA_STATE)) {
                    TelephonyManager.EXTRA_STATE_RINGING -> TelephonyManager.CALL_STATE_RINGING
                    TelephonyManager.EXTRA_STATE_OFFHOOK -> TelephonyManager.CALL_STATE_OFFHOOK
                    else -> TelephonyManager.CALL_STATE_IDLE
                }
                // Android sends each state twice, with the number and without it: only idle goes on without one.
                val number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER)
                // PhoneCallState lists IDLE, RINGING and OFF_HOOK in the order of the CALL_STATE values 0 to 2.
                @Suppress("DEPRECATION")
                if (loggedIn && (number != null || state == TelephonyManager.CALL_STATE_IDLE)) overlayToggleState.postValue(OverlayToggleState(PhoneCallState.values()[state], number))
                if (loggedIn && state != lastState) {
                    lastState = state
                    get<NativeTelephony>().dispatchCallState(state)
                }
            }
        }
    }

    /** Drops the intents not yet handled and stops handing phone states to the overlay manager. */
    fun destroy() {
        removeCallbacksAndMessages(null)
        overlayToggleState.removeObserver(overlayObserver)
    }
}
