package com.cysadex.network.si.responses

import com.cysadex.contacts.model.remote.OnSwitchServerContact
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A container for the response of a List<OnSwitchServerContact>
 *
 * @JsonClass model to allow Moshi to deserialize the server response using code generated
 * at compile time. The generated adapter can be accessed through Moshi to deserialize JSON.
 */
@JsonClass(generateAdapter = true)
internal data class SIResponseOnSwitchBGContacts(
        @field:Json(name = "Subscriber")
        val contacts: List<OnSwitchServerContact>?)
