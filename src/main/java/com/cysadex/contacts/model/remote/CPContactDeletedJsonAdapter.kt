/*
 * Reads and writes CPContactDeleted as a JSON object whose only known key is "UID". Moshi uses
 * this adapter for that type because of its @JsonClass annotation.
 */
package com.cysadex.contacts.model.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * ```
 * data class CPContactDeleted (
 *   val uid: String?
 * )
 * ```
 */
class CPContactDeletedJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CPContactDeleted>() {
  private val options: JsonReader.Options = JsonReader.Options.of("UID")

  private val uidAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "uid")

  override fun fromJson(reader: JsonReader): CPContactDeleted {
    var uid: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for "UID" and -1 for any other key, whose name and value are then
      // skipped. A missing key leaves uid null, and a repeated key keeps the last value.
      when (reader.selectName(options)) {
        0 -> uid = uidAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CPContactDeleted(
      uid = uid
    )
  }

  override fun toJson(writer: JsonWriter, value: CPContactDeleted?) {
    if (value == null) {
      // A null object throws instead of being written.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("UID")
    uidAdapter.toJson(writer, value.uid)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(CPContactDeleted)"
}
