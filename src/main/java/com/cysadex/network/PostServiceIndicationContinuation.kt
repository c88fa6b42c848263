package com.cysadex.network

import com.cysadex.network.si.responses.SIObjectIdentity
import com.cysadex.network.si.responses.SIResponseAllSIObjects
import com.cysadex.network.si.responses.SIResponseSIObject
import max.ServiceRequest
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
