package max

import android.content.Context
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.global.App
import com.cysadex.im.PresenceState
import org.jivesoftware.smack.packet.Presence
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * Contains status information to display for a presence state.
 */
class PresenceStatus {
    /**
     * UI string displaying this presence state.
     */
    val statusText: String

    /**
     * UI icon resource displaying this presence state.
     */
    val iconRes: Int

    /**
     * Presence level of this state.
     */
    val level: Int

    /**
     * Set if the presence state is neither offline nor undefined.
     */
    val isOnline: Boolean

    /**
     * Holds the constructor's `userType`. Groups use 0.
     */
    private val presenceType: Int

    /**
     * Presence status object for a contact / LSM.
     */
    private constructor(context: Context, presenceLevel: PresenceState, statusMessage: String?, userType: Int) {
        // Types 2 and 3 pick the contact and alternate labels. Any other value falls back to
        // `labelRes`.
        val type = when (userType) {
            2 -> presenceLevel.contactLabelRes
            3 -> presenceLevel.altLabelRes
            else -> presenceLevel.labelRes
        }
        var status = context.getString(type)

        if (statusMessage != null) {
            // The limit of 2 keeps everything after the first hyphen. For example, "Busy-at lunch
            // - back soon" gives "at lunch - back soon". A message with no hyphen shows the label
            // alone.
            val parts = statusMessage.split("-", limit = 2)
            if (parts.size > 1) {
                // Status is "<label>-<text>".
                status = context.getString(
                        R.string.im_presence_custom,
                        status,
                        parts[1].trim { it <= ' ' })
            }
        }
        statusText = status

        iconRes = when (userType) {
            2 -> presenceLevel.statusIconRes
            3 -> presenceLevel.statusLsmIconRes
            else -> presenceLevel.altIconRes
        }

        level = presenceLevel.encodeKey(userType)

        isOnline = (presenceLevel != PresenceState.PRESENCE_OFFLINE &&
                presenceLevel != PresenceState.PRESENCE_UNDEFINED)

        presenceType = userType
    }

    /**
     * Returns presence status object for a contact group.
     */
    constructor(statusText: String) {
        this.statusText = statusText

        // Use the group contact icon
        iconRes = PresenceState.PRESENCE_GROUP_CONTACT.altIconRes

        // A group is always available
        level = 0
        isOnline = true
        presenceType = 0
    }

    /**
     * Returns whether the presence type is one that is shown as available.
     */
    fun isAvailable(): Boolean {
        // Type 0 includes groups.
        return (presenceType == 0 || presenceType == 2)
    }

    override fun toString(): String {
        return "status:$statusText, level:$level"
    }

    companion object : KoinComponent {
        private val lazyManager: Lazy<ContactMemberLoaderType> = inject()

        /**
         * Returns a presence status object, or `null` if not signed in or not connected.
         */
        fun get(context: Context, status: Int, mode: Int, statusMessage: String?, type: Int): PresenceStatus? {
            // Returns null when preferences are missing, the user is not signed in, or there is no
            // connection. `connection!!` throws if preferences exist without a connection.
            val preferences = App.preferences
            return if (preferences != null && get<ChatPreferences>().checkSignedIn(false) &&
                    preferences.videoManager!!.isConnected2) {
                val presenceLevel = PresenceState.fromPresence(
                        Presence.Type.values()[status], Presence.Mode.values()[mode], statusMessage)
                PresenceStatus(context, presenceLevel, statusMessage, type)
            } else null
        }
    }
}
