/*
 * Converts CPServerContact to and from a flat JSON object of sixteen keys. fromJson walks the
 * object once, matches each key against the options table, stores the value in a local and then
 * builds the contact from those locals. toJson writes the same sixteen keys in the same order. One
 * String adapter serves all fourteen text fields, and two more handle the preferred phone and
 * email types.
 */
package com.cysadex.contacts.model.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * ```
 * data class CPServerContact (
 *   val uid: String?,
 *   val givenName: String?,
 *   val familyName: String?,
 *   val nickname: String?,
 *   val jobTitle: String?,
 *   val organization: String?,
 *   var homePhone: String?,
 *   var workPhone: String?,
 *   var cellPhone: String?,
 *   var fax: String?,
 *   var otherPhone: String?,
 *   val preferredPhone: RemotePhoneType?,
 *   val email1: String?,
 *   val email2: String?,
 *   val preferredEmail: RemoteEmailType?,
 *   val sms: String?
 * )
 * ```
 */
class CPServerContactJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CPServerContact>() {
  /**
   * The position of each name is the index that selectName returns, and it must match the when
   * branches in fromJson. For example, "Fax" sits at 9, so its value lands in fax. Reordering this
   * list without the branches would put values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "UID",
    "GivenName",
    "FamilyName",
    "Nickname",
    "JobTitle",
    "Organization",
    "HomePhone",
    "WorkPhone",
    "CellPhone",
    "Fax",
    "OtherPhone",
    "PreferredPhone",
    "Email1",
    "Email2",
    "PreferredEmail",
    "SMS")

  /**
   * This adapter is shared by all fourteen String properties; "uid" only names the field for the
   * lookup and does not limit the adapter to that field.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uid")

  private val preferredPhoneAdapter: JsonAdapter<RemotePhoneType?> =
      moshi.adapter(RemotePhoneType::class.java, emptySet(), "preferredPhone")

  private val preferredEmailAdapter: JsonAdapter<RemoteEmailType?> =
      moshi.adapter(RemoteEmailType::class.java, emptySet(), "preferredEmail")

  /**
   * Every local starts null, so a key absent from the JSON leaves that property null. For
   * {"UID":"7","Nickname":"Bo"}, only uid and nickname are set.
   */
  override fun fromJson(reader: JsonReader): CPServerContact {
    var uid: String? = null
    var givenName: String? = null
    var familyName: String? = null
    var nickname: String? = null
    var jobTitle: String? = null
    var organization: String? = null
    var homePhone: String? = null
    var workPhone: String? = null
    var cellPhone: String? = null
    var fax: String? = null
    var otherPhone: String? = null
    var preferredPhone: RemotePhoneType? = null
    var email1: String? = null
    var email2: String? = null
    var preferredEmail: RemoteEmailType? = null
    var sms: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys give -1 and are skipped along with their values, so extra fields are ignored.
      // If a key appears twice, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> uid = stringAdapter.fromJson(reader)
        1 -> givenName = stringAdapter.fromJson(reader)
        2 -> familyName = stringAdapter.fromJson(reader)
        3 -> nickname = stringAdapter.fromJson(reader)
        4 -> jobTitle = stringAdapter.fromJson(reader)
        5 -> organization = stringAdapter.fromJson(reader)
        6 -> homePhone = stringAdapter.fromJson(reader)
        7 -> workPhone = stringAdapter.fromJson(reader)
        8 -> cellPhone = stringAdapter.fromJson(reader)
        9 -> fax = stringAdapter.fromJson(reader)
        10 -> otherPhone = stringAdapter.fromJson(reader)
        11 -> preferredPhone = preferredPhoneAdapter.fromJson(reader)
        12 -> email1 = stringAdapter.fromJson(reader)
        13 -> email2 = stringAdapter.fromJson(reader)
        14 -> preferredEmail = preferredEmailAdapter.fromJson(reader)
        15 -> sms = stringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject consumes the closing brace, leaving the reader positioned for whatever encloses
    // this object.
    reader.endObject()
    return CPServerContact(
      uid = uid,
      givenName = givenName,
      familyName = familyName,
      nickname = nickname,
      jobTitle = jobTitle,
      organization = organization,
      homePhone = homePhone,
      workPhone = workPhone,
      cellPhone = cellPhone,
      fax = fax,
      otherPhone = otherPhone,
      preferredPhone = preferredPhone,
      email1 = email1,
      email2 = email2,
      preferredEmail = preferredEmail,
      sms = sms
    )
  }

  override fun toJson(writer: JsonWriter, value: CPServerContact?) {
    // A null contact throws rather than being written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written on each call, in the order of the options table, so the output keys
    // line up one-to-one with what fromJson reads.
    writer.beginObject()
    writer.name("UID")
    stringAdapter.toJson(writer, value.uid)
    writer.name("GivenName")
    stringAdapter.toJson(writer, value.givenName)
    writer.name("FamilyName")
    stringAdapter.toJson(writer, value.familyName)
    writer.name("Nickname")
    stringAdapter.toJson(writer, value.nickname)
    writer.name("JobTitle")
    stringAdapter.toJson(writer, value.jobTitle)
    writer.name("Organization")
    stringAdapter.toJson(writer, value.organization)
    writer.name("HomePhone")
    stringAdapter.toJson(writer, value.homePhone)
    writer.name("WorkPhone")
    stringAdapter.toJson(writer, value.workPhone)
    writer.name("CellPhone")
    stringAdapter.toJson(writer, value.cellPhone)
    writer.name("Fax")
    stringAdapter.toJson(writer, value.fax)
    writer.name("OtherPhone")
    stringAdapter.toJson(writer, value.otherPhone)
    writer.name("PreferredPhone")
    preferredPhoneAdapter.toJson(writer, value.preferredPhone)
    writer.name("Email1")
    stringAdapter.toJson(writer, value.email1)
    writer.name("Email2")
    stringAdapter.toJson(writer, value.email2)
    writer.name("PreferredEmail")
    preferredEmailAdapter.toJson(writer, value.preferredEmail)
    writer.name("SMS")
    stringAdapter.toJson(writer, value.sms)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(CPServerContact)"
}
