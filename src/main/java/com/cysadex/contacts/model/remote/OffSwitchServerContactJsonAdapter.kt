/*
 * Converts OffSwitchServerContact to and from a JSON object with three String-valued keys.
 * fromJson collects each key into a local and builds the object at the end, and toJson writes all
 * three keys in table order. The JSON names differ from the property names, and this adapter is
 * where the two are matched.
 */
package com.cysadex.contacts.model.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * ```
 * data class OffSwitchServerContact (
 *   val directoryNumber: String?,
 *   val intercomCode: String?,
 *   val name: String?
 * )
 * ```
 */
class OffSwitchServerContactJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OffSwitchServerContact>() {
  /**
   * Index order fixes the matching: "ExternalDirectoryNumber" is 0 and goes to directoryNumber,
   * "ShortCode" is 1 and goes to intercomCode, and "Name" is 2 and goes to name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ExternalDirectoryNumber",
      "ShortCode", "Name")

  /**
   * Despite its name, this single String adapter reads and writes all three properties.
   */
  private val directoryNumberAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "directoryNumber")

  override fun fromJson(reader: JsonReader): OffSwitchServerContact {
    var directoryNumber: String? = null
    var intercomCode: String? = null
    var name: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Keys outside the table give -1 and are skipped, and a missing key leaves its property
      // null.
      when (reader.selectName(options)) {
        0 -> directoryNumber = directoryNumberAdapter.fromJson(reader)
        1 -> intercomCode = directoryNumberAdapter.fromJson(reader)
        2 -> name = directoryNumberAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OffSwitchServerContact(
      directoryNumber = directoryNumber,
      intercomCode = intercomCode,
      name = name
    )
  }

  override fun toJson(writer: JsonWriter, value: OffSwitchServerContact?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ExternalDirectoryNumber")
    directoryNumberAdapter.toJson(writer, value.directoryNumber)
    writer.name("ShortCode")
    directoryNumberAdapter.toJson(writer, value.intercomCode)
    writer.name("Name")
    directoryNumberAdapter.toJson(writer, value.name)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(OffSwitchServerContact)"
}
