/*
 * Sends a payload string to an endpoint and reports the outcome through ClientCallback: onResponse
 * with the pair's second value as tag, onSendFailed on IOException and onError on
 * InvalidPatternException.
 */
package max

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Response

class ServiceClient(private val client: HttpClient) {
    suspend fun sendHandleResponse(payload: Pair<String, *>, callback: ClientCallback, endpoint: String) {
        val data = payload.first
        val tag = payload.second
        try {
            // Only the blocking send runs on Dispatchers.IO; the callbacks run in the caller's
            // context, and other exceptions propagate to the caller.
            val response: Response = withContext(Dispatchers.IO) {
                client.send(data, endpoint)
            }
            LOG.info("HTTP request completed, handling response")
            callback.onResponse(response, tag)
        } catch (e: IOException) {
            LOG.info("Failed to send analytics data $e")
            callback.onSendFailed()
        } catch (e: InvalidPatternException) {
            callback.onError()
        }
    }

    interface ClientCallback {
        fun onResponse(response: Response, tag: Any?)
        fun onSendFailed()
        fun onError()
    }

    companion object {
        @JvmField val LOG = AppLog2(ServiceClient::class.java)
    }
}
