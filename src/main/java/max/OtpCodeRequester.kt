package max

import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import okhttp3.Request

/**
 * Helper class to request an OTP code via HTTP.
 */
class OtpCodeRequester(
    private val httpClient: HttpClient,
    private val brandingUtils: BrandingUtils
) {
    interface ResultCallback {
        fun onResponse(statusCode: Int, branchId: String?)
    }

    val scope = CoroutineScope(Dispatchers.Default)

    suspend fun request(
        userId: String,
        callback: ResultCallback
    ) {
        // Stays 0 if an IOException is thrown before a response arrives; the callback still runs,
        // with 0 and a null branch ID.
        var statusCode = 0
        var branchId: String? = null
        try {
            val body = "".toRequestBody()
            val uriBuilder = Uri.parse(brandingUtils.baseUrl).buildUpon()
            uriBuilder.appendPath(userId).appendPath("code")
            val url = uriBuilder.build().toString()
            val request = Request.Builder().method("POST", body).url(url).build()
            val response = withContext(Dispatchers.IO) {
                httpClient.execute(request)
            }
            statusCode = response.code
            if (statusCode == 200) {
                // A 200 without this header gives an empty string, so null means the request did
                // not succeed.
                branchId = response.headers["X-SAS-HTTP-Branch-ID"] ?: ""
            } else {
                LOG.error("Received non-200 response code: $statusCode")
            }
            response.close()
        } catch (e: IOException) {
            LOG.errorWithThrowable("IOException", e)
        }
        // The callback runs on the main thread after both success and failure.
        withContext(Dispatchers.Main) {
            callback.onResponse(
                statusCode,
                branchId
            )
        }
    }

    companion object {
        private val LOG = AppLog2(OtpCodeRequester::class.java)
    }
}
