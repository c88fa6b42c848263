/*
 * Reads and writes SIResponseBgBaseInformation, whose single boolean HasEmergencyLocations is
 * required. During the read loop the flag is kept as a nullable Boolean so that absence can be
 * told apart from false. After the object closes, null means the key never appeared, and a
 * missing-property error is raised.
 */
package com.cysadex.network.si.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [SIResponseBgBaseInformation].
 */
class SIResponseBgBaseInformationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SIResponseBgBaseInformation>() {

    private val options: JsonReader.Options = JsonReader.Options.of("HasEmergencyLocations")

    /**
     * Boolean::class.java is Kotlin's primitive boolean class, which matches the non-null field.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(), "hasEmergencyLocations"
    )

    override fun fromJson(reader: JsonReader): SIResponseBgBaseInformation {
        reader.beginObject()
        var hasEmergencyLocations: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for the flag is rejected here rather than defaulting to false.
                0 ->
                    hasEmergencyLocations =
                        booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "hasEmergencyLocations",
                            "HasEmergencyLocations",
                            reader
                        )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Example: {"Other":1} skips Other, leaves the flag null and throws below;
        // {"HasEmergencyLocations":false} yields false.
        reader.endObject()
        return SIResponseBgBaseInformation(
            hasEmergencyLocations =
                hasEmergencyLocations
                    ?: throw Util.missingProperty(
                        "hasEmergencyLocations",
                        "HasEmergencyLocations",
                        reader
                    )
        )
    }

    /**
     * Always writes the single key with its boolean value, since the field cannot be null.
     */
    override fun toJson(writer: JsonWriter, value: SIResponseBgBaseInformation?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("HasEmergencyLocations")
        booleanAdapter.toJson(writer, value.hasEmergencyLocations)
        writer.endObject()
    }

    override fun toString(): String {
        return ("GeneratedJsonAdapter(" + "SIResponseBgBaseInformation" + ")")
    }
}
