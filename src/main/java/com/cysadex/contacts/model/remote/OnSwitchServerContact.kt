/*
 * Binds "DirectoryNumber", "IntercomDialingCode", "Name", "SubscriberUID" and "AdditionalNumber"
 * to properties. Only subscriberUid is non-null, and isAdditionalNumber is false when a
 * constructor call omits it.
 */
package com.cysadex.contacts.model.remote

import max.AbstractDisposable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OnSwitchServerContact(
  @Json(name = "DirectoryNumber") val directoryNumber: String?,
  @Json(name = "IntercomDialingCode") val intercomCode: String?,
  @Json(name = "Name") val name: String?,
  @Json(name = "SubscriberUID") val subscriberUid: String,
  @Json(name = "AdditionalNumber") val isAdditionalNumber: Boolean? = false) : AbstractDisposable()
