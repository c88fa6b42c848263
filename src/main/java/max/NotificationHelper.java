package max;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

/**
 * Posts the app's incoming-event notifications (meeting invites) on the incoming call channel,
 * tagged with the call they belong to so that each call's notification can be replaced or cleared.
 */
public final class NotificationHelper {
    public static final NotificationHelper INSTANCE = new NotificationHelper();

    // The channel ChannelManager creates for incoming calls.
    public static final String INCOMING_CALL_CHANNEL_ID = "incoming_call_channel";

    private NotificationHelper() {
    }

    /**
     * Tapping the notification starts intent. An ongoing notification also uses it as the
     * full-screen intent and cannot be swiped away.
     */
    public static void show(Context context, int id, String title, String body, Intent intent, boolean ongoing, String tag) {
        int requestCode = tag == null ? id : 31 * id + tag.hashCode();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, INCOMING_CALL_CHANNEL_ID)
                .setSmallIcon(R.drawable.meeting_logo)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(pendingIntent)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setOngoing(ongoing)
                .setAutoCancel(!ongoing);
        if (ongoing) {
            builder.setFullScreenIntent(pendingIntent, true);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(tag, id, builder.build());
    }

    /**
     * Clears the notifications posted with id, whatever tag they were posted under.
     */
    public static void cancel(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification notification : manager.getActiveNotifications()) {
            if (notification.getId() == id) {
                manager.cancel(notification.getTag(), id);
            }
        }
    }
}
