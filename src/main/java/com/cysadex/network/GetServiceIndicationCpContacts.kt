/*
 * Fetches the contact objects of a service indication and decodes them from JSON. The path is
 * settings.apiName plus optional query parameters. It is sent to the CommPortal API with the
 * session id and the version chosen for the request, and Moshi turns the reply into
 * SIResponseAllSIObjects of SIResponseCPContacts.
 */
package com.cysadex.network

import max.MessageLogger3
import com.cysadex.network.si.responses.SIResponseAllSIObjects
import com.cysadex.network.si.responses.SIResponseCPContacts
import max.MessageException
import max.ServiceRequest
import com.squareup.moshi.Types

internal suspend fun getServiceIndicationCpContacts(
    queryParams: List<String>?,
    settings: ServiceRequest<*>,
    service: CommPortalService,
    returnErrors: Boolean
): SIResponseAllSIObjects<SIResponseCPContacts> {

    val apiName = if (queryParams == null) {
        settings.apiName
    } else {
        // Parameters are joined with "&" after a single "?", so ["a=1","b=2"] on "x" gives
        // "x?a=1&b=2"; an empty list leaves "x?".
        settings.apiName + "?" + queryParams.joinToString("&")
    }
    val version = service.getVersionForRequest(settings)
    CommPortalService.logger.info("getServiceIndication $apiName version=$version returnErrors=$returnErrors")
    val jsonString = service.getCommPortalApi().getData(
            service.getSessionId()!!, returnErrors, version.versionString, apiName)
    val type = Types.newParameterizedType(SIResponseAllSIObjects::class.java, SIResponseCPContacts::class.java)
    val jsonAdapter = service.moshi.adapter<SIResponseAllSIObjects<SIResponseCPContacts>>(type)
    return try {
        jsonAdapter.fromJson(jsonString)!!
    } catch (e: MessageException) {
        MessageLogger3.log("Error parsing response: ", jsonString, CommPortalService.logger)
        throw e
    }
}
