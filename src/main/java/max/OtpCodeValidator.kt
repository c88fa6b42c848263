/*
 * Redeems a one-time code for login credentials. validate builds a JSON body holding the code and
 * the branded domain and PUTs it to the branded server URL extended by the user id and "impi",
 * with the branch id in a header. It reads id and password from a 200 reply. The network work runs
 * on the IO dispatcher; the listener is then called on the main thread with the status code and
 * the credentials or nulls, where code 0 means an I/O error or an unparsable 200 body.
 */
package max

import android.net.Uri
import com.cysadex.cp.New_Horizon_Communications_1216.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * Takes a validation code and tries to redeem it at the server for user credentials.
 *
 * @param httpClient HttpClient to send the request.
 */
class OtpCodeValidator(
        private val httpClient: HttpClient,
        private val brandingUtils: BrandingUtils
) {

    val scope = CoroutineScope(Dispatchers.Default)
    /**
     * Result handed from the IO step to the main-thread callback; credentials are set only for a
     * 200 reply whose body parsed.
     */
    data class ResponseData(val code: Int, val credentials: Credentials?)
    data class Credentials(val username: String, val password: String)

    suspend fun validate(userId: String, code: String, branchId: String, callback: OtpValidationListener) {
        val responseData = withContext(Dispatchers.IO) {
            val jsonObject = JSONObject()
            jsonObject.put("code", code)
            val domainName = brandingUtils.resources.getString(R.string.BRAND_DOMAIN)
            jsonObject.put("domain", domainName)
            val body = jsonObject.toString().toRequestBody("application/json".toMediaType())

            // appendPath adds encoded segments to the server path: a server path of /api with
            // userId 42 becomes /api/42/impi.
            val url = Uri.parse(brandingUtils.serverUrl())
                    .buildUpon()
                    .appendPath(userId)
                    .appendPath("impi")
                    .build()
                    .toString()

            val request = Request.Builder()
                    .put(body)
                    .url(url)
                    .addHeader("X-SAS-HTTP-Branch-ID", branchId)
                    .build()

            // These defaults survive an IOException from execute, so the listener then gets code 0
            // and null credentials.
            var statusCode = 0
            var credentials: Credentials? = null
            try {
                val response = httpClient.execute(request)
                statusCode = response.code
                when (statusCode) {
                    200 -> {
                        // Parse user and password information
                        credentials = try {
                            // string reads the whole body and closes it. A missing id or password
                            // raises JSONException, which makes the result code 0 even though the
                            // server answered 200.
                            response.body!!.string().let {
                                JSONObject(it).run {
                                    Credentials(
                                            getString("id"),
                                            getString("password")
                                    )
                                }
                            }
                        } catch (e: JSONException) {
                            logger.error("Failed to parse Bifrost response, showing error dialog", e)
                            return@withContext ResponseData(0, null)
                        }
                        // Only a hash of the username is logged; the password is never logged.
                        logger.info("Username: ${PiiRedactor.instance.hash(credentials!!.username)}")
                    }
                    else -> {
                        logger.warn("Received non-200 response code: $statusCode")
                        // Closes the unread response; the real status code is still passed on,
                        // with null credentials.
                        response.close()
                    }
                }
            } catch (e: IOException) {
                logger.error("IOException in processing Bifrost request", e)
            }

            ResponseData(statusCode, credentials)
        }

        withContext(Dispatchers.Main) {
            callback.onResult(responseData.code, responseData.credentials?.username, responseData.credentials?.password)
        }
    }

    interface OtpValidationListener {
        fun onResult(code: Int, user: String?, password: String?)
    }

    companion object {
        private val logger = AppLog2(OtpCodeValidator::class.java)
    }
}
