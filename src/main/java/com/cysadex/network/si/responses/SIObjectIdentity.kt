/*
 * Four optional strings, each null by default; the JSON key identity maps to additionalIdentity.
 */
package com.cysadex.network.si.responses

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class SIObjectIdentity(
    @Json(name = "bg") val bg: String? = null,
    @Json(name = "mlhg") val mlhg: String? = null,
    @Json(name = "dn") val dn: String? = null,
    @Json(name = "identity") val additionalIdentity: String? = null
)
