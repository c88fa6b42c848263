/*
 * Maps the Contact array of the JSON response to SIResponseCPContacts. It uses a Moshi adapter for
 * List<CPServerContact>, so CPServerContact's own adapter parses each element. Contacts are
 * optional: a missing key or a JSON null leaves the list null, and every other key is skipped.
 */
package com.cysadex.network.si.responses

import com.cysadex.contacts.model.remote.CPServerContact
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * JsonAdapter for [SIResponseCPContacts].
 */
class SIResponseCPContactsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SIResponseCPContacts>() {

    private val options: JsonReader.Options = JsonReader.Options.of("Contact")

    private val listAdapter: JsonAdapter<List<CPServerContact>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java,
                CPServerContact::class.java),
            emptySet(), "contacts")

    override fun fromJson(reader: JsonReader): SIResponseCPContacts {
        reader.beginObject()
        var contacts: List<CPServerContact>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If Contact occurs more than once, the last array read wins.
                0 ->
                    contacts = listAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unread, so skipName above must run
                    // before this call skips its value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SIResponseCPContacts(
            contacts = contacts
        )
    }

    /**
     * Writes the single Contact key with the same list adapter used for reading.
     */
    override fun toJson(writer: JsonWriter, value: SIResponseCPContacts?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Contact")
        listAdapter.toJson(writer, value.contacts)
        writer.endObject()
    }

    override fun toString(): String {
        return ("GeneratedJsonAdapter(" + "SIResponseCPContacts" + ")")
    }
}
