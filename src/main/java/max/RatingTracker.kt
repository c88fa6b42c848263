package max

import android.app.NotificationManager
import android.content.Context
import androidx.core.content.ContextCompat

/**
 * Counts the user's answer to a feedback request: the request's notification has done its job
 * once the user acts on it, so it is dismissed.
 */
class RatingTracker(val context: Context) {
    fun track(notificationId: Int) {
        LOG.info("Feedback request answered, dismissing notification $notificationId")
        ContextCompat.getSystemService(context, NotificationManager::class.java)?.cancel(notificationId)
    }

    companion object {
        private val LOG = AppLog2(RatingTracker::class.java)
    }
}
