/*
 * Converts SIResponseOffSwitchBGContacts to and from a JSON object whose contact list sits under
 * the key ShortCode. fromJson scans the object, passes the ShortCode value to a Moshi list adapter
 * for OffSwitchServerContact and skips every other key; toJson writes that single key back. A
 * missing or null ShortCode gives a null contacts list, and if the key repeats, the last value
 * wins.
 */
package com.cysadex.network.si.responses

import com.cysadex.contacts.model.remote.OffSwitchServerContact

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class SIResponseOffSwitchBGContactsJsonAdapter(moshi: Moshi) :
    JsonAdapter<SIResponseOffSwitchBGContacts>() {
    public override fun toString(): String = "GeneratedJsonAdapter(SIResponseOffSwitchBGContacts)"

    private val options: JsonReader.Options = JsonReader.Options.of(
        "ShortCode"
    )

    private val contactsAdapter: JsonAdapter<List<OffSwitchServerContact>?> = moshi.adapter<List<OffSwitchServerContact>?>(
        Types.newParameterizedType(List::class.java, OffSwitchServerContact::class.java),
        emptySet(), "contacts"
    )

    /**
     * The reader must be positioned at an object; any other token makes beginObject throw.
     */
    override fun fromJson(reader: JsonReader): SIResponseOffSwitchBGContacts {
        reader.beginObject()
        var contacts: List<OffSwitchServerContact>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> contacts = contactsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SIResponseOffSwitchBGContacts(
            contacts = contacts
        )
    }

    /**
     * ShortCode is written even when contacts is null.
     */
    override fun toJson(writer: JsonWriter, value: SIResponseOffSwitchBGContacts?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ShortCode")
        contactsAdapter.toJson(writer, value.contacts)
        writer.endObject()
    }
}
