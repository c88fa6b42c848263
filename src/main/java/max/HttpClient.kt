package max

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
    fun execute(request: Request): Response = try {
        okHttpClient.newCall(request).execute().also { reportPinningSuccess() }
    } catch (e: javax.net.ssl.SSLPeerUnverifiedException) {
        reportPinningFailure()
        throw e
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
}
