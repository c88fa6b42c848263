/*
 * Holds the hunt groups read from a response's Group key, null when that key is missing.
 */
package com.cysadex.network.si.responses

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class SIMultiLineHuntGroupList(
    @Json(name = "Group") val group: List<SIMultiLineHuntGroup>?
)
