package max

import android.content.Context
import android.os.Handler
import android.widget.TextView
import java.util.Calendar

/**
 * Binds the date headers of a chat's rows (IMAdapter). A header of today shows "today" and the
 * time; at the next local midnight it is stale, so the adapter is refreshed then (ActionRunnable2
 * kind 9 resets expiry and calls notifyDataSetChanged).
 */
class AvatarLoader(@JvmField val adapter: IMAdapter, private val handler: Handler) {
    @JvmField
    val lock = Any()

    /** When the earliest "today" header shown goes stale; Long.MAX_VALUE when none is shown. */
    @JvmField
    var expiry = Long.MAX_VALUE

    fun bind(context: Context, millis: Long, view: TextView) {
        view.text = TimeFormatter(context).formatDateTimeRelative(millis)
        val midnight = Calendar.getInstance()
        midnight.set(Calendar.HOUR_OF_DAY, 0)
        midnight.set(Calendar.MINUTE, 0)
        midnight.set(Calendar.SECOND, 0)
        midnight.set(Calendar.MILLISECOND, 0)
        if (millis <= midnight.timeInMillis) {
            return
        }
        midnight.add(Calendar.DAY_OF_MONTH, 1)
        val next = midnight.timeInMillis
        synchronized(lock) {
            if (next >= expiry) {
                return
            }
            expiry = next
        }
        handler.postDelayed(ActionRunnable2(this), next - System.currentTimeMillis())
    }
}
