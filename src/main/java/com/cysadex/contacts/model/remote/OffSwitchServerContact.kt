/*
 * Binds the JSON keys "ExternalDirectoryNumber", "ShortCode" and "Name" to three nullable
 * properties.
 */
package com.cysadex.contacts.model.remote

import max.AbstractDisposable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OffSwitchServerContact(
  @Json(name = "ExternalDirectoryNumber") val directoryNumber: String?,
  @Json(name = "ShortCode") val intercomCode: String?,
  @Json(name = "Name") val name: String?) : AbstractDisposable()
