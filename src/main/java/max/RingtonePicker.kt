package max

import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri

/**
 * Builds the system ringtone picker intent for a ringtone setting; the chosen sound comes back in
 * RingtoneManager.EXTRA_RINGTONE_PICKED_URI.
 */
class RingtonePicker(val context: Context) {
    /**
     * current: the stored ringtone URI, empty or null when none is set. type: a RingtoneManager
     * TYPE_* value. showSilent: whether "None" is offered.
     */
    fun createIntent(current: String?, type: Int, defaultUri: Uri, showSilent: Boolean, titleRes: Int): Intent =
        Intent(RingtoneManager.ACTION_RINGTONE_PICKER).apply {
            putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, type)
            putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, context.getString(titleRes))
            putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
            putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, defaultUri)
            putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, showSilent)
            putExtra(
                RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                if (current.isNullOrEmpty()) null else Uri.parse(current)
            )
        }
}
