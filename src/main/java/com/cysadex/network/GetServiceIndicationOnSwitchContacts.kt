/*
 * Fetches on-switch business group contacts for a service indication as SIResponseAllSIObjects of
 * SIResponseOnSwitchBGContacts. The request path joins settings.apiName and any query parameters,
 * and getData receives the session id, returnErrors and the request version.
 */
package com.cysadex.network

import max.MessageLogger3
import com.cysadex.network.si.responses.SIResponseAllSIObjects
import com.cysadex.network.si.responses.SIResponseOnSwitchBGContacts
import max.MessageException
import max.ServiceRequest
import com.squareup.moshi.Types

internal suspend fun getServiceIndicationOnSwitchContacts(
    queryParams: List<String>?,
    settings: ServiceRequest<*>,
    service: CommPortalService,
    returnErrors: Boolean
): SIResponseAllSIObjects<SIResponseOnSwitchBGContacts> {

    val apiName = if (queryParams == null) {
        settings.apiName
    } else {
        settings.apiName + "?" + queryParams.joinToString("&")
    }
    val version = service.getVersionForRequest(settings)
    CommPortalService.logger.info("getServiceIndication $apiName version=$version returnErrors=$returnErrors")
    // If there is no current session, getSessionId() is null and the !! throws before getData
    // runs.
    val jsonString = service.getCommPortalApi().getData(
            service.getSessionId()!!, returnErrors, version.versionString, apiName)
    val type = Types.newParameterizedType(
            SIResponseAllSIObjects::class.java, SIResponseOnSwitchBGContacts::class.java)
    val jsonAdapter = service.moshi.adapter<SIResponseAllSIObjects<SIResponseOnSwitchBGContacts>>(type)
    return try {
        // MessageException is logged together with the raw reply and rethrown. A null decode
        // result throws through the !!.
        jsonAdapter.fromJson(jsonString)!!
    } catch (e: MessageException) {
        MessageLogger3.log("Error parsing response: ", jsonString, CommPortalService.logger)
        throw e
    }
}
