package max

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** The persistent notification that reminds the user to set a security email address. */
class SecurityEmailNotifier(private val context: Context) {

    /** Removes the reminder, once an address is set. */
    fun clearNotification() {
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_TAG, NOTIFICATION_ID)
    }

    companion object {
        const val NOTIFICATION_TAG = "security_email_reminder"
        const val NOTIFICATION_ID = 1
    }
}
