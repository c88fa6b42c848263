package max

import android.content.Intent
import android.telephony.TelephonyManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Follows the native phone state for the SIP side while a user is logged in: AppService hands it
 * LOGGED_IN, LOGGED_OUT and ACTION_PHONE_STATE_CHANGED on the worker looper, and each change of
 * native call state reaches NativeTelephony's call state listeners.
 */
class FlavorConditional(appContext: AppContextWrapper) : IntentHandler(appContext.getWorkerLooper()), KoinComponent {
    private var loggedIn = false
    private var lastState = -1

    override fun onIntent(intent: Intent) {
        when (intent.action) {
            "com.cysadex.cp.New_Horizon_Communications_1216.call.LOGGED_IN" -> loggedIn = true
            "com.cysadex.cp.New_Horizon_Communications_1216.call.LOGGED_OUT" -> {
                loggedIn = false
                lastState = -1
            }
            TelephonyManager.ACTION_PHONE_STATE_CHANGED -> {
                val state = when (intent.getStringExtra(TelephonyManager.EXTRA_STATE)) {
                    TelephonyManager.EXTRA_STATE_RINGING -> TelephonyManager.CALL_STATE_RINGING
                    TelephonyManager.EXTRA_STATE_OFFHOOK -> TelephonyManager.CALL_STATE_OFFHOOK
                    else -> TelephonyManager.CALL_STATE_IDLE
                }
                if (loggedIn && state != lastState) {
                    lastState = state
                    get<NativeTelephony>().dispatchCallState(state)
                }
            }
        }
    }

    /** Drops the intents not yet handled. */
    fun destroy() {
        removeCallbacksAndMessages(null)
    }
}
