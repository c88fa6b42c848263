package com.cysadex.network.si.responses

import com.cysadex.contacts.model.remote.OffSwitchServerContact
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A container for the response of a List<OffSwitchServerContact>
 *
 * @JsonClass model to allow Moshi to deserialize the server response using code generated
 * at compile time. The generated adapter can be accessed through Moshi to deserialize JSON.
 */
@JsonClass(generateAdapter = true)
internal data class SIResponseOffSwitchBGContacts(
        @field:Json(name = "ShortCode")
        val contacts: List<OffSwitchServerContact>?)
