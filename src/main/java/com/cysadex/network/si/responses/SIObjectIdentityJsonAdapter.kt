/*
 * Reads and writes SIObjectIdentity objects whose four string keys are all optional. fromJson
 * records in a bit mask which keys appeared. It then calls either the primary constructor or, when
 * some keys are missing, a reflected defaults constructor so absent properties receive their
 * declared defaults. That constructor is looked up once and cached in constructorRef, and toJson
 * always writes all four keys.
 */
package com.cysadex.network.si.responses

import java.lang.reflect.Constructor
import java.util.Objects
import kotlin.jvm.internal.DefaultConstructorMarker
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class SIObjectIdentityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SIObjectIdentity>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("bg", "mlhg", "dn", "identity")
    /**
     * Values are stored without null checks, since every property accepts null.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java, emptySet(), "bg"
    )

    @Volatile
    private var constructorRef:
            Constructor<SIObjectIdentity>? = null

    override fun fromJson(reader: JsonReader): SIObjectIdentity {

        var bg: String? = null
        var mlhg: String? = null
        var dn: String? = null
        var identity: String? = null
        // All bits start set, and each key read clears its own bit: bg 1, mlhg 2, dn 4, identity
        // 8.
        var mask1 = -1
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    0 -> {
                        bg = stringAdapter.fromJson(reader)
                        mask1 = mask1 and 1.inv()
                    }

                    1 -> {
                        mlhg = stringAdapter.fromJson(reader)
                        mask1 = mask1 and 2.inv()
                    }

                    2 -> {
                        dn = stringAdapter.fromJson(reader)
                        mask1 = mask1 and 4.inv()
                    }

                    3 -> {
                        identity = stringAdapter.fromJson(reader)
                        mask1 = mask1 and 8.inv()
                    }

                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }

            reader.endObject()
            // With all four keys read, -1 with its low four bits cleared equals 0xfffffff0.
            // Reading only bg and dn leaves 0xfffffffa instead, with bits 2 and 8 still set.
            return if (mask1 == 0xfffffff0.toInt()) {
                // Every property was read, so the primary constructor can be called directly.
                SIObjectIdentity(
                    bg = bg,
                    mlhg = mlhg,
                    dn = dn,
                    additionalIdentity = identity
                )

            } else {
                // Some properties are missing, so the synthetic constructor fills in
                // their defaults according to the mask.
                val localConstructor = this.constructorRef
                    ?: SIObjectIdentity::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Integer.TYPE,
                        DefaultConstructorMarker::class.java
                    ).also {
                        // Later reads skip the reflective lookup by reusing this reference.
                        this.constructorRef = it
                    }
                // The mask goes in the int slot and null in the marker slot. Each set bit among
                // the low four makes that parameter take its default, here null, instead of the
                // value passed.
                localConstructor.newInstance(
                    bg,
                    mlhg,
                    dn,
                    identity,
                    mask1,
                    null
                )
            }

    }

    /**
     * A null value is rejected; each of the four keys is then written, with a possibly null value
     * handed to the writer.
     */
    override fun toJson(writer: JsonWriter, value: SIObjectIdentity?) {
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()

        writer.name("bg")
        stringAdapter.toJson(writer, value!!.bg)
        writer.name("mlhg")
        stringAdapter.toJson(writer, value.mlhg)
        writer.name("dn")
        stringAdapter.toJson(writer, value.dn)
        writer.name("identity")
        stringAdapter.toJson(writer, value.additionalIdentity)
        writer.endObject()

    }

    override fun toString() = "GeneratedJsonAdapter(SIObjectIdentity)"
}
