/*
 * Converts SIDeleteCPContacts to and from JSON. fromJson reads Contact and _Action and notes in a
 * one-bit mask whether _Action was present. It builds the object with the primary constructor when
 * _Action was read, and otherwise with the reflectively found defaults constructor, cached after
 * first use. Contact is required, and toJson always writes both names.
 */
package com.cysadex.network.si.responses

import com.cysadex.contacts.model.remote.CPContactDeleted
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class SIDeleteCPContactsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SIDeleteCPContacts>() {
    /**
     * selectName returns index 0 or 1 for these names in this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Contact", "_Action")

    private val listOfCPContactDeletedAdapter: JsonAdapter<List<CPContactDeleted>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            CPContactDeleted::class.java
        ), emptySet(), "contacts"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "action")

    override fun toString(): String = "GeneratedJsonAdapter(SIDeleteCPContacts)"

    @Suppress("NAME_SHADOWING")
    override fun fromJson(reader: JsonReader): SIDeleteCPContacts {
        reader.beginObject()
        var contacts: List<CPContactDeleted>? = null
        var action: String? = null

        // Bit 1 stands for the action parameter, and while it is set the synthetic constructor
        // substitutes the default "delete".
        @Suppress("CAST_NEVER_SUCCEEDS")
        var mask = -1

        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws here, and a missing Contact throws later through
                // missingProperty.
                0 -> {
                    contacts = listOfCPContactDeletedAdapter.fromJson(reader)
                        ?: throw unexpectedNull(
                            "contacts",
                            "Contact",
                            reader
                        )
                }
                1 -> {
                    // Bit 1 is cleared only after a non-null string was read.
                    action = stringAdapter.fromJson(reader)
                        ?: throw unexpectedNull(
                            "action",
                            "_Action",
                            reader
                        )
                    // mask = mask and (-ve invert(x) == "not(x)")
                    mask = mask and 0x2.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown names were already skipped, so their values are discarded and extra
                    // properties are ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xfffffffd is -1 with bit 1 cleared, so only a body carrying _Action reaches the primary
        // constructor, and the cast cannot meet null. A body with just Contact keeps mask -1 and
        // takes the reflective branch, where action becomes "delete".
        val result = if (mask == 0xfffffffd.toInt()) {
            // All parameters with defaults are set, invoke the primary constructor.
            SIDeleteCPContacts(
                contacts = contacts ?: throw missingProperty("contacts", "Contact", reader),
                action = action as String
            )
        } else {
            // Reflection lookup + call the synthesized constructor
            @Suppress("CAST_NEVER_SUCCEEDS")
            val localConstructor: Constructor<SIDeleteCPContacts> =
                this.constructorRef ?: SIDeleteCPContacts::class.java.getDeclaredConstructor(
                    List::class.java,
                    String::class.java,
                    Integer.TYPE,
                    DefaultConstructorMarker::class.java
                ).also { this.constructorRef = it }
            // The arguments match the lookup's List, String, int and DefaultConstructorMarker
            // parameters: action may be null, and the marker is always null.
            localConstructor.newInstance(
                contacts ?: throw missingProperty("contacts", "Contact", reader),
                action,
                mask,
                null
            )
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: SIDeleteCPContacts?) {
        // Null values are refused, so wrap this adapter with nullSafe() to allow them.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Contact")
        listOfCPContactDeletedAdapter.toJson(writer, value.contacts)
        writer.name("_Action")
        stringAdapter.toJson(writer, value.action)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<SIDeleteCPContacts>? = null
}
