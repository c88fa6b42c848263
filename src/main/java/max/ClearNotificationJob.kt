/*
 * After a one-second pause, re-posts the coordinator's persistent notification on the main thread.
 */
package max

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun clearNotificationJob(controller: NotificationCoordinator) {
    delay(1000)
    withContext(Dispatchers.Main) {
        controller.refreshNotification(controller.persistentNotification)
    }
}
