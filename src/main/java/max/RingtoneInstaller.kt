package max

import android.content.Context
import com.cysadex.cp.New_Horizon_Communications_1216.R

/**
 * Log and title check used by App while it installs the branded ringtone and cleans up old copies
 * of it in the media store.
 */
object RingtoneInstaller {
    @JvmField
    val log = AppLog2(RingtoneInstaller::class.java)

    /** A media store row is one of ours when its title is the branded ringtone name. */
    fun isBrandedRingtone(context: Context, title: String?): Boolean =
        title == context.getString(R.string.BRAND_RINGTONE_NAME)
}
