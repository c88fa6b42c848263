/*
 * Fetches off-switch business group contacts for a service indication and decodes them into
 * SIResponseAllSIObjects of SIResponseOffSwitchBGContacts. The path from settings.apiName and
 * query parameters is sent under the session id and request version.
 */
package com.cysadex.network

import max.MessageLogger3
import com.cysadex.network.si.responses.SIResponseAllSIObjects
import com.cysadex.network.si.responses.SIResponseOffSwitchBGContacts
import max.MessageException
import max.ServiceRequest
import com.squareup.moshi.Types

internal suspend fun getServiceIndicationOffSwitchContacts(
    queryParams: List<String>?,
    settings: ServiceRequest<*>,
    service: CommPortalService,
    returnErrors: Boolean
): SIResponseAllSIObjects<SIResponseOffSwitchBGContacts> {

    val apiName = if (queryParams == null) {
        settings.apiName
    } else {
        // ["a=1","b=2"] on "x" yields "x?a=1&b=2". A null list sends settings.apiName alone.
        settings.apiName + "?" + queryParams.joinToString("&")
    }
    val version = service.getVersionForRequest(settings)
    CommPortalService.logger.info("getServiceIndication $apiName version=$version returnErrors=$returnErrors")
    val jsonString = service.getCommPortalApi().getData(
            service.getSessionId()!!, returnErrors, version.versionString, apiName)
    val type = Types.newParameterizedType(
            SIResponseAllSIObjects::class.java, SIResponseOffSwitchBGContacts::class.java)
    val jsonAdapter = service.moshi.adapter<SIResponseAllSIObjects<SIResponseOffSwitchBGContacts>>(type)
    return try {
        // If the text decodes to null, the !! throws. On MessageException the raw JSON is logged
        // first, then the same exception is rethrown.
        jsonAdapter.fromJson(jsonString)!!
    } catch (e: MessageException) {
        MessageLogger3.log("Error parsing response: ", jsonString, CommPortalService.logger)
        throw e
    }
}
