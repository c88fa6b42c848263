/*
 * Requests a service indication's emergency location list and decodes the JSON reply into
 * SIResponseAllSIObjects of SIResponseEmergencyLocationList. The path is built from
 * settings.apiName, the version comes from the service, and the session id identifies the caller.
 */
package com.cysadex.network

import max.MessageLogger3
import com.cysadex.network.si.responses.SIResponseAllSIObjects
import com.cysadex.network.si.responses.SIResponseEmergencyLocationList
import max.MessageException
import max.ServiceRequest
import com.squareup.moshi.Types

internal suspend fun getServiceIndicationEmergencyLocations(
    queryParams: List<String>?,
    settings: ServiceRequest<*>,
    service: CommPortalService,
    returnErrors: Boolean
): SIResponseAllSIObjects<SIResponseEmergencyLocationList> {

    val apiName = if (queryParams == null) {
        settings.apiName
    } else {
        settings.apiName + "?" + queryParams.joinToString("&")
    }
    val version = service.getVersionForRequest(settings)
    CommPortalService.logger.info("getServiceIndication $apiName version=$version returnErrors=$returnErrors")
    // A session must already exist: if getSessionId() returns null, the !! throws before any
    // request is made.
    val jsonString = service.getCommPortalApi().getData(
            service.getSessionId()!!, returnErrors, version.versionString, apiName)
    val type = Types.newParameterizedType(
            SIResponseAllSIObjects::class.java, SIResponseEmergencyLocationList::class.java)
    val jsonAdapter = service.moshi.adapter<SIResponseAllSIObjects<SIResponseEmergencyLocationList>>(type)
    return try {
        // The !! throws if the text decodes to null, as the JSON literal null does. Only
        // MessageException has the raw text logged before it is rethrown.
        jsonAdapter.fromJson(jsonString)!!
    } catch (e: MessageException) {
        MessageLogger3.log("Error parsing response: ", jsonString, CommPortalService.logger)
        throw e
    }
}
