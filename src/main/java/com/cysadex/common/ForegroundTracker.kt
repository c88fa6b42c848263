/*
 * Turns lifecycle start and stop callbacks into foreground and background notifications for
 * registered listeners. onStart and onStop flip the shared inForeground flag and notify only when
 * it actually changes, so a repeated start or stop is ignored. On a change to foreground on
 * Android O and later, it also matches the "showPersistentNotification" setting to the importance
 * of the "persistent_channel" channel, and logs an analytics event whenever it changes the
 * setting. Each listener's exception is caught and logged, so one failing listener does not stop
 * the rest.
 */
package com.cysadex.common

import android.app.NotificationManager
import android.os.Build
import max.AppLog2
import androidx.lifecycle.LifecycleOwner
import max.OeService
import androidx.lifecycle.DefaultLifecycleObserver
import java.util.concurrent.CopyOnWriteArrayList

/**
 * This class tracks whether the app is in the background or foreground and notifies its
 * listeners whenever that changes.
 */
class ForegroundTracker(private val notificationSettingsRepository: OeService) : DefaultLifecycleObserver {

    /**
     * Each loop walks a snapshot of this copy-on-write list, so listeners can be added or removed
     * while a notification is under way.
     */
    private val listeners: CopyOnWriteArrayList<Listener> = CopyOnWriteArrayList()
    var inForeground = false
        private set

    interface Listener {
        fun onAppForeground()
        fun onAppBackground()
    }

    companion object {
        private val LOG = AppLog2(ForegroundTracker::class.java)
    }

    fun addListener(listener: Listener) {
        LOG.info("Add App foreground Listener")
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        LOG.info("Remove App foreground Listener")
        listeners.remove(listener)
    }

    override fun onStart(owner: LifecycleOwner) {
        // Reading the old value before setting it means only a false-to-true change notifies
        // listeners, and a second onStart with no onStop between does nothing.
        val wasInForeground = inForeground
        inForeground = true

        if (!wasInForeground) {
            LOG.info("App moved to foreground")

            // Notification channels need API 26. A channel that does not exist (null) counts as
            // showing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val persistentNotificationChannel = notificationSettingsRepository.notificationManager
                        .getNotificationChannel("persistent_channel")

                val showPersistentNotification =
                        notificationSettingsRepository.getBooleanSetting("showPersistentNotification",
                                true)

                //Set the setting to match the importance. (if importance set to none
                //set the setting to false i.e. don't show notification)
                //Only edit the setting if it differs from the configured value
                val shouldShow = (persistentNotificationChannel == null
                        || persistentNotificationChannel.importance != NotificationManager.IMPORTANCE_NONE)

                // For example, channel importance NONE with the setting true gives shouldShow
                // false, so the setting is written false and "off" is tracked. When the two
                // already match, nothing is written or tracked.
                if (showPersistentNotification != shouldShow) {
                    notificationSettingsRepository.setBooleanSetting(
                            "showPersistentNotification", shouldShow)

                    val toggle = if (shouldShow) "on" else "off"
                    notificationSettingsRepository.analytics.trackEventWithData(
                            "Toggled show persistent notification",
                            "Persistent notification",
                            toggle)
                }
            }

            for (listener in listeners) {
                try {
                    listener.onAppForeground()
                } catch (exception: Exception) {
                    LOG.errorWithThrowable("Listener threw exception!", exception)
                }
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        // Like onStart, only a true-to-false change notifies listeners.
        val wasInForeground = inForeground
        inForeground = false

        if (wasInForeground) {
            LOG.info("App moved to background")

            for (listener in listeners) {
                try {
                    listener.onAppBackground()
                } catch (exception: Exception) {
                    LOG.errorWithThrowable("Listener threw exception!", exception)
                }
            }
        }
    }
}
