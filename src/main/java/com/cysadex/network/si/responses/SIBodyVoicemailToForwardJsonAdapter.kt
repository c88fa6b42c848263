/*
 * Converts SIBodyVoicemailToForward to and from JSON with one delegate adapter per property type.
 * fromJson reads names into local variables and records in a bit mask which defaulted properties
 * were present. It then builds the object either directly or through the class's synthetic
 * defaults constructor, which is found by reflection and cached. Destination numbers, message id
 * and both flags are required, and the audio file name may be null or absent.
 */
package com.cysadex.network.si.responses

import com.cysadex.network.si.responses.SIBodyVoicemailToForward.Action
import com.cysadex.network.si.responses.SIBodyVoicemailToForward.MessageType
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class SIBodyVoicemailToForwardJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SIBodyVoicemailToForward>() {
    /**
     * selectName returns a name's position in this list, so the order here must match the 0 to 6
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "DestinationNumbers",
        "MessageId", "Urgent", "Private", "MessageType", "Action", "AudioFileName"
    )

    /**
     * The last argument only labels the property in Moshi's error if no adapter can be built.
     * Despite the name, a JSON null for DestinationNumbers still throws in fromJson.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                String::class.java
            ), emptySet(), "destinationNumbers"
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "messageId")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isUrgent")

    private val messageTypeAdapter: JsonAdapter<MessageType> =
        moshi.adapter(
            MessageType::class.java,
            emptySet(), "messageType"
        )

    private val actionAdapter: JsonAdapter<Action> =
        moshi.adapter(Action::class.java, emptySet(), "action")

    /**
     * This is the only adapter whose null result is kept, so AudioFileName may be a JSON null or
     * missing.
     */
    private val nullabbleStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "audioFileName")

    override fun toString(): String = "GeneratedJsonAdapter(SIBodyVoicemailToForward)"

    @Suppress("NAME_SHADOWING")
    override fun fromJson(reader: JsonReader): SIBodyVoicemailToForward {
        reader.beginObject()
        var destinationNumbers: List<String>? = null
        var messageId: String? = null
        var isUrgent: Boolean? = null
        var isPrivate: Boolean? = null
        var messageType: MessageType? = null
        var action: Action? = null
        var audioFileName: String? = null

        // Bit n stands for constructor parameter n, and a set bit tells the synthetic constructor
        // to use that parameter's default. All bits start set, and reading MessageType (parameter
        // 4) or Action (parameter 5) clears bit 0x10 or 0x20.
        @Suppress("CAST_NEVER_SUCCEEDS")
        var mask = -1

        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For required properties, a JSON null throws at once, while a missing name is
                // caught after the loop by missingProperty.
                0 -> {
                    destinationNumbers = nullableListOfStringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "destinationNumbers",
                        "DestinationNumbers",
                        reader
                    )
                }
                1 -> {
                    messageId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("messageId", "MessageId", reader)
                }
                2 -> {
                    isUrgent = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isUrgent", "Urgent", reader)
                }
                3 -> {
                    isPrivate = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isPrivate", "Private", reader)
                }
                4 -> {
                    // Bit 4 is cleared only after a non-null value was read, so a set bit always
                    // means messageType is still null.
                    messageType = messageTypeAdapter.fromJson(reader)
                        ?: throw unexpectedNull("messageType", "MessageType", reader)
                    // mask = mask and (-ve invert(x) == "not(x)")
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    // Action follows the same rule with bit 5.
                    action = actionAdapter.fromJson(reader) ?: throw unexpectedNull("action", "Action", reader)
                    // mask = mask and (-ve invert(x) == "not(x)")
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    // There is no null check and no mask bit here, so both a null value and an
                    // absent name leave audioFileName null.
                    audioFileName = nullabbleStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unknown name was already skipped, so this discards its value with any
                    // nested content, and extra properties never cause an error.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xffffffcf is -1 with bits 0x10 and 0x20 cleared, so this branch runs only when both
        // enums were read, and the casts below cannot meet null. For example, MessageType without
        // Action leaves mask 0xffffffef and goes to the reflective branch, where Action becomes
        // FORWARD.
        val result = if (mask == 0xffffffcf.toInt()) {
            // All parameters with defaults are set, invoke the primary constructor.
            SIBodyVoicemailToForward(
                destinationNumbers = destinationNumbers ?: throw missingProperty(
                    "destinationNumbers",
                    "DestinationNumbers",
                    reader
                ),
                messageId = messageId ?: throw missingProperty("messageId", "MessageId", reader),
                isUrgent = isUrgent ?: throw missingProperty("isUrgent", "Urgent", reader),
                isPrivate = isPrivate ?: throw missingProperty("isPrivate", "Private", reader),
                messageType = messageType as MessageType,
                action = action as Action,
                audioFileName = audioFileName
            )
        } else {
            // Reflection lookup + call the synthesized constructor
            @Suppress("CAST_NEVER_SUCCEEDS")
            val localConstructor: Constructor<SIBodyVoicemailToForward> =
                this.constructorRef
                    ?: SIBodyVoicemailToForward::class.java.getDeclaredConstructor(
                        List::class.java,
                        String::class.java,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        MessageType::class.java,
                        Action::class.java,
                        String::class.java,
                        Integer.TYPE,
                        DefaultConstructorMarker::class.java
                    )
                        .also { this.constructorRef = it }
            // Arguments follow the declared order, then the mask and a null marker. A null enum is
            // replaced by its default because its bit is still set, and required properties are
            // checked first.
            localConstructor.newInstance(
                destinationNumbers ?: throw missingProperty("destinationNumbers", "DestinationNumbers", reader),
                messageId ?: throw missingProperty("messageId", "MessageId", reader),
                isUrgent ?: throw missingProperty("isUrgent", "Urgent", reader),
                isPrivate ?: throw missingProperty("isPrivate", "Private", reader),
                messageType,
                action,
                audioFileName,
                mask,
                null
            )
        }
        return result
    }

    @Suppress("NAME_SHADOWING")
    override fun toJson(writer: JsonWriter, value: SIBodyVoicemailToForward?) {
        // Null is refused, so callers needing nullable values must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("DestinationNumbers")
        nullableListOfStringAdapter.toJson(writer, value.destinationNumbers)
        writer.name("MessageId")
        stringAdapter.toJson(writer, value.messageId)
        writer.name("Urgent")
        booleanAdapter.toJson(writer, value.isUrgent)
        writer.name("Private")
        booleanAdapter.toJson(writer, value.isPrivate)
        writer.name("MessageType")
        messageTypeAdapter.toJson(writer, value.messageType)
        writer.name("Action")
        actionAdapter.toJson(writer, value.action)
        writer.name("AudioFileName")
        nullabbleStringAdapter.toJson(writer, value.audioFileName)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<SIBodyVoicemailToForward>? = null
}
