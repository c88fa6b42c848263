package com.cysadex.network.si.responses

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The emergency locations list as received from SI
 */
@JsonClass(generateAdapter = true)
internal data class SIResponseEmergencyLocationList(
    @field:Json(name = "EmergencyLocation")
    val emergencyLocations: List<SIResponseEmergencyLocation>?
)
