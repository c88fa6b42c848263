/*
 * Converts {"Member": [...]} to and from SIMultiLineHuntGroupMemberList. The array is passed to a
 * Moshi list adapter that decodes each element as a SIMultiLineHuntGroupMember, and keys other
 * than Member are skipped.
 */
package com.cysadex.network.si.responses

import java.util.Objects
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types

class SIMultiLineHuntGroupMemberListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SIMultiLineHuntGroupMemberList>() {

    private val options: JsonReader.Options = JsonReader.Options.of("Member")

    /**
     * Built from the parameterized List<SIMultiLineHuntGroupMember> type so that each element goes
     * through the member adapter.
     */
    private val groupMemberListAdapter: JsonAdapter<List<SIMultiLineHuntGroupMember>> = moshi.adapter<List<SIMultiLineHuntGroupMember>>(
        Types.newParameterizedType(List::class.java, SIMultiLineHuntGroupMember::class.java), emptySet(), "groupMember"
    )

    override fun fromJson(reader: JsonReader): SIMultiLineHuntGroupMemberList {
        var groupMember: List<SIMultiLineHuntGroupMember>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // This is unchecked for null: if Member is absent, groupMember stays null and no
                // error is raised.
                0 -> groupMember = groupMemberListAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SIMultiLineHuntGroupMemberList(
            groupMember = groupMember
        )
    }

    /**
     * The Kotlin property groupMember is always written under the JSON key Member, even when it is
     * null.
     */
    override fun toJson(writer: JsonWriter, value: SIMultiLineHuntGroupMemberList?) {
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()

        writer.name("Member")
        groupMemberListAdapter.toJson(writer, value!!.groupMember)

        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(SIMultiLineHuntGroupMemberList)"
}
