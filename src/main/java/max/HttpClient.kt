package max

import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/** The client the holders build for one server: each request reports its SSL pinning status. */
typealias BrandedHttpClient = HttpClient

open class HttpClient(val okHttpClient: OkHttpClient, httpInterface: ServerConfig) :
    SslPinningStatusReportingRequester(httpInterface) {

    /** Sends the request synchronously; a pinning failure is reported and rethrown. */
    fun execute(request: Request): Response {
        val call = okHttpClient.newCall(request)
        calls[Thread.currentThread()] = call
        return try {
            call.execute().also { reportPinningSuccess() }
        } catch (e: javax.net.ssl.SSLPeerUnverifiedException) {
            reportPinningFailure()
            throw e
        } finally {
            calls.remove(Thread.currentThread(), call)
        }
    }

    /** Sends the request as [execute] does. */
    fun send(request: Request): Response = execute(request)

    /** Posts the JSON text [data] to the [endpoint] URL. */
    fun send(data: String, endpoint: String): Response =
        execute(Request.Builder().url(endpoint).post(data.toRequestBody("application/json".toMediaType())).build())

    /** Stops the client's threads and closes its pooled connections; it takes no more calls. */
    fun shutdown() {
        okHttpClient.dispatcher.executorService.shutdown()
        okHttpClient.connectionPool.evictAll()
    }

    companion object {
        /** The call each thread is waiting on. */
        private val calls = java.util.concurrent.ConcurrentHashMap<Thread, Call>()

        /** Cancels the call that [thread] is waiting on: an interrupt does not end a blocked read. */
        @JvmStatic
        fun cancelCallOf(thread: Thread) {
            calls[thread]?.cancel()
        }
    }
}
