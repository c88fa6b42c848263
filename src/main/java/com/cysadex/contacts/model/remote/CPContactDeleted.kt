/*
 * Holds one nullable value, read from and written to JSON under the key "UID".
 */
package com.cysadex.contacts.model.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CPContactDeleted(
  @Json(name = "UID") val uid: String?)
