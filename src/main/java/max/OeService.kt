package max

import android.app.NotificationManager
import android.content.Context

/**
 * The notification settings the foreground tracker keeps in line with the system's notification
 * channels: the system NotificationManager, the app's boolean settings (stored in the app's
 * preferences) and the analytics that record a change.
 */
class OeService(context: Context, val analytics: AnalyticsTracker) {
    val notificationManager: NotificationManager =
            context.getSystemService(NotificationManager::class.java)!!

    fun getBooleanSetting(key: String, defaultValue: Boolean): Boolean =
            PreferenceStore2.getBoolean(PreferenceStore2.keyPrefix + "." + key, defaultValue)

    fun setBooleanSetting(key: String, value: Boolean) {
        PreferenceStore2.putBoolean(PreferenceStore2.keyPrefix + "." + key, value)
    }
}
