/*
 * Converts SIResponseEmergencyLocationList to and from a JSON object whose only known key is
 * EmergencyLocation. The value is read through a Moshi adapter for
 * List<SIResponseEmergencyLocation>, which converts each array element with the element type's own
 * adapter, and unknown keys are skipped. The list is nullable, so a missing key or a JSON null
 * both give a null list, while an empty array gives an empty list.
 */
package com.cysadex.network.si.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class SIResponseEmergencyLocationListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SIResponseEmergencyLocationList>() {
    public override fun toString(): String =
        "GeneratedJsonAdapter(SIResponseEmergencyLocationList)"

    private val options: JsonReader.Options = JsonReader.Options.of(
        "EmergencyLocation"
    )

    /**
     * Built once per adapter from a parameterized List type, so Moshi resolves how each element is
     * converted.
     */
    private val emergencyLocationsAdapter: JsonAdapter<List<SIResponseEmergencyLocation>?> =
        moshi.adapter<List<SIResponseEmergencyLocation>?>(
            Types.newParameterizedType(List::class.java, SIResponseEmergencyLocation::class.java),
            emptySet(),
            "emergencyLocations"
        )

    override fun fromJson(reader: JsonReader): SIResponseEmergencyLocationList {
        reader.beginObject()
        var emergencyLocations: List<SIResponseEmergencyLocation>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> emergencyLocations = emergencyLocationsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SIResponseEmergencyLocationList(
            emergencyLocations = emergencyLocations
        )
    }

    /**
     * The EmergencyLocation key is always written, even when the list is null.
     */
    override fun toJson(writer: JsonWriter, value: SIResponseEmergencyLocationList?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("EmergencyLocation")
        emergencyLocationsAdapter.toJson(writer, value.emergencyLocations)
        writer.endObject()
    }
}
