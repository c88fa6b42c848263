/*
 * Converts the civic address JSON object to and from SIResponseCivicAddress. Every field is an
 * optional string, so one shared string adapter serves all eleven keys and no field is validated.
 * A key that is absent or null leaves its property null, and an unknown key is skipped. Reading
 * dispatches on the index that selectName returns, and writing emits the keys in the same order as
 * the options list.
 */
package com.cysadex.network.si.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JsonAdapter for [SIResponseCivicAddress].
 */
class SIResponseCivicAddressJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SIResponseCivicAddress>() {

    /**
     * Positions here fix the when indices: HNO is 0 and country is 10, so adding or reordering a
     * key means renumbering the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("HNO", "HNS", "PRD", "RD",
        "STS", "POD", "LOC", "A3", "A1", "PC", "country")

    /**
     * Obtained once and reused for every address field, since they all share the same type.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "numberPrefix")

    override fun fromJson(reader: JsonReader): SIResponseCivicAddress {
        reader.beginObject()
        var numberPrefix: String? = null
        var numberSuffix: String? = null
        var preDirectional: String? = null
        var streetName: String? = null
        var streetSuffix: String? = null
        var postDirectional: String? = null
        var addressLine2: String? = null
        var city: String? = null
        var stateOrProvince: String? = null
        var postalCode: String? = null
        var country: String? = null
        // Example: {"RD":"Main","A3":"Springfield","X":1} sets streetName and city, skips X and
        // leaves the other nine properties null.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    numberPrefix = stringAdapter.fromJson(reader)

                1 ->
                    numberSuffix = stringAdapter.fromJson(reader)

                2 ->
                    preDirectional = stringAdapter.fromJson(reader)

                3 ->
                    streetName = stringAdapter.fromJson(reader)

                4 ->
                    streetSuffix = stringAdapter.fromJson(reader)

                5 ->
                    postDirectional = stringAdapter.fromJson(reader)

                6 ->
                    addressLine2 = stringAdapter.fromJson(reader)

                7 ->
                    city = stringAdapter.fromJson(reader)

                8 ->
                    stateOrProvince = stringAdapter.fromJson(reader)

                9 ->
                    postalCode = stringAdapter.fromJson(reader)

                // Matching is exact, so any key outside the options, including a differently cased
                // Country, falls to the skip branch below.
                10 ->
                    country = stringAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // No missing-property checks follow, so an empty object {} yields an address with all
        // eleven properties null.
        reader.endObject()
        return SIResponseCivicAddress(
            numberPrefix = numberPrefix,
            numberSuffix = numberSuffix,
            preDirectional = preDirectional,
            streetName = streetName,
            streetSuffix = streetSuffix,
            postDirectional = postDirectional,
            addressLine2 = addressLine2,
            city = city,
            stateOrProvince = stateOrProvince,
            postalCode = postalCode,
            country = country
        )
    }

    /**
     * Writes all eleven keys in the same order as options. A read followed by a write keeps the
     * known keys in that order but drops any unknown keys, since they were skipped on read.
     */
    override fun toJson(writer: JsonWriter, value: SIResponseCivicAddress?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("HNO")
        stringAdapter.toJson(writer, value.numberPrefix)
        writer.name("HNS")
        stringAdapter.toJson(writer, value.numberSuffix)
        writer.name("PRD")
        stringAdapter.toJson(writer, value.preDirectional)
        writer.name("RD")
        stringAdapter.toJson(writer, value.streetName)
        writer.name("STS")
        stringAdapter.toJson(writer, value.streetSuffix)
        writer.name("POD")
        stringAdapter.toJson(writer, value.postDirectional)
        writer.name("LOC")
        stringAdapter.toJson(writer, value.addressLine2)
        writer.name("A3")
        stringAdapter.toJson(writer, value.city)
        writer.name("A1")
        stringAdapter.toJson(writer, value.stateOrProvince)
        writer.name("PC")
        stringAdapter.toJson(writer, value.postalCode)
        writer.name("country")
        stringAdapter.toJson(writer, value.country)
        writer.endObject()
    }

    override fun toString(): String {
        return ("GeneratedJsonAdapter(" + "SIResponseCivicAddress" + ")")
    }
}
