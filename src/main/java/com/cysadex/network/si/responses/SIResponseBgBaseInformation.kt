/*
 * Holds the required HasEmergencyLocations flag from a base-information response.
 */
package com.cysadex.network.si.responses

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SIResponseBgBaseInformation(
    @Json(name = "HasEmergencyLocations") val hasEmergencyLocations: Boolean
)
