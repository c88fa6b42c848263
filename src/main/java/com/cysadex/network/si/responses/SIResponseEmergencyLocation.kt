package com.cysadex.network.si.responses

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An emergency location, as received from si
 */
@JsonClass(generateAdapter = true)
internal data class SIResponseEmergencyLocation(
    @field:Json(name = "BSSID") val bssid: String?,
    @field:Json(name = "PublicIP") val publicIP: String?,
    @field:Json(name = "InternalSubnet") val internalSubnet: String?,
    @field:Json(name = "CivicAddress") val civicAddress: SIResponseCivicAddress
)
