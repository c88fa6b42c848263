/*
 * Holds one additional identity: a required number and an optional flag for outgoing caller ID
 * use.
 */
package com.cysadex.network.si.responses

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SIResponseAdditionalIdentity(
    @Json(name = "Identity") val e164Number: String,
    @Json(name = "UseAdditionalIDAsCIDOnOrigCalls") val useAsCallerIdOnOutgoingCalls: Boolean?
)
