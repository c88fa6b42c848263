/*
 * Holds one update error reported by SI; all three string fields are nullable and read from JSON
 * keys of the same names.
 */
package com.cysadex.network.si.responses

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class SIUpdateError(
    @field:Json(name = "type")
    val type: String?,
    @field:Json(name = "field")
    val field: String?,
    @field:Json(name = "resultDetail")
    val resultDetail: String?
)
