/*
 * Sends CommPortal HTTP requests through an injected client and turns each response into either a
 * subclass's handleSuccess call or a typed exception. execute sends the request, routes 200 and
 * 202 to handleSuccess, and sends every other code to handleErrorResponse. handleErrorResponse
 * reads the body either as newline-separated name=value fields or by status code. Error names go
 * through throwForError, which maps known names to exceptions and reports the others to the
 * analytics tracker first. checkRedirect updates the shared session's host and scheme for a 302 or
 * 307, and execute clears the redirected flag that it sets at the start of each send.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package max

import android.content.Context
import com.cysadex.engine.ServerEntity
import max.BrandedInstanceHolder.SwitchableBrandedHolder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URI
import java.net.URISyntaxException
import java.net.URLDecoder
import okhttp3.Response
import okhttp3.Request
import okhttp3.ResponseBody
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

/**
 * Base class for requests to the CommPortal server.
 */
abstract class AbstractCommRequest(
    protected val commPortalSession: CommPortalSession,
    val userId: String,
) : KoinComponent {
    /**
     * Set by checkRedirect once the session's host and scheme have been changed, and cleared by
     * execute before each send, so it reflects only redirects handled since the latest send.
     */
    protected var redirected = false
    /**
     * Both of these are read from the session once, at construction, and handleErrorResponse
     * passes them on for a 400 response.
     */
    protected val sessionStore = commPortalSession.appContext
    protected val accountState = commPortalSession.profile
    private val retryEnabled = true
    /**
     * Both timeouts start at 30000 and go to getInstance together with the retry flag, but only
     * the first can be changed, by overriding getTimeout.
     */
    private val timeout = 30000L
    private val readTimeout = 30000L

    companion object {
        private val LOG = AppLog2(AbstractCommRequest::class.java)
    }

    @Throws(IOException::class, JSONException::class)
    abstract fun handleSuccess(response: Response)

    /**
     * The holder lookup runs again on every call, so overrides of getHttpClient, isRetryEnabled
     * and getTimeout apply to each request.
     */
    protected fun httpClient() =
        getHttpClient()
            .getInstance(isRetryEnabled(), getTimeout(), readTimeout)


    /**
     * Checks the redirect status.
     */
    fun checkRedirect(response: Response) {
        val responseCode = response.code

        // Only 302 and 307 are handled, and only the first Location header is used; any other code
        // leaves the session untouched.
        if (responseCode in listOf(302, 307)) {

            val locations = response.headers("Location")
            if (locations.isNotEmpty()) {
                val location = locations.first()
                try {
                    LOG.info("Login redirected to $location")
                    // For a redirect just need to update the host and scheme in the session var
                    val newUrl = URI(location)
                    val newUseSsl = "https".equals(newUrl.scheme, ignoreCase = true)
                    // A redirect may not downgrade: with the session on https, a Location whose
                    // scheme is http gives newUseSsl false, and the method returns before changing
                    // anything.
                    if (commPortalSession.useSsl && !newUseSsl) {
                        LOG.error("Ignoring redirect from https to a non-https location")
                        return
                    }
                    commPortalSession.host = newUrl.host
                    commPortalSession.useSsl = newUseSsl
                    redirected = true
                } catch (e: URISyntaxException) {
                    LOG.error("Unable to process Location url, exception: $e")
                }
            }
        }
    }

    /**
     * Returns the holder of the HTTP client to use.
     */
    protected open fun getHttpClient(): SwitchableBrandedHolder {
        // Resolves the holder from this request's own Koin scope when it has one, and from the
        // root scope otherwise; throwForError looks up the tracker the same way.
        val defaultScopeOrParam = when(this) {
            is KoinScopeComponent -> scope
            else -> getKoin().scopeRegistry.rootScope
        }
        return defaultScopeOrParam
            .get(SwitchableBrandedHolder.ChangeableBrandedHolder::class)
    }

    protected open fun isRetryEnabled(): Boolean = retryEnabled

    protected open fun getTimeout(): Long = timeout

    /** Executes the request, for callers outside the request classes. */
    @Throws(IOException::class)
    fun send(request: Request) = execute(request)

    /** Execute the request using the info built up in the constructor */
    protected fun execute(request: Request) {

        val httpClient = httpClient()

        redirected = false

        var reader: ResponseBody? = null
        try {

            LOG.info("Execute request ${PiiRedactor.instance.redactUrl(request.url)}")
            val response = httpClient.send(request)
            LOG.info("Execute returned from ${PiiRedactor.instance.redactUrl(request.url)}")
            reader = response.body
            val responseCode = response.code

            LOG.info("Response code $responseCode")

            // Only 200 and 202 count as success. Any other code, including other 2xx codes, goes
            // to handleErrorResponse, which returns without throwing only for a form body that has
            // no error field.
            when (responseCode) {
                HttpURLConnection.HTTP_OK -> handleSuccess(response)
                HttpURLConnection.HTTP_ACCEPTED -> handleSuccess(response)
                else -> {
                    LOG.error("Response to ${PiiRedactor.instance.redactUrl(request.url)} is ${response.message}")
                    handleErrorResponse(response)
                }
            }

        } catch (e: JSONException) {
            // JSON errors from either handler surface as ResponseParseException carrying userId,
            // and other exceptions propagate unchanged after the finally block.
            throw ResponseParseException(e, userId)
        } finally {
            LOG.info("RequestHandler finally")
            try {
                // The body is closed on every path, including when a handler threw, and a failure
                // to close is only logged.
                reader?.close()
            } catch (ex: IOException) {
                LOG.info("Caught IOException trying to consume data, skip it")
            }
        }
    }

    /**
     * Parses [body] made of name=value fields separated by the [delim] pattern, URL-decoding
     * each name and value.
     */
    fun parseFormBody(body: String, delim: String): List<Pair<String, String>> {
        // A blank body yields an empty list. delim is treated as a regex, so regex characters in
        // it must be escaped. Example: "a=1&b%20c=2" with "&" gives (a, 1) and (b c, 2). Every
        // field needs an =, because nameValue[1] is read, and any part after a second = is
        // dropped.
        return if (body.isBlank()) {
            listOf()
        }
        else {
            body.split(delim.toRegex()).map { field ->
                val nameValue = field.split("=".toRegex())
                return@map Pair(
                    URLDecoder.decode(nameValue[0], "UTF-8"),
                    URLDecoder.decode(nameValue[1], "UTF-8")
                )
            }
        }
    }

    protected open fun dispatchResponseData(
        string: String?,
        context: Context?,
        classOfService: ClassOfService?,
        userId: String?
    ) {
        // Every argument must be non-null, or the !! checks throw NullPointerException before any
        // parsing, for example when a 400 response had no body.
        context!!
        string!!
        classOfService!!
        userId!!
        try {
            val responseObj = JSONObject(string)
            val dataArray: JSONArray = responseObj.getJSONArray("data")
            // Only the first entry of the data array decides the type. Each ServerEntity whose
            // serverName equals it handles the whole response, and if none matches, the method
            // returns without throwing.
            val dataObj = dataArray.getJSONObject(0)
            val dataType: String = dataObj.getString("dataType")
            for (entity in ServerEntity.values()) {
                if (entity.serverName == dataType) {
                    entity.handleErrorResponse(
                        context,
                        responseObj,
                        classOfService,
                        userId
                    )
                }
            }
        } catch (e: JSONException) {
            ServerEntity.log.warn("Could not extract datatype - assume session expired")
            throw ResponseParseException(e, userId)
        }
    }

    /**
     * Handles http error responses from CP server.  Can be (at least):
     * - form style error responses with "error=XXX" etc.
     *
     * @throws [RuntimeException] for server errors
     * @throws [ResponseParseException] if the response cannot be parsed
     */
    protected open fun handleErrorResponse(response: Response) {
        val responseData = response.body?.string()

        // The form branch is taken only when every line splits into exactly two parts on =. An
        // empty body gives one line with one part, and a null body makes the check false, so both
        // fall through to the status-code branch.
        if (responseData?.split("\n".toRegex())?.all { it.split("=".toRegex()).size == 2 } == true) {
            for ((name, value) in parseFormBody(responseData, "\n")) {
                MessageLogger2.log(
                    "Got response: ",
                    name,
                    " = ",
                    value,
                    LOG
                )

                // Only an "error" field throws. A form body without one returns normally. A session
                // request's userId is the session id it was sent in, which sessionExpired forgets.
                when (name) {
                    "error" -> throwForError(userId, value, userId)
                }
            }
        } else when(response.code) {
            HttpURLConnection.HTTP_FORBIDDEN -> throw AuthenticationFailedException()
            // A 400 whose body is not form-style is read as JSON and dispatched by its dataType.
            400 -> dispatchResponseData(
                responseData, sessionStore, accountState.subscriberInfo.cos, userId
            )
            HttpURLConnection.HTTP_NOT_FOUND ->
                throw SessionExpiredException(userId)
            else -> throw ServerException(response.message)
        }
    }

    protected fun throwForError(sessionId: String?, error: String, userId: String?): Nothing {
        MessageLogger3.log("Error response: ", error, LOG)
        // These three outcomes throw before the analytics event below, so only the remaining
        // errors are tracked.
        if (error in listOf("authenticationFailed", "expiredToken")) {
            throw AuthenticationFailedException()
        } else if (error == "sessionExpired") {
            LOG.warn("Expiring session and throwing exception")
            // sessionId and userId must be non-null here, or !! throws NullPointerException
            // instead of SessionExpiredException.
            commPortalSession.expireSessionUnlessMatchFound(sessionId!!, userId!!)
            throw SessionExpiredException(userId)
        } else if (error == "retryLimitExceeded") {
            throw RetryLimitExceededException()
        }

        // Anything we don't recognise, we'll count as a general server error.
        val tracker: AnalyticsTracker = when (this) {
            is KoinScopeComponent -> scope
            else -> getKoin().scopeRegistry.rootScope
        }.get()
        tracker.trackEventWithParams(
            "SYS EAS CP error", "Error", error, "Indication", sessionId)

        // Example: "accountBlocked" is first tracked with the session id and then thrown as
        // AccountBlockedException, while an unlisted name such as "quotaFull" is tracked and
        // thrown as ServerException with that name.
        if (error == "accountBlocked") {
            throw AccountBlockedException()
        } else if (error in listOf("unknownDataType", "applicationVersionTooOld")) {
            throw UpgradeRequiredError()
        } else if (error == "noSuchObject") {
            throw NoSuchObjectException(sessionId)
        }
        else if (error == "serviceUnavailable") {
            throw ServiceUnavailableException()
        }
        else if (error == "invalidParameters") {
            throw InvalidParametersException()
        }  else {
            throw ServerException(error)
        }
    }

    /**
     * Throws the exception for the type of the first error in [errors], if there is one.
     */
    protected fun handleErrorArray(sessionId: String?, errors: JSONArray, userId: String?) {

        // An empty array returns normally. Otherwise only the first error's type is used, and the
        // call always throws, since throwForError returns Nothing.
        if (errors.length() > 0) {
            val errObj = errors.getJSONObject(0)
            val errString = errObj.getString("type")

            throwForError(sessionId, errString, userId)
        }
    }
}
