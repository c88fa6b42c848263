/*
 * Carries one contact exchanged as JSON, with each property bound to a capitalised key such as
 * "GivenName". Every property is nullable, so a partial object still builds. The five phone
 * numbers are var and can be reassigned after parsing, while the rest stay fixed.
 */
package com.cysadex.contacts.model.remote

import max.ContactEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CPServerContact(
  @Json(name = "UID") val uid: String?,
  @Json(name = "GivenName") val givenName: String?,
  @Json(name = "FamilyName") val familyName: String?,
  @Json(name = "Nickname") val nickname: String?,
  @Json(name = "JobTitle") val jobTitle: String?,
  @Json(name = "Organization") val organization: String?,
  @Json(name = "HomePhone") var homePhone: String?,
  @Json(name = "WorkPhone") var workPhone: String?,
  @Json(name = "CellPhone") var cellPhone: String?,
  @Json(name = "Fax") var fax: String?,
  @Json(name = "OtherPhone") var otherPhone: String?,
  @Json(name = "PreferredPhone") val preferredPhone: RemotePhoneType?,
  @Json(name = "Email1") val email1: String?,
  @Json(name = "Email2") val email2: String?,
  @Json(name = "PreferredEmail") val preferredEmail: RemoteEmailType?,
  @Json(name = "SMS") val sms: String?) : ContactEntity
