/*
 * Wraps the members read from a response's Member key, null when that key is missing.
 */
package com.cysadex.network.si.responses

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class SIMultiLineHuntGroupMemberList(
    @Json(name = "Member") val groupMember: List<SIMultiLineHuntGroupMember>?
)
