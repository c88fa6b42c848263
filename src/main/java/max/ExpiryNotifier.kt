package max

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.cysadex.cp.New_Horizon_Communications_1216.R

/**
 * Builds and clears the password expiry notification. Tapping it opens the content intent; a
 * second intent, when given, is offered as the change password action.
 */
class ExpiryNotifier(@JvmField val context: Context) {

    @JvmField
    val notificationManager: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun getNotificationBuilder(contentIntent: Intent): NotificationBuilder =
        getNotificationBuilder(contentIntent, null)

    fun getNotificationBuilder(contentIntent: Intent, changePasswordIntent: Intent?): NotificationBuilder {
        val builder = NotificationBuilder(context, CHANNEL_ID)
        builder.notification.icon = R.drawable.notify_icon_error
        builder.contentIntent = PendingIntent.getActivity(context, 0, contentIntent, PENDING_FLAGS)
        builder.setFlag(Notification.FLAG_AUTO_CANCEL, true)
        if (changePasswordIntent != null) {
            builder.addAction(
                0,
                context.getString(R.string.change_password_title),
                PendingIntent.getActivity(context, 1, changePasswordIntent, PENDING_FLAGS)
            )
        }
        return builder
    }

    /** Removes the expiry notification, if it is showing. */
    fun cancelNotification() {
        notificationManager.cancel(NOTIFICATION_ID)
    }

    companion object {
        @JvmField
        val log = AppLog2(ExpiryNotifier::class.java)

        /** The id that the expiry notifications are posted under, so each replaces the last. */
        const val NOTIFICATION_ID = 12124

        /** The channel that PasswordExpiryNotifier creates for password expiry. */
        const val CHANNEL_ID = "password_expired_channel"

        private const val PENDING_FLAGS = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    }
}
