/*
 * Converts JSON objects with the keys "type", "field" and "resultDetail" into SIUpdateError and
 * back, using one Moshi String adapter for all three values. Reading matches each key by its index
 * in a prebuilt options list, discards keys it does not know, and leaves missing keys null.
 * Writing emits all three names in a fixed order, and rejects a null top-level value.
 */
package com.cysadex.network.si.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SIUpdateErrorJsonAdapter(moshi: Moshi) :
    JsonAdapter<SIUpdateError>() {
    /**
     * The order of these names matters, because selectName returns an index into this list and
     * fromJson maps 0, 1 and 2 to the three fields.
     */
    val options: JsonReader.Options =
        JsonReader.Options.of("type", "field", "resultDetail")

    val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "type")

    override fun fromJson(reader: JsonReader): SIUpdateError {
        var type: String? = null
        var field: String? = null
        var resultDetail: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears more than once, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader)
                1 -> field = stringAdapter.fromJson(reader)
                2 -> resultDetail = stringAdapter.fromJson(reader)
                -1 -> {
                    // An index of -1 means the name is not in options, so both the name and its
                    // value are consumed and the loop moves on to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys that were absent stay null, so {"type":"X"} becomes SIUpdateError("X", null, null).
        return SIUpdateError(
            type,
            field,
            resultDetail,
        )
    }

    override fun toJson(writer: JsonWriter, value: SIUpdateError?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        // The componentN order matches the constructor order used in fromJson, so a written object
        // reads back with the same fields.
        stringAdapter.toJson(writer, value.component1())
        writer.name("field")
        stringAdapter.toJson(writer, value.component2())
        writer.name("resultDetail")
        stringAdapter.toJson(writer, value.component3())
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(SIUpdateError)"
    }
}
