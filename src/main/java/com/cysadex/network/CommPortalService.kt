/*
 * Talks to a session-based server data API through Retrofit. Requests are built against a base URL
 * taken from the stored host, customer and TLS setting, or from the branding default. Every
 * request passes through makeRequest, which checks the session id, subscriber support and server
 * version before running the network block on the IO dispatcher through performRequest.
 * getServiceIndication reads JSON into SIResponseAllSIObjects, postServiceIndication wraps a
 * payload and saves it, and forwardVoicemail chains a post with a read-back. The session id lives
 * in the repository and is read under this instance's lock.
 */
package com.cysadex.network

import com.cysadex.network.si.responses.SIBodyVoicemailToForward
import com.cysadex.network.si.responses.SIObjectIdentity
import com.cysadex.network.si.responses.SIResponseAdditionalIdentityList
import com.cysadex.network.si.responses.SIResponseAllSIObjects
import com.cysadex.network.si.responses.SIResponseSIObject
import com.cysadex.network.si.responses.SIMultiLineHuntGroupMember
import max.MlhgMember
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import max.AppLog2
import retrofit2.http.Body
import okhttp3.OkHttpClient
import max.BrandingUtils
import max.CustomizationStore
import max.Version as DeferredAction
import retrofit2.http.GET
import retrofit2.http.Headers
import max.HttpClientFactory
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi
import max.MessageException
import okhttp3.MultipartBody
import max.RequestOutcome as Outcome
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import max.PrimitiveConverterFactory
import max.QualifiedConverterFactory
import retrofit2.http.Query
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.http.Multipart
import max.ServerConfig
import max.ServiceRequest
import max.NetworkResult
import max.ServiceRequest.VersionedRequest.AdditionalIdentities9520Request
import max.ServiceRequest.VersionedRequest.AdditionalIdentities9630Request
import max.ServiceRequest.VoicemailMessagesRequest
import max.ServiceRequest.VoicemailToForwardRequest
import max.SiError
import max.SslPinningStatusReportingRequester
import max.performRequest
import com.squareup.moshi.Types

class CommPortalService(
    httpInterface: ServerConfig,
    private val brandingUtils: BrandingUtils,
    private val commPortalSessionRepository: CustomizationStore,
    pinnedOkHttpClientBuilder: HttpClientFactory
) : SslPinningStatusReportingRequester(httpInterface) {

    /**
     * Built once per service instance and shared by every call made through the Retrofit client
     * below.
     */
    private val okHttpClient: OkHttpClient =
            pinnedOkHttpClientBuilder.buildHttpClient(true, 30000L, 30000L)

    /**
     * Used both to parse responses in getServiceIndication and to write request bodies in
     * postServiceIndication.
     */
    internal val moshi: Moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

    /**
     * Lazy, so the base URL is fixed at first use; later changes to the stored host, customer or
     * TLS flag do not reach this client.
     */
    private val retrofit: Retrofit by lazy {
        val currentHost = commPortalSessionRepository.getString("CPCurrentHost")
        val baseUrl = if (currentHost == null) {
            // With no stored host, the branding default URL is used, and the non-null assertion
            // throws if it is absent.
            withTrailingSlash(brandingUtils.getDefaultUrl()!!.toString())
        } else {
            // An empty customer string counts as no customer, so no empty path segment is added.
            val customer = commPortalSessionRepository.getString("CPCust")?.takeIf { it.isNotEmpty() }

            val hostPart = withTrailingSlash(currentHost)

            val customerPart = if (customer != null) withTrailingSlash(customer) else ""

            // When no TLS flag is stored, the branding SSL setting decides the scheme.
            val scheme = if (commPortalSessionRepository.getBoolean("CPUseTLS", brandingUtils.isUseSsl())) "https" else "http"

            "$scheme://$hostPart$customerPart"
        }

        // Retrofit asks converter factories in the order added, so the primitive converter is
        // tried before the Moshi-based one.
        Retrofit.Builder().addConverterFactory(PrimitiveConverterFactory()).addConverterFactory(QualifiedConverterFactory(moshi, false, false, false)).baseUrl(baseUrl).client(
                okHttpClient
        ).build()
    }

    @Suppress("PropertyName")
    interface CommPortalApi {

        /**
         * The body is already JSON text, so the content type is set explicitly.
         */
        @Headers("Content-Type: application/json")
        @POST("session{sessionId}/data.js")
        suspend fun saveData(
            @Path("sessionId") sessionId: String,
            @Query("returnerrorsnow") returnErrors: Boolean,
            @Query("version") siVersion: String,
            @Body data: String
        ): String

        /**
         * Sends the file as a multipart part, with its name passed as a query parameter.
         */
        @POST("session{sessionId}/voicemail.wav")
        @Multipart
        suspend fun uploadVoicemailFile(
            @Path("sessionId") sessionId: String,
            @Query("filename") filename: String,
            @Query("version") siVersion: String,
            @Part file: MultipartBody.Part
        ): ResponseBody?

        @GET("session{sessionId}/data.js")
        suspend fun getData(
            @Path("sessionId") sessionId: String,
            @Query("returnerrorsnow") returnErrors: Boolean,
            @Query("version") siVersion: String,
            @Query("data") siName: String
        ): String
    }

    /**
     * The first use of this property is what triggers building the Retrofit client.
     */
    private val commPortalApi: CommPortalApi by lazy { retrofit.create(CommPortalApi::class.java) }

    /**
     * Used as the version when neither the request nor the server gives one, and always accepted
     * by isSupportedVersion.
     */
    internal val apiVersion = DeferredAction("7.4")

    /**
     * Posts the voicemail to forward, then reads back the voicemail messages to check
     * for update errors reported by the server.
     */
    suspend fun forwardVoicemail(
        forwardProperties: SIBodyVoicemailToForward,
        returnErrorsNow: Boolean
    ): Outcome<*, SiError> =
            when (val postResult = postServiceIndication(VoicemailToForwardRequest, forwardProperties, null, returnErrorsNow)) {
                is Outcome.Success -> when (val result = getServiceIndication(VoicemailMessagesRequest, null, false)) {
                    is Outcome.Success -> {
                        // Null errors count as no errors.
                        val updateErrors = result.data.errors.orEmpty()

                        if (updateErrors.isNotEmpty()) {
                            // The errors come from the read-back, not from the post itself.
                            log.info("Update errors were present in the response: $updateErrors")
                            Outcome.Failure(SiError.UpdateError(updateErrors))
                        } else {
                            // With no errors, the post's own success result is returned.
                            postResult
                        }
                    }

                    is Outcome.Failure -> result
                }

                is Outcome.Failure -> postResult
            }

    /**
     * May return null when the server version is not yet known.
     */
    fun getServerVersion() = commPortalSessionRepository.getServerVersion()

    /**
     * The newer request is tried first; when neither is supported, Unauthorized is returned
     * without any network call.
     */
    suspend fun getAdditionalIdentities(): Outcome<SIResponseAllSIObjects<SIResponseAdditionalIdentityList>, SiError> =
            listOf(
                AdditionalIdentities9630Request,
                AdditionalIdentities9520Request
            ).firstOrNull { isSupportedVersion(it) }
                    ?.let { request -> getServiceIndication(request, null, true) } ?: Outcome.Failure(
                SiError.Unauthorized
            )

    /** Reads the service indication of [request] and gives the data it holds. */
    internal suspend inline fun <reified T> makeNetworkRequest(request: ServiceRequest<T>): Outcome<T?, SiError> =
            when (val outcome = getServiceIndication(request, null, true)) {
                is Outcome.Success -> Outcome.Success(outcome.data.payload)
                is Outcome.Failure -> outcome
            }

    /**
     * A request with no filter is always supported. Otherwise its filter version must be at most
     * the server version, or equal apiVersion when the server version is unknown or older.
     */
    private fun <T> isSupportedVersion(request: ServiceRequest<T>): Boolean {
        val latestVersion = request.requestFilter?.let { DeferredAction(it) } ?: return true
        return getServerVersion()?.let { serverVersion -> latestVersion <= serverVersion } == true ||
                latestVersion == apiVersion
    }

    internal suspend inline fun <reified T> getServiceIndication(
        request: ServiceRequest<T>,
        queryParams: List<String>?,
        returnErrors: Boolean
    ): Outcome<SIResponseAllSIObjects<T>, SiError> = makeRequest(request) {
        // apiName X with params a=1 and b=2 gives the query X?a=1&b=2; null params send the bare
        // apiName.
        val query = queryParams?.let { params ->
            StringBuilder().apply {
                append(request.apiName)
                append("?")
                append(params.joinToString("&"))
            }.toString()
        } ?: request.apiName

        val version = getVersionForRequest(request)
        log.info("getServiceIndication $query version=$version returnErrors=$returnErrors")
        // Runs only inside makeRequest, which has already checked that a session id exists.
        val response = commPortalApi.getData(
            sessionId = getSessionId()!!,
            returnErrors = returnErrors,
            siVersion = version.versionString,
            siName = query
        )
        try {
            // The reified T gives Moshi the element type that generic erasure would otherwise
            // lose.
            val parameterizedType = Types.newParameterizedType(
                SIResponseAllSIObjects::class.java,
                T::class.java
            )
            // The non-null assertion throws when the body parses to JSON null.
            moshi.adapter<SIResponseAllSIObjects<T>>(parameterizedType).fromJson(response)!!
        } catch (e: MessageException) {
            // The raw response is logged for diagnosis and the exception is rethrown unchanged.
            log.error("Error parsing response: $response")
            throw e
        }
    }

    internal suspend inline fun <reified T> postServiceIndication(
        request: ServiceRequest<*>,
        payload: T,
        identity: SIObjectIdentity?,
        returnErrors: Boolean
    ): Outcome<Nothing?, SiError> = makeRequest(request) {
        val version = getVersionForRequest(request)

        // The payload is wrapped as a single object carrying the request's apiName and optional
        // identity.
        val body = SIResponseAllSIObjects(
            listOf(
                SIResponseSIObject(payload, request.apiName, objectIdentity = identity)
            )
        )
        val parameterizedType =
            Types.newParameterizedType(SIResponseAllSIObjects::class.java, T::class.java)

        val json = moshi.adapter<SIResponseAllSIObjects<T>>(parameterizedType).toJson(body)

        commPortalApi.saveData(
            sessionId = getSessionId()!!,
            returnErrors = returnErrors,
            siVersion = version.versionString,
            data = json
        )
        // The server's reply is discarded, so success carries no data.
        null
    }

    /** Posts data as the service indication of serviceIndication. */
    internal suspend inline fun <reified T> makePostIndication(serviceIndication: ServiceRequest<T>, data: T): NetworkResult =
        if (postServiceIndication(serviceIndication, data, null, true) is Outcome.Success) NetworkResult.Success else NetworkResult.Failure

    /**
     * The checks run in a fixed order, and each failure maps to its own SiError without touching
     * the network.
     */
    internal suspend fun <T> makeRequest(
        request: ServiceRequest<*>,
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
        block: suspend () -> T
    ): Outcome<T, SiError> = getSessionId().let { sessionId ->
        when {
            // Disconnected means there is no session to send with.
            sessionId == null -> {
                log.warn(
                        "Unable to make request as no session id - ${request.apiName}")
                Outcome.Failure(SiError.Disconnected)
            }

            // Cancelled marks a request not supported for this subscriber.
            !request.usesLatestVersion -> {
                log.warn(
                        "Not making request as SI is not supported for this subscriber - ${request.apiName}")
                Outcome.Failure(SiError.Cancelled)
            }

            // Unauthorized marks a request version newer than the server supports.
            !isSupportedVersion(request) -> {
                log.warn("Not making request as SI is not supported by the current EAS's CommPortal API version - ${request.apiName}")
                Outcome.Failure(SiError.Unauthorized)
            }

            else -> withContext(dispatcher) { this@CommPortalService.performRequest { block() } }
        }
    }

    /** A service-indication request built and sent as one step. */
    interface RequestBuilder<T> {
        /**
         * Returns the outcome directly; unlike the other makeRequest, no checks or dispatcher
         * switch are applied.
         */
        suspend fun send(): Outcome<T, SiError>
    }

    /** Sends the request that [requestBuilder] builds for [request]. */
    internal suspend fun <T> makeRequest(request: ServiceRequest<*>, requestBuilder: RequestBuilder<T>): Outcome<T, SiError> {
        // Only logs, then delegates everything to the builder.
        log.info("makeRequest ${request.apiName}")
        return requestBuilder.send()
    }

    internal fun getSessionId(): String? {
        // Locks on this instance so every read of the session id is serialized.
        synchronized(this) { return commPortalSessionRepository.sessionId }
    }

    /**
     * An explicit request version wins unless it is the latest-version marker; then the server
     * version is used, and apiVersion last.
     */
    internal fun getVersionForRequest(request: ServiceRequest<*>): DeferredAction =
            request.version?.takeIf { it != "use latest version possible" }?.let { DeferredAction(it) } ?: getServerVersion() ?: apiVersion

    /**
     * Gives other callers the same lazily built API.
     */
    internal fun getCommPortalApi(): CommPortalApi = commPortalApi

    companion object {
        /** The hunt group members as the server's member objects, to post back. */
        fun extractMemberPreferences(members: List<MlhgMember>): List<SIMultiLineHuntGroupMember> =
                members.map {
                    // Arguments are passed by position, so this order must match the member
                    // class's constructor.
                    SIMultiLineHuntGroupMember(it.memberDirectoryNumber, it.isLoginLogoutSupported, it.isLoggedIn,
                            it.subscriberType, it.intercomDialingCode, it.name, it.department)
                }

        /**
         * a gives a/, while a/ is returned unchanged, so joined URL parts never lose their
         * separator.
         */
        private fun withTrailingSlash(input: String): String =
                if (input.endsWith("/")) {
                    input
                } else {
                    "$input/"
                }

        /**
         * One logger is shared by all instances and exposed read-only through logger.
         */
        private val log = AppLog2(CommPortalService::class.java)
        val logger get() = log
    }
}
