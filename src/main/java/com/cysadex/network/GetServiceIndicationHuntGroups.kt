/*
 * Retrieves hunt groups for a service indication as SIResponseAllSIObjects of
 * SIMultiLineHuntGroupList. The path is built from settings.apiName and any query parameters, then
 * fetched from the CommPortal API under the current session. The text is decoded with a Moshi
 * adapter for the parameterized type.
 */
package com.cysadex.network

import max.MessageLogger3
import com.cysadex.network.si.responses.SIMultiLineHuntGroupList
import com.cysadex.network.si.responses.SIResponseAllSIObjects
import max.MessageException
import max.ServiceRequest
import com.squareup.moshi.Types

internal suspend fun getServiceIndicationHuntGroups(
    queryParams: List<String>?,
    settings: ServiceRequest<*>,
    service: CommPortalService,
    returnErrors: Boolean
): SIResponseAllSIObjects<SIMultiLineHuntGroupList> {

    val apiName = if (queryParams == null) {
        settings.apiName
    } else {
        settings.apiName + "?" + queryParams.joinToString("&")
    }
    // The version comes from settings and is sent as version.versionString alongside the request.
    val version = service.getVersionForRequest(settings)
    CommPortalService.logger.info("getServiceIndication $apiName version=$version returnErrors=$returnErrors")
    // returnErrors is passed through unchanged to getData, and getSessionId() must be non-null or
    // !! throws here.
    val jsonString = service.getCommPortalApi().getData(
            service.getSessionId()!!, returnErrors, version.versionString, apiName)
    val type = Types.newParameterizedType(
            SIResponseAllSIObjects::class.java, SIMultiLineHuntGroupList::class.java)
    val jsonAdapter = service.moshi.adapter<SIResponseAllSIObjects<SIMultiLineHuntGroupList>>(type)
    return try {
        // The !! turns a null decode result into an exception. Other exceptions propagate without
        // the response being logged.
        jsonAdapter.fromJson(jsonString)!!
    } catch (e: MessageException) {
        MessageLogger3.log("Error parsing response: ", jsonString, CommPortalService.logger)
        throw e
    }
}
