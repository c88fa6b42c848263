package max

import android.content.Context
import org.json.JSONObject

/**
 * A call manager (ICM) profile the user can make active: its ID and the name shown for it. The
 * forward profile sends calls to voicemail when [useVoicemail] is set, else to the forward number.
 */
class Profile(val profileId: String, val name: String, val useVoicemail: Boolean = false) {
    val id: String get() = profileId

    override fun toString() = "Profile(id=$profileId, name=$name, useVoicemail=$useVoicemail)"

    companion object {
        /**
         * Reads an ICM_Profile object: {"Id":{"_":id},"PresentationName":{"_":name}}. The server's
         * own profiles forward to voicemail.
         */
        @Suppress("UNUSED_PARAMETER")
        fun fromJson(context: Context, json: JSONObject): Profile {
            val id = json.getJSONObject("Id").getString("_")
            val name = json.optJSONObject("PresentationName")?.optString("_", id) ?: id
            return Profile(id, name, true)
        }
    }
}
