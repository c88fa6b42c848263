package max

import com.cysadex.cp.New_Horizon_Communications_1216.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/**
 * Asks the account server to send a password reset link to the subscriber's email address. The
 * request has the shape of CommPortalSession's login: a form posted to the account server's
 * "/resetPassword?version=7.4" (a guess: the first commit names no reset address), with the
 * number the user typed as DirectoryNumber (or an address as EmailAddress) and the client's
 * ContextInfo. The listener hears onChanged when the server accepted it, or
 * onItemMoved(title, message) with the strings of the failure.
 */
class PasswordResetService(private val brandingUtils: BrandingUtils) {
    private val client = OkHttpClient()

    suspend fun requestReset(numberOrEmail: String, listener: ItemMoveListener) {
        val url = brandingUtils.getCpUrl()?.resolve("resetPassword?version=7.4")
        if (url == null) {
            LOG.warn("No account server to send the password reset request to")
            listener.onItemMoved(R.string.error_dialog_title, R.string.ERROR_SERVER_ERROR)
            return
        }
        val code = withContext(Dispatchers.IO) {
            try {
                val request = Request.Builder().url(url)
                    .post(FormBody.Builder()
                        .add(if ('@' in numberOrEmail) "EmailAddress" else "DirectoryNumber", numberOrEmail)
                        .add("ContextInfo", "version=" + brandingUtils.getClientVersion())
                        .build())
                    .build()
                client.newCall(request).execute().use { it.code }
            } catch (e: IOException) {
                LOG.warn("Password reset request failed: $e")
                -1
            }
        }
        LOG.info("Password reset request answered with $code")
        when (code) {
            in 200..299 -> listener.onChanged()
            -1 -> listener.onItemMoved(R.string.ERROR_NETWORK_ERROR_TITLE, R.string.ERROR_NETWORK_ERROR)
            else -> listener.onItemMoved(R.string.error_dialog_title, R.string.ERROR_SERVER_ERROR)
        }
    }

    companion object {
        private val LOG = AppLog2(PasswordResetService::class.java)
    }
}
