/*
 * Reads and writes SIMultiLineHuntGroupMember objects with Moshi. fromJson walks the object once,
 * storing each recognized key in a nullable local and discarding unknown ones, then constructs the
 * member. As a result, a required key that is null fails during the loop, while one that is absent
 * fails at construction. Only IntercomDialingCode and Name may be null or missing. toJson emits
 * all seven keys in the same order as the options table.
 */
package com.cysadex.network.si.responses

import java.util.Objects
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class SIMultiLineHuntGroupMemberJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SIMultiLineHuntGroupMember>() {

    /**
     * The index of each name is the branch number selectName yields in fromJson, so keep both in
     * step.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("MemberDirectoryNumber", "LoginLogoutSupported", "LoggedIn", "SubscriberType", "IntercomDialingCode", "Name", "Department")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "memberDirectoryNumber")
    /**
     * Primitive Boolean is requested here, unlike the boxed type used for the hunt group's flags,
     * and both member flags are required.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "isLoginLogoutSupported")
    /**
     * This has the same String type as stringAdapter; the two optional fields differ only in that
     * fromJson stores whatever this returns without a null check.
     */
    private val nullableStringAdapter: JsonAdapter<String>  = moshi.adapter<String>(String::class.java, emptySet(), "intercomDialingCode")

    override fun fromJson(reader: JsonReader): SIMultiLineHuntGroupMember {
            var memberDirectoryNumber: String? = null
            var loginLogoutSupported: Boolean? = null
            var loggedIn: Boolean? = null
            var subscriberType: String? = null
            var intercomDialingCode: String? = null
            var name: String? = null
            var department: String? = null

            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    // For example, {"MemberDirectoryNumber": null} stops parsing here with
                    // unexpectedNull instead of reaching the constructor.
                    0 -> memberDirectoryNumber =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "memberDirectoryNumber",
                            "MemberDirectoryNumber",
                            reader
                        )

                    1 -> loginLogoutSupported =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isLoginLogoutSupported",
                            "LoginLogoutSupported",
                            reader
                        )

                    2 -> loggedIn =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isLoggedIn",
                            "LoggedIn",
                            reader
                        )

                    3 -> subscriberType =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "subscriberType",
                            "SubscriberType",
                            reader
                        )

                    // IntercomDialingCode and Name may be null, and a later duplicate key
                    // overwrites an earlier value.
                    4 -> intercomDialingCode = nullableStringAdapter.fromJson(reader)
                    5 -> name = nullableStringAdapter.fromJson(reader)
                    6 -> department =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "department",
                            "Department",
                            reader
                        )

                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()

            // Each required local still null here means its key never appeared. For example, an
            // object without SubscriberType throws missingProperty for subscriberType.
            return SIMultiLineHuntGroupMember(
                memberDirectoryNumber = memberDirectoryNumber
                    ?: throw Util.missingProperty("memberDirectoryNumber", "MemberDirectoryNumber", reader),
                isLoginLogoutSupported = loginLogoutSupported
                    ?: throw Util.missingProperty("isLoginLogoutSupported", "LoginLogoutSupported", reader),
                isLoggedIn = loggedIn
                    ?: throw Util.missingProperty("isLoggedIn", "LoggedIn", reader),
                subscriberType = subscriberType
                    ?: throw Util.missingProperty("subscriberType", "SubscriberType", reader),
                intercomDialingCode = intercomDialingCode,
                name = name,
                department = department
                    ?: throw Util.missingProperty("department", "Department", reader)
            )
        }

    /**
     * A null member is rejected; otherwise every key is written, and the two optional ones may
     * carry null values.
     */
    override fun toJson(writer: JsonWriter, value: SIMultiLineHuntGroupMember?) {
            Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
            writer.beginObject()

            writer.name("MemberDirectoryNumber")
            stringAdapter.toJson(writer, value!!.memberDirectoryNumber)
            writer.name("LoginLogoutSupported")
            booleanAdapter.toJson(writer, value.isLoginLogoutSupported)
            writer.name("LoggedIn")
            booleanAdapter.toJson(writer, value.isLoggedIn)
            writer.name("SubscriberType")
            stringAdapter.toJson(writer, value.subscriberType)
            writer.name("IntercomDialingCode")
            nullableStringAdapter.toJson(writer, value.intercomDialingCode)
            writer.name("Name")
            nullableStringAdapter.toJson(writer, value.name)
            writer.name("Department")
            stringAdapter.toJson(writer, value.department)


            writer.endObject()
        }

    /**
     * Returns a fixed label naming the adapted type.
     */
    override fun toString(): String {
            return "GeneratedJsonAdapter(SIMultiLineHuntGroupMember)"
        }
}
