package max

import android.content.Intent
import android.net.Uri
import java.io.Serializable

/**
 * A request to join a meeting: its id, the host of the link it came from, its passcode and, for a
 * registered webinar, the registration token. Passed to AppService as the "meeting params" extra.
 * Meeting links have the form <vanity url>/j/<id>?pwd=<passcode> (buildMeetingUrl), or /w/<id>
 * with a "tk" token for a webinar.
 */
data class MeetingRequest(
    val meetingId: String,
    val meetingHost: String?,
    val meetingPasscode: String?,
    val webinar: String? = null,
) : Serializable {

    val id: String get() = meetingId

    /** The passcode, given to the meeting as its password. */
    val extra: String? get() = meetingPasscode

    /** A webinar's registration token; non-null only for a registered webinar. */
    val options: String? get() = webinar

    companion object {
        private const val serialVersionUID = 1L

        /** The request of a meeting link that opened the app, or null if the intent holds none. */
        @JvmStatic
        fun fromIntent(intent: Intent?): MeetingRequest? = intent?.data?.let { fromUri(it) }

        @JvmStatic
        fun parse(intent: Intent?): MeetingRequest? = fromIntent(intent)

        fun fromUri(uri: Uri): MeetingRequest? {
            if (!uri.isHierarchical) return null
            val segments = uri.pathSegments
            val index = segments.indexOfFirst { it == "j" || it == "w" }
            if (index < 0 || index + 1 >= segments.size) return null
            // Spaces and dashes that an id is sometimes written with are dropped.
            val id = segments[index + 1].filter { it.isLetterOrDigit() }
            if (id.isEmpty()) return null
            return MeetingRequest(id, uri.host, uri.getQueryParameter("pwd"), uri.getQueryParameter("tk"))
        }
    }
}
