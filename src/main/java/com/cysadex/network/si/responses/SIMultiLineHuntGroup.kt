/*
 * Models a multi-line hunt group read from JSON. Type, name, department and member count must be
 * present, while the login state, login support and logged-in member count may be null or absent.
 */
package com.cysadex.network.si.responses

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SIMultiLineHuntGroup(
    @Json(name = "GroupType")
    val groupType: String,

    @Json(name = "Name")
    val name: String,

    @Json(name = "Department")
    val department: String,

    @Json(name = "LoggedIn")
    val isLoggedIn: Boolean?,

    @Json(name = "LoginLogoutSupported")
    val isLoginLogoutSupported: Boolean?,

    @Json(name = "NumberOfMembers")
    val numberOfMembers: Int,

    @Json(name = "NumberOfLoggedInMembers")
    val numberOfLoggedInMembers: Int?,

)
