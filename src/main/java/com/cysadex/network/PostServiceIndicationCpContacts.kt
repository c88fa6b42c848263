/*
 * Saves contact data by wrapping the body in a one-element SIResponseAllSIObjects, serializing it
 * with Moshi and passing the JSON to saveData. It returns nothing, and any result from saveData is
 * discarded.
 */
package com.cysadex.network

import com.cysadex.network.si.responses.SIObjectIdentity
import com.cysadex.network.si.responses.SIResponseAllSIObjects
import com.cysadex.network.si.responses.SIResponseCPContacts
import com.cysadex.network.si.responses.SIResponseSIObject
import max.ServiceRequest
import com.squareup.moshi.Types

internal suspend fun postServiceIndicationCpContacts(
    service: CommPortalService,
    settings: ServiceRequest<*>,
    body: Any,
    identity: SIObjectIdentity,
    returnErrors: Boolean
) {
    val version = service.getVersionForRequest(settings)
    // The target is named only inside the JSON: siName carries settings.apiName and objectIdentity
    // carries identity, with no query string built.
    val containsBlock = SIResponseAllSIObjects(listOf(SIResponseSIObject(
            siData = body, siName = settings.apiName, objectIdentity = identity)))
    val jsonString = service.moshi.adapter<SIResponseAllSIObjects<*>>(
            Types.newParameterizedType(SIResponseAllSIObjects::class.java, SIResponseCPContacts::class.java))
                    .toJson(containsBlock)
    // The session must exist, or the !! throws after serialization but before sending.
    service.getCommPortalApi().saveData(service.getSessionId()!!, returnErrors, version.versionString, jsonString)
}
