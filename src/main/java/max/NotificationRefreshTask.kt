/*
 * Refreshes a notification in the background. doInBackground asks the tracker to refresh, then
 * records its state and, if it has started, its notification. onPostExecute then posts or clears
 * the notification for that state through the coordinator. Both completion and cancellation hand
 * the task back to tracker.clearHandler.
 */
package max

import android.app.Notification
import android.os.AsyncTask

internal class NotificationRefreshTask(
    private val tracker: KoinComponentBase,
    private val notifier: NotificationCoordinator
) : AsyncTask<Void?, Void?, Void?>() {

    private var status: NotificationType? = null
    private var notification: Notification? = null

    override fun doInBackground(vararg params: Void?): Void? {
        tracker.onRefresh()
        this.status = tracker.createState()
        val tracker = this.tracker
        // When the tracker has not started, notification stays null, so onPostExecute clears the
        // notification instead of posting it.
        if (tracker.started) {
            this.notification = tracker.notification
        }
        return null
    }

    override fun onCancelled() {
        this.tracker.clearHandler(this)
    }

    override fun onPostExecute(result: Void?) {
        if (this.notification != null) {
            this.notifier.setNotification(this.status!!, this.notification!!)
        } else {
            this.notifier.clearNotification(this.status!!)
        }
        this.tracker.clearHandler(this)
    }
}
