package max

import android.content.Context
import android.content.Intent
import com.cysadex.call.RegistrationState
import com.cysadex.engine.AppService

/**
 * Retries the SIP registration when the main screen comes back and the last attempt failed, so a
 * user returning to the app does not have to wait for the next scheduled retry.
 */
class RegistrationRefresher(
    private val context: Context,
    private val registrationStore: RegistrationStore,
    private val cosSettings: CosSettings
) {
    fun refresh() {
        val state = registrationStore.state.registrationState()
        if (state == RegistrationState.FAILED && cosSettings.isVoipAllowed()) {
            LOG.info("Registration failed before, register again")
            context.startService(Intent(context, AppService::class.java)
                .setAction("com.cysadex.cp.New_Horizon_Communications_1216.call.REGISTER"))
        }
    }

    companion object {
        private val LOG = AppLog2(RegistrationRefresher::class.java)
    }
}
