package max

import android.content.Context
import com.cysadex.cp.New_Horizon_Communications_1216.R

/**
 * The topic of the collaboration meetings the app asks the server for, in the words of the
 * default topic of a scheduled meeting: the user's meeting name and the brand's meeting name.
 */
class TopicProvider(private val context: Context, private val branding: BrandingUtils) {

    fun getTopic(): String {
        // The name last used to join a meeting; the meeting screens save it.
        val name = PreferenceStore2.getStringOrNull("accession meeting display name", true).orEmpty()
        return context.getString(R.string.schedule_meeting_topic_default, name, branding.meetingName)
    }
}
