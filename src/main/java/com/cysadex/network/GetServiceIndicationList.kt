/*
 * Fetches a service indication whose objects are left untyped. It builds the same path as the
 * typed fetches, calls getData with the session id and version, and decodes the reply into
 * SIResponseAllSIObjects of List<*>.
 */
package com.cysadex.network

import max.MessageLogger3
import com.cysadex.network.si.responses.SIResponseAllSIObjects
import max.MessageException
import max.ServiceRequest
import com.squareup.moshi.Types

internal suspend fun getServiceIndicationList(
    queryParams: List<String>?,
    settings: ServiceRequest<*>,
    service: CommPortalService,
    returnErrors: Boolean
): SIResponseAllSIObjects<List<*>> {

    val apiName = if (queryParams == null) {
        settings.apiName
    } else {
        settings.apiName + "?" + queryParams.joinToString("&")
    }
    val version = service.getVersionForRequest(settings)
    CommPortalService.logger.info("getServiceIndication $apiName version=$version returnErrors=$returnErrors")
    val jsonString = service.getCommPortalApi().getData(
            service.getSessionId()!!, returnErrors, version.versionString, apiName)
    // The raw List class has no element type, so Moshi fills each list with its generic values:
    // maps, lists, strings, doubles, booleans or nulls, not model classes.
    val type = Types.newParameterizedType(SIResponseAllSIObjects::class.java, List::class.java)
    val jsonAdapter = service.moshi.adapter<SIResponseAllSIObjects<List<*>>>(type)
    return try {
        jsonAdapter.fromJson(jsonString)!!
    } catch (e: MessageException) {
        MessageLogger3.log("Error parsing response: ", jsonString, CommPortalService.logger)
        throw e
    }
}
