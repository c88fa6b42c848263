/*
 * Reads and writes SIResponseAdditionalIdentityList by passing the AdditionalIdentity array to a
 * list adapter that Moshi builds for List<SIResponseAdditionalIdentity>. Each element is then
 * parsed by the element type's own adapter. Any other key is skipped. The list is optional: an
 * absent key or a JSON null both leave it null.
 */
package com.cysadex.network.si.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * JsonAdapter for [SIResponseAdditionalIdentityList].
 */
class SIResponseAdditionalIdentityListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SIResponseAdditionalIdentityList>() {

    private val options: JsonReader.Options = JsonReader.Options.of("AdditionalIdentity")

    /**
     * The parameterized List type tells Moshi the element type, which a bare List class would lose
     * to erasure.
     */
    private val listAdapter: JsonAdapter<List<SIResponseAdditionalIdentity>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java,
                SIResponseAdditionalIdentity::class.java),
            emptySet(), "additionalIdentities"
        )

    override fun fromJson(reader: JsonReader): SIResponseAdditionalIdentityList {
        reader.beginObject()
        var additionalIdentities: List<SIResponseAdditionalIdentity>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated AdditionalIdentity key replaces the list read before it.
                0 ->
                    additionalIdentities = listAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SIResponseAdditionalIdentityList(
            additionalIdentities = additionalIdentities
        )
    }

    override fun toJson(writer: JsonWriter, value: SIResponseAdditionalIdentityList?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("AdditionalIdentity")
        // Each element is written by the same element adapter used when reading.
        listAdapter.toJson(writer, value.additionalIdentities)
        writer.endObject()
    }

    override fun toString(): String {
        return ("GeneratedJsonAdapter(" + "SIResponseAdditionalIdentityList" + ")")
    }
}
