/*
 * Converts SIResponseOnSwitchBGContacts to and from JSON, where the contact list is stored under
 * the key Subscriber. Parsing sends that one value to a Moshi-built adapter for
 * List<OnSwitchServerContact> and discards every other key with skipName and skipValue; writing
 * emits Subscriber alone. A missing or null Subscriber leaves contacts null, and a later duplicate
 * key replaces an earlier one.
 */
package com.cysadex.network.si.responses

import com.cysadex.contacts.model.remote.OnSwitchServerContact

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class SIResponseOnSwitchBGContactsJsonAdapter(moshi: Moshi) :
    JsonAdapter<SIResponseOnSwitchBGContacts>() {
    public override fun toString(): String = "GeneratedJsonAdapter(SIResponseOnSwitchBGContacts)"

    private val options: JsonReader.Options = JsonReader.Options.of(
        "Subscriber"
    )

    private val contactsAdapter: JsonAdapter<List<OnSwitchServerContact>?> = moshi.adapter<List<OnSwitchServerContact>?>(
        Types.newParameterizedType(List::class.java, OnSwitchServerContact::class.java),
        emptySet(), "contacts"
    )

    /**
     * beginObject throws unless the next token opens an object.
     */
    override fun fromJson(reader: JsonReader): SIResponseOnSwitchBGContacts {
        reader.beginObject()
        var contacts: List<OnSwitchServerContact>? = null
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
        return SIResponseOnSwitchBGContacts(
            contacts = contacts
        )
    }

    /**
     * Subscriber is written even when contacts is null.
     */
    override fun toJson(writer: JsonWriter, value: SIResponseOnSwitchBGContacts?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Subscriber")
        contactsAdapter.toJson(writer, value.contacts)
        writer.endObject()
    }
}
