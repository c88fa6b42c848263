/*
 * Parses the generic SIResponseAllSIObjects<T>. It builds an adapter for a list of
 * SIResponseSIObject<T> from the single type argument it receives, then reads the required data
 * key through that adapter. Unknown keys are skipped, and a missing or null data value throws a
 * JsonDataException.
 */
package com.cysadex.network.si.responses

import java.lang.reflect.Type
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [SIResponseAllSIObjects].
 */
class SIResponseAllSIObjectsJsonAdapter<T>(
    moshi: Moshi,
    types: Array<Type>,
) : JsonAdapter<SIResponseAllSIObjects<T>>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data")

    /**
     * For a request of SIResponseAllSIObjects<SIResponseCivicAddress>, types holds one entry and
     * the list type becomes List<SIResponseSIObject<SIResponseCivicAddress>>. Any other count
     * fails here, when the adapter is created rather than at parse time.
     */
    private val listAdapter: JsonAdapter<List<SIResponseSIObject<T>>> =
        if (types.size == 1) {
            moshi.adapter(
                Types.newParameterizedType(
                    List::class.java,
                    Types.newParameterizedType(SIResponseSIObject::class.java, types[0])
                ),
                emptySet(), "siObjects"
            )
        } else {
            throw IllegalArgumentException("TypeVariable mismatch: " +
                    "Expecting 1 type for generic type variables [T], " +
                    "but received ${types.size}")
        }

    override fun fromJson(reader: JsonReader): SIResponseAllSIObjects<T> {
        reader.beginObject()
        var siObjects: List<SIResponseSIObject<T>>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    siObjects =
                        listAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("siObjects", "data", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Construction also evaluates payload and errors from the first list element, so an empty
        // data array makes this call throw.
        return SIResponseAllSIObjects<T>(
            siObjects = siObjects ?: throw Util.missingProperty("siObjects", "data", reader)
        )
    }

    /**
     * Writes only the data key; payload and errors are derived properties and are not serialized.
     */
    override fun toJson(writer: JsonWriter, value: SIResponseAllSIObjects<T>?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        listAdapter.toJson(writer, value.siObjects)
        writer.endObject()
    }

    override fun toString(): String {
        return ("GeneratedJsonAdapter(" + "SIResponseAllSIObjects" + ")")
    }
}
