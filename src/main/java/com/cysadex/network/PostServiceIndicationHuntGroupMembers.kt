/*
 * Saves hunt group member data by wrapping the body in a one-element SIResponseAllSIObjects,
 * serializing it to JSON and sending it through saveData. It returns nothing.
 */
package com.cysadex.network

import com.cysadex.network.si.responses.SIMultiLineHuntGroupMemberList
import com.cysadex.network.si.responses.SIObjectIdentity
import com.cysadex.network.si.responses.SIResponseAllSIObjects
import com.cysadex.network.si.responses.SIResponseSIObject
import max.ServiceRequest
import com.squareup.moshi.Types

internal suspend fun postServiceIndicationHuntGroupMembers(
    service: CommPortalService,
    settings: ServiceRequest<*>,
    body: Any,
    identity: SIObjectIdentity,
    returnErrors: Boolean
) {
    val version = service.getVersionForRequest(settings)
    // siName takes settings.apiName and objectIdentity takes identity, so the object is addressed
    // by these fields rather than by a path.
    val containsBlock = SIResponseAllSIObjects(listOf(SIResponseSIObject(
            siData = body, siName = settings.apiName, objectIdentity = identity)))
    // The adapter is requested for SIResponseAllSIObjects of SIMultiLineHuntGroupMemberList, while
    // the body is passed in as Any.
    val jsonString = service.moshi.adapter<SIResponseAllSIObjects<*>>(
            Types.newParameterizedType(SIResponseAllSIObjects::class.java, SIMultiLineHuntGroupMemberList::class.java))
            .toJson(containsBlock)
    service.getCommPortalApi().saveData(service.getSessionId()!!, returnErrors, version.versionString, jsonString)
}
