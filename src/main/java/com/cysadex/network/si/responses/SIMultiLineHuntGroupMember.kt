/*
 * Describes one hunt group member as the JSON carries it. intercomDialingCode and name may be
 * null, while the other five fields are required when reading.
 */
package com.cysadex.network.si.responses

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class SIMultiLineHuntGroupMember(
    @Json(name = "MemberDirectoryNumber") val memberDirectoryNumber: String,
    @Json(name = "LoginLogoutSupported") val isLoginLogoutSupported: Boolean,
    @Json(name = "LoggedIn") val isLoggedIn: Boolean,
    @Json(name = "SubscriberType") val subscriberType: String,
    @Json(name = "IntercomDialingCode") val intercomDialingCode: String?,
    @Json(name = "Name") val name: String?,
    @Json(name = "Department") val department: String
)
