package max

import android.provider.Settings

/**
 * The ringtones the user picked: the call ringtone and the IM ringtone with its on/off switch,
 * kept in their own preference file. Until a tone is picked the system defaults are used.
 */
class RingtoneRepository : PreferenceStore() {
    override val preferenceName: String = "ringtones"

    /** The call ringtone's URI, as given to the ringtone picker and the ringer. */
    fun getCallRingtone(): String =
        getString(CALL_RINGTONE, Settings.System.DEFAULT_RINGTONE_URI.toString())

    fun getRingtoneUri(): String = getCallRingtone()

    /** Turned off when "silent" is picked for IM. */
    fun isImRingtoneEnabled(): Boolean = getBoolean(IM_USE_RINGTONE, true)

    fun getImRingtone(): String =
        getString(IM_RINGTONE, Settings.System.DEFAULT_NOTIFICATION_URI.toString())

    fun hasCustomSound(): Boolean = isImRingtoneEnabled()

    fun customSoundUri(): String = getImRingtone()

    companion object {
        const val CALL_RINGTONE = "call ringtone"
        const val IM_RINGTONE = "im ringtone"
        const val IM_USE_RINGTONE = "im use ringtone"
    }
}
