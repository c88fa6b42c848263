/*
 * Wraps an optional list of additional identities read from the AdditionalIdentity key.
 */
package com.cysadex.network.si.responses

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SIResponseAdditionalIdentityList(
    @Json(name = "AdditionalIdentity") val additionalIdentities: List<SIResponseAdditionalIdentity>?
)
