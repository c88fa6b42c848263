/*
 * Turns JSON objects keyed GroupType, Name, Department, LoggedIn, LoginLogoutSupported,
 * NumberOfMembers and NumberOfLoggedInMembers into SIMultiLineHuntGroup values and back, using
 * Moshi. fromJson stores each recognized key in a nullable local and skips unrecognized keys. Only
 * after the closing brace does it build the result, throwing when a required value is null or was
 * never seen. toJson writes the same seven keys in a fixed order. The position of each name in
 * options must match its branch number in fromJson.
 */
package com.cysadex.network.si.responses

import java.util.Objects
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class SIMultiLineHuntGroupJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SIMultiLineHuntGroup>() {

    /**
     * selectName returns the index of the matched name in this list, or -1 for any other key, so
     * reordering these names means renumbering the branches below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "GroupType", "Name", "Department", "LoggedIn", "LoginLogoutSupported", "NumberOfMembers", "NumberOfLoggedInMembers"
        )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "groupType")
    /**
     * The boxed Boolean type lets a JSON null come back as null, which the two flag fields accept.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaObjectType, emptySet(), "isLoggedIn")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "numberOfMembers")
    private val nullableIntAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaObjectType, emptySet(), "numberOfLoggedInMembers")

    override fun fromJson(reader: JsonReader): SIMultiLineHuntGroup {
        var groupType: String? = null
        var name: String? = null
        var department: String? = null
        var loggedIn: Boolean? = null
        var loginLogoutSupported: Boolean? = null
        var numberOfMembers: Int? = null
        var numberOfLoggedInMembers: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null value for a required key fails at once, and the error names both the
                // Kotlin property and the JSON key.
                0 -> groupType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groupType", "GroupType", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "Name", reader)
                2 -> department = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("department", "Department", reader)
                // There is no null check here, so this flag, like LoginLogoutSupported and
                // NumberOfLoggedInMembers, stays null when its value is null or its key is absent.
                3 -> loggedIn = booleanAdapter.fromJson(reader)
                4 -> loginLogoutSupported = booleanAdapter.fromJson(reader)
                5 -> numberOfMembers = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("numberOfMembers", "NumberOfMembers", reader)
                6 -> numberOfLoggedInMembers = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // An unmatched key and its whole value, even a nested object, are consumed so
                    // the loop stays positioned at the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // If a key occurs twice, the later value wins; a required key that never appeared throws
        // missingProperty here.
        return SIMultiLineHuntGroup(
            groupType = groupType ?: throw Util.missingProperty("groupType", "GroupType", reader),
            name = name ?: throw Util.missingProperty("name", "Name", reader),
            department = department ?: throw Util.missingProperty("department", "Department", reader),
            isLoggedIn = loggedIn,
            isLoginLogoutSupported = loginLogoutSupported,
            numberOfMembers = numberOfMembers ?: throw Util.missingProperty("numberOfMembers", "NumberOfMembers", reader),
            numberOfLoggedInMembers = numberOfLoggedInMembers
        )

    }

    /**
     * A null value is rejected. Null optional fields are still handed to the writer, whose
     * serializeNulls setting decides whether their keys appear.
     */
    override fun toJson(writer: JsonWriter, value: SIMultiLineHuntGroup?) {
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()

        writer.name("GroupType")
        stringAdapter.toJson(writer, value!!.groupType)
        writer.name("Name")
        stringAdapter.toJson(writer, value.name)
        writer.name("Department")
        stringAdapter.toJson(writer, value.department)
        writer.name("LoggedIn")
        booleanAdapter.toJson(writer, value.isLoggedIn)
        writer.name("LoginLogoutSupported")
        booleanAdapter.toJson(writer, value.isLoginLogoutSupported)
        writer.name("NumberOfMembers")
        intAdapter.toJson(writer, value.numberOfMembers)
        writer.name("NumberOfLoggedInMembers")
        nullableIntAdapter.toJson(writer, value.numberOfLoggedInMembers)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(SIMultiLineHuntGroup)"
}
