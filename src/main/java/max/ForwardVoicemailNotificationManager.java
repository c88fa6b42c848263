/*
 * Posts the notification for one voicemail forward in its three states: in progress, success, or
 * the list of recipients that failed. All three are built by builder(), which sets the shared
 * channel, icon and title, and are posted under the same id. Each new state therefore replaces the
 * last one, and cancelNotification removes whichever state is showing.
 */
package max;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.cysadex.common.PhoneNumberFormatter;
import com.cysadex.cp.New_Horizon_Communications_1216.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The one notification of a voicemail being forwarded: in progress, forwarded, or the recipients
 * it could not reach.
 */
public final class ForwardVoicemailNotificationManager {
    /**
     * Every post and the cancel use this one id, so the states never stack up as separate
     * notifications.
     */
    public static final int NOTIFICATION_ID = 312;

    public final Context context;
    public final NotificationManager notificationManager;
    public final PhoneNumberFormatter formatter;

    public ForwardVoicemailNotificationManager(Context context, NotificationManager notificationManager,
                                               PhoneNumberFormatter formatter) {
        this.context = context;
        this.notificationManager = notificationManager;
        this.formatter = formatter;
    }

    public final void notifyForwardVoicemailInProgress() {
        // Ongoing, so the user cannot swipe it away while the forward runs. Passing max 0,
        // progress 0 and indeterminate true shows a moving bar with no percentage.
        post(builder(context.getString(R.string.forward_voicemail_notification_in_progress))
            .setOngoing(true)
            .setProgress(0, 0, true)
            .build());
    }

    public final void notifyForwardVoicemailSuccess() {
        post(builder(context.getString(R.string.forward_voicemail_notification_success))
            .setAutoCancel(true)
            .build());
    }

    public final void notifyForwardVoicemailFailedRecipients(List<String> failedNumbers) {
        // Each number is formatted for display, and the raw number is kept when the formatter
        // returns null. Two failures "a" and "b" are joined into "a, b" in the message.
        List<String> shown = new ArrayList<>(failedNumbers.size());
        for (String number : failedNumbers) {
            String display = formatter.formatForDisplay(number);
            shown.add(display != null ? display : number);
        }
        String text = context.getString(R.string.forward_voicemail_notification_failed_recipients,
            TextUtils.join(", ", shown));
        // BigTextStyle lets a long list of numbers show in full when the notification is expanded,
        // instead of being cut to one line.
        post(builder(text)
            .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
            .setAutoCancel(true)
            .build());
    }

    public final void cancelNotification() {
        notificationManager.cancel(NOTIFICATION_ID);
    }

    public final NotificationCompat.Builder builder(String text) {
        return new NotificationCompat.Builder(context, ChannelManager.forwardingVoicemailChannelId)
            .setSmallIcon(R.drawable.notify_icon_forward)
            .setContentTitle(context.getString(R.string.forward_voicemail_notifications))
            .setContentText(text);
    }

    public final void post(Notification notification) {
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
}
