/*
 * Runnable that holds a WorkManager SystemForegroundService, a notification id and a Notification.
 * When run, it passes the id and the notification to notify on the service's field p, so the call
 * can be executed later by whatever runs this task.
 */
package max;

import android.app.Notification;

import androidx.work.impl.foreground.SystemForegroundService;

public class ForegroundNotificationTask implements Runnable {
    public final SystemForegroundService service;
    public final int notificationId;
    public final Notification notification;

    public ForegroundNotificationTask(SystemForegroundService service, int notificationId, Notification notification) {
        this.service = service;
        this.notificationId = notificationId;
        this.notification = notification;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.service.p.notify(this.notificationId, this.notification);
    }
}
