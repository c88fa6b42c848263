/*
 * Loads the members of hunt groups for a service indication and decodes them into
 * SIResponseAllSIObjects of SIMultiLineHuntGroupMemberList. The path is built from
 * settings.apiName and any query parameters, then fetched with the session id and request version.
 * If decoding raises MessageException, the raw reply is logged before the exception is rethrown.
 */
package com.cysadex.network

import max.MessageLogger3
import com.cysadex.network.si.responses.SIMultiLineHuntGroupMemberList
import com.cysadex.network.si.responses.SIResponseAllSIObjects
import max.MessageException
import max.ServiceRequest
import com.squareup.moshi.Types

internal suspend fun getServiceIndicationHuntGroupMembers(
    queryParams: List<String>?,
    settings: ServiceRequest<*>,
    service: CommPortalService,
    returnErrors: Boolean
): SIResponseAllSIObjects<SIMultiLineHuntGroupMemberList> {

    // A null list means no query string at all, while ["k=v"] on "m" produces "m?k=v".
    val apiName = if (queryParams == null) {
        settings.apiName
    } else {
        settings.apiName + "?" + queryParams.joinToString("&")
    }
    val version = service.getVersionForRequest(settings)
    CommPortalService.logger.info("getServiceIndication $apiName version=$version returnErrors=$returnErrors")
    val jsonString = service.getCommPortalApi().getData(
            service.getSessionId()!!, returnErrors, version.versionString, apiName)
    val type = Types.newParameterizedType(SIResponseAllSIObjects::class.java, SIMultiLineHuntGroupMemberList::class.java)
    val jsonAdapter = service.moshi.adapter<SIResponseAllSIObjects<SIMultiLineHuntGroupMemberList>>(type)
    return try {
        jsonAdapter.fromJson(jsonString)!!
    } catch (e: MessageException) {
        MessageLogger3.log("Error parsing response: ", jsonString, CommPortalService.logger)
        throw e
    }
}
