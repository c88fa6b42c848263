package com.cysadex.network

import com.cysadex.network.si.responses.SIObjectIdentity
import com.cysadex.network.si.responses.SIResponseAllSIObjects
import com.cysadex.network.si.responses.SIResponseSIObject
import max.ServiceRequest
import max.SiError
import max.RequestOutcome as Outcome
import com.squareup.moshi.Types

/**
 * Wraps one SI object in an all-objects envelope and saves it; atomicSet is passed through to
 * saveData unchanged.
 */
internal suspend fun CommPortalService.postServiceIndicationContinuation(
    siRequest: ServiceRequest<*>,
    siData: Any,
    objectIdentity: SIObjectIdentity?,
    atomicSet: Boolean
) {
    // Uses the version for this request rather than the service-wide apiVersion, which the
    // voicemail upload uses.
    val version = this.getVersionForRequest(siRequest)
    val siObject = SIResponseSIObject(siData, siRequest.apiName, objectIdentity = objectIdentity)
    val allSiObjectsBody = SIResponseAllSIObjects(listOf(siObject))
    val allSiObjectsType =
        Types.newParameterizedType(SIResponseAllSIObjects::class.java, Any::class.java)
    val allSiObjectsAdapter = moshi.adapter<SIResponseAllSIObjects<*>>(allSiObjectsType)
    // Throws NullPointerException if there is no session id.
    this.getCommPortalApi().saveData(
        this.getSessionId()!!,
        atomicSet,
        version.versionString,
        allSiObjectsAdapter.toJson(allSiObjectsBody)
    )
}

/**
 * Saves one SI object for [siRequest] (its data and the identity of the object it updates) when
 * sent through CommPortalService.makeRequest. The server's reply carries no data: with
 * [isExpectingAnyResponse] any successful reply counts as success, and the result is null.
 */
class PostServiceIndicationContinuation(
    private val commPortalService: CommPortalService,
    private val siRequest: ServiceRequest<*>,
    private val siData: Any,
    private val objectIdentity: SIObjectIdentity?,
    private val isExpectingAnyResponse: Boolean = true,
    private val atomicSet: Boolean = false
) : CommPortalService.RequestBuilder<Any?> {

    override suspend fun send(): Outcome<Any?, SiError> =
        commPortalService.makeRequest(siRequest) {
            commPortalService.postServiceIndicationContinuation(siRequest, siData, objectIdentity, atomicSet)
            null
        }
}
