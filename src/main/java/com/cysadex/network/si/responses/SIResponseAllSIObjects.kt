/*
 * Wraps the data array; payload and errors come from its first element, so an empty array throws.
 */
package com.cysadex.network.si.responses

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SIResponseAllSIObjects<out T>(
    @Json(name = "data") val siObjects: List<SIResponseSIObject<T>>
) {
    val payload = siObjects.first().siData
    val errors = siObjects.first().updateErrors
}
