/*
 * Converts OnSwitchServerContact to and from a JSON object with the keys DirectoryNumber,
 * IntercomDialingCode, Name, SubscriberUID and AdditionalNumber, using Moshi. fromJson matches
 * each key by its index in options, skips unknown keys and requires a non-null SubscriberUID. When
 * AdditionalNumber is absent, it builds the object through a reflective constructor that takes a
 * bitmask, so the class default applies. toJson writes all five keys in a fixed order.
 */
package com.cysadex.contacts.model.remote

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class OnSwitchServerContactJsonAdapter(moshi: Moshi) : JsonAdapter<OnSwitchServerContact>() {
    /**
     * The order here fixes the selectName indices 0 to 4 used in fromJson, so reordering these
     * names remaps the fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("DirectoryNumber", "IntercomDialingCode", "Name", "SubscriberUID", "AdditionalNumber")

    /**
     * This one nullable String adapter serves DirectoryNumber, IntercomDialingCode and Name, both
     * when reading and when writing.
     */
    private val directoryNumberAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "directoryNumber")

    /**
     * This adapter is used only for SubscriberUID, and a JSON null there throws unexpectedNull.
     */
    private val subscriberUidAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "subscriberUid")

    /**
     * The boxed Boolean type lets a JSON null read as null.
     */
    private val isAdditionalNumberAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isAdditionalNumber")

    @Volatile
    private var constructorRef: Constructor<OnSwitchServerContact>? = null

    override fun fromJson(reader: JsonReader): OnSwitchServerContact {
        reader.beginObject()

        // A set bit means the constructor default is used for that parameter
        var mask0 = -1
        var directoryNumber: String? = null
        var intercomDialingCode: String? = null
        var name: String? = null
        var subscriberUid: String? = null
        var isAdditionalNumber: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> directoryNumber = directoryNumberAdapter.fromJson(reader)
                1 -> intercomDialingCode = directoryNumberAdapter.fromJson(reader)
                2 -> name = directoryNumberAdapter.fromJson(reader)
                3 -> subscriberUid = subscriberUidAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("subscriberUid", "SubscriberUID", reader)
                4 -> {
                    isAdditionalNumber = isAdditionalNumberAdapter.fromJson(reader)
                    // Clearing bit 4 turns -1 into -17, which equals (1 shl 4).inv().
                    mask0 = mask0 and (1 shl 4).inv()
                }
                -1 -> {
                    // Skipping both the name and the value ignores keys not listed in options.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Only bit 4 is tracked, so this holds exactly when AdditionalNumber appeared, even with a
        // null value, and the parsed value is passed on directly.
        if (mask0 == (1 shl 4).inv()) {
            return OnSwitchServerContact(
                    directoryNumber = directoryNumber,
                    intercomCode = intercomDialingCode,
                    name = name,
                    subscriberUid = subscriberUid ?: throw Util.missingProperty("subscriberUid", "SubscriberUID", reader),
                    isAdditionalNumber = isAdditionalNumber
            )
        } else {
            // "AdditionalNumber" was missing, so let the synthetic constructor apply its default
            val localConstructor: Constructor<OnSwitchServerContact> = this.constructorRef
                    ?: OnSwitchServerContact::class.java.getDeclaredConstructor(
                            String::class.java, String::class.java, String::class.java, String::class.java,
                            Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // A mask of -1 has bit 4 set, so the constructor uses its default for
            // isAdditionalNumber; the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                    directoryNumber,
                    intercomDialingCode,
                    name,
                    subscriberUid ?: throw Util.missingProperty("subscriberUid", "SubscriberUID", reader),
                    isAdditionalNumber,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: OnSwitchServerContact?) {
        if (value == null) {
            // A null top-level value is rejected here.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("DirectoryNumber")
        // Whether a null value keeps its key in the output depends on the writer's serializeNulls
        // setting.
        directoryNumberAdapter.toJson(writer, value.directoryNumber)
        writer.name("IntercomDialingCode")
        directoryNumberAdapter.toJson(writer, value.intercomCode)
        writer.name("Name")
        directoryNumberAdapter.toJson(writer, value.name)
        writer.name("SubscriberUID")
        subscriberUidAdapter.toJson(writer, value.subscriberUid)
        writer.name("AdditionalNumber")
        isAdditionalNumberAdapter.toJson(writer, value.isAdditionalNumber)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(OnSwitchServerContact)"
    }
}
