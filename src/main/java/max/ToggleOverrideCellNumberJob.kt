/*
 * Asks the view model to change the mobile-number override. On failure it logs and shows a short
 * toast: a network message for SiError.NetworkError, a server message for any other error. Success
 * does nothing.
 */
package max

import android.widget.Toast
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.settings.frontend.CallingModeActivity

/**
 * Toggles the preference for using a user-configured mobile number, showing a toast if the request fails.
 */
internal suspend fun CallingModeActivity.toggleOverrideCellNumber(enabled: Boolean) =
    when (val wasSuccess = viewModel.setOverridingMobileNumberTo(enabled)) {
        is RequestOutcome.Failure -> {
            CallingModeActivity.LOG.info("Network request failed, display an error toast")
            val stringId =
                when (wasSuccess.error) {
                    SiError.NetworkError -> R.string.network_error_generic
                    else -> R.string.meeting_error_server
                }

            Toast.makeText(this, stringId, Toast.LENGTH_SHORT).show()
        }
        else -> Unit
    }
