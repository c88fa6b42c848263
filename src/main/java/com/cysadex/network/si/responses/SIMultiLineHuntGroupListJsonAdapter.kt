/*
 * Converts the wrapper object {"Group": [...]} to and from SIMultiLineHuntGroupList. Each array
 * element is delegated to the list adapter Moshi builds for SIMultiLineHuntGroup, and other keys
 * are skipped on read.
 */
package com.cysadex.network.si.responses

import java.util.Objects
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types

class SIMultiLineHuntGroupListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SIMultiLineHuntGroupList>() {

    private val options: JsonReader.Options = JsonReader.Options.of("Group")

    /**
     * Asks Moshi for a List<SIMultiLineHuntGroup> adapter, which in turn uses the hunt group
     * adapter for each element.
     */
    private val groupListAdapter: JsonAdapter<List<SIMultiLineHuntGroup>> = moshi.adapter<List<SIMultiLineHuntGroup>>(
        Types.newParameterizedType(List::class.java, SIMultiLineHuntGroup::class.java), emptySet(), "group"
    )

    override fun fromJson(reader: JsonReader): SIMultiLineHuntGroupList {
        var group: List<SIMultiLineHuntGroup>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no null check, so a missing Group key leaves group null rather than
                // failing.
                0 -> group = groupListAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return SIMultiLineHuntGroupList(
            group = group
        )
    }

    /**
     * The Group key is written even when the list is null, subject to the writer's null handling.
     */
    override fun toJson(writer: JsonWriter, value: SIMultiLineHuntGroupList?) {
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()

        writer.name("Group")
        groupListAdapter.toJson(writer, value!!.group)

        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(SIMultiLineHuntGroupList)"
}
