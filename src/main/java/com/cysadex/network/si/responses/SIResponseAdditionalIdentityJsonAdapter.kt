/*
 * Converts between SIResponseAdditionalIdentity and a JSON object with the keys Identity and
 * UseAdditionalIDAsCIDOnOrigCalls. Each value goes through its own adapter, and those adapters are
 * obtained once from Moshi. Keys are matched by their index in a fixed option list, so the order
 * of options must match the when branches. Identity is required, and the flag may be absent or
 * null.
 */
package com.cysadex.network.si.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [SIResponseAdditionalIdentity].
 */
class SIResponseAdditionalIdentityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SIResponseAdditionalIdentity>() {

    /**
     * Index 0 is Identity and index 1 is the flag; selectName returns these positions, or -1 for
     * any other key.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("Identity", "UseAdditionalIDAsCIDOnOrigCalls")

    private val e164NumberAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "e164Number")

    private val useAsCallerIdOnOutgoingCallsAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "useAsCallerIdOnOutgoingCalls")

    override fun fromJson(reader: JsonReader): SIResponseAdditionalIdentity {
        reader.beginObject()
        var e164Number: String? = null
        var useAsCallerIdOnOutgoingCalls: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for Identity throws here instead of being stored; a repeated key
                // overwrites the earlier value.
                0 ->
                    e164Number =
                        e164NumberAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("e164Number", "Identity", reader)

                1 ->
                    useAsCallerIdOnOutgoingCalls = useAsCallerIdOnOutgoingCallsAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // If Identity never appeared, e164Number is still null and construction throws a
        // missing-property error; an absent flag stays null.
        reader.endObject()
        return SIResponseAdditionalIdentity(
            e164Number = e164Number ?: throw Util.missingProperty("e164Number", "Identity", reader),
            useAsCallerIdOnOutgoingCalls = useAsCallerIdOnOutgoingCalls
        )
    }

    /**
     * Writes both keys in a fixed order, whichever of them the source JSON had.
     */
    override fun toJson(writer: JsonWriter, value: SIResponseAdditionalIdentity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Identity")
        e164NumberAdapter.toJson(writer, value.e164Number)
        writer.name("UseAdditionalIDAsCIDOnOrigCalls")
        useAsCallerIdOnOutgoingCallsAdapter.toJson(writer, value.useAsCallerIdOnOutgoingCalls)
        writer.endObject()
    }

    override fun toString(): String {
        return ("GeneratedJsonAdapter(" + "SIResponseAdditionalIdentity" + ")")
    }
}
