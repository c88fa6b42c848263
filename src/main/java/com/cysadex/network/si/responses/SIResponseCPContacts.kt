/*
 * Wraps an optional list of server contacts read from the Contact key of the response.
 */
package com.cysadex.network.si.responses

import com.cysadex.contacts.model.remote.CPServerContact
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SIResponseCPContacts(
    @Json(name = "Contact") val contacts: List<CPServerContact>?
)
