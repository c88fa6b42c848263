/*
 * Reads and writes the generic SI envelope SIResponseSIObject<T>: data of type T, a dataType name,
 * and optional updateErrors and objectIdentity. Each adapter is built for one concrete T, supplied
 * as the single entry of types, and the data value goes through whatever Moshi adapter exists for
 * that type. While parsing, fromJson records in mask0 which optional keys were seen, then calls
 * either the primary constructor or the Kotlin defaults constructor, which is found by reflection
 * and cached in constructorRef. data and dataType must be present and non-null.
 */
package com.cysadex.network.si.responses

import java.lang.reflect.Constructor
import java.lang.reflect.Type

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class SIResponseSIObjectJsonAdapter<T>(
    moshi: Moshi,
    types: Array<Type>
) : JsonAdapter<SIResponseSIObject<T>>() {
    public override fun toString(): String = "GeneratedJsonAdapter(SIResponseSIObject)"

    private val options: JsonReader.Options = JsonReader.Options.of(
        "data", "dataType", "updateErrors",
        "objectIdentity"
    )

    /**
     * Construction fails with IllegalArgumentException unless exactly one type argument is given;
     * for example, types = [Foo::class.java] makes siData parse as Foo.
     */
    private val siDataAdapter: JsonAdapter<T> = run {
        require(types.size == 1) {
        "TypeVariable mismatch: Expecting 1 type for generic type variables [T]," +
        " but received ${types.size}"
        }
        moshi.adapter<T>(types[0], emptySet(), "siData")
    }

    private val siNameAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java, emptySet(), "siName")

    private val updateErrorsAdapter: JsonAdapter<List<SIUpdateError>?> =
        moshi.adapter<List<SIUpdateError>?>(
            Types.newParameterizedType(List::class.java, SIUpdateError::class.java),
            emptySet(), "updateErrors"
        )

    private val objectIdentityAdapter: JsonAdapter<SIObjectIdentity?> =
        moshi.adapter<SIObjectIdentity?>(SIObjectIdentity::class.java, emptySet(), "objectIdentity")

    @Volatile
    private var constructorRef: Constructor<SIResponseSIObject<T>>? = null
    override fun fromJson(reader: JsonReader): SIResponseSIObject<T> {
        reader.beginObject()
        var siData: T? = null
        var siName: String? = null
        var updateErrors: List<SIUpdateError>? = null
        var objectIdentity: com.cysadex.network.si.responses.SIObjectIdentity? = null
        // A set bit means the constructor parameter takes its default. All bits start set, and
        // bits 2 and 3 stand for updateErrors and objectIdentity, the third and fourth parameters.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    siData = siDataAdapter.fromJson(reader)
                    if (siData == null) {
                        throw Util.unexpectedNull("siData", "data", reader)
                    }
                }
                1 -> {
                    siName = siNameAdapter.fromJson(reader)
                    if (siName == null) {
                        throw Util.unexpectedNull("siName", "dataType", reader)
                    }
                }
                2 -> {
                    updateErrors = updateErrorsAdapter.fromJson(reader)
                    // Bit 2 (value 4) is cleared even when the JSON value is null, because an
                    // explicit null still counts as supplied.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    objectIdentity = objectIdentityAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff3 is -1 with bits 2 and 3 cleared, so both optional keys were seen. If only
        // updateErrors was present, mask0 stays 0xfffffffb, the else branch runs and
        // objectIdentity takes its default.
        if (mask0 == 0xfffffff3.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return SIResponseSIObject(
                    siData = siData ?: throw Util.missingProperty("siData", "data", reader),
                    siName = siName ?: throw Util.missingProperty("siName", "dataType", reader),
                  updateErrors = updateErrors,
                  objectIdentity = objectIdentity)
         } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<SIResponseSIObject<T>> = this.constructorRef ?:
                (SIResponseSIObject::class.java.getDeclaredConstructor(Any::class.java, String::class.java,
                        List::class.java, SIObjectIdentity::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER) as Constructor<SIResponseSIObject<T>>).also {
                    // The constructor is cached so later parses skip getDeclaredConstructor. Its
                    // parameters are T erased to Any, the four fields, the Int mask and the
                    // marker.
                    this.constructorRef = it
                }
            // The trailing null fills the marker parameter; a missing data or dataType still
            // throws missingProperty before the call.
            return localConstructor.newInstance(
                siData ?: throw Util.missingProperty("siData", "data", reader),
                siName ?: throw Util.missingProperty("siName", "dataType", reader),
              updateErrors,
              objectIdentity,
              mask0,
              null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SIResponseSIObject<T>?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        siDataAdapter.toJson(writer, value.siData)
        writer.name("dataType")
        siNameAdapter.toJson(writer, value.siName)
        writer.name("updateErrors")
        updateErrorsAdapter.toJson(writer, value.updateErrors)
        writer.name("objectIdentity")
        objectIdentityAdapter.toJson(writer, value.objectIdentity)
        writer.endObject()
    }
}
