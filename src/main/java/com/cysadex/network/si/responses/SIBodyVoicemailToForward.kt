/*
 * Holds the JSON body that forwards one voicemail to destination numbers, with urgent and private
 * flags and an optional audio file name.
 */
package com.cysadex.network.si.responses

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SIBodyVoicemailToForward(
    @Json(name = "DestinationNumbers")
    val destinationNumbers: List<String>,

    @Json(name = "MessageId")
    val messageId: String,

    @Json(name = "Urgent")
    val isUrgent: Boolean,

    @Json(name = "Private")
    val isPrivate: Boolean,

    @Json(name = "MessageType")
    val messageType: MessageType = MessageType.VOICEMAIL,

    @Json(name = "Action")
    val action: Action = Action.FORWARD,

    @Json(name = "AudioFileName")
    val audioFileName: String?
) {
    /**
     * Each enum has a single constant, so MessageType and Action always serialize as VOICEMAIL and
     * FORWARD, and those are also the constructor defaults.
     */
    @JsonClass(generateAdapter = false)
    enum class MessageType {
        @Json(name = "VOICEMAIL")
        VOICEMAIL,
    }

    @JsonClass(generateAdapter = false)
    enum class Action {
        @Json(name = "FORWARD")
        FORWARD,
    }
}
