/*
 * onRefresh reads the notify-when setting, counts the qualifying messages with one query and
 * builds the notification from that count. It leaves the result in the inherited notification
 * field and sets started; lastId carries the newest notified message id from one refresh to the
 * next.
 */
package max;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDoneException;

import androidx.core.app.NotificationCompat;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.global.frontend.MainTab;

/**
 * The new-messages notification: the unread inbox messages that arrived since the inbox was last
 * viewed, unless the mailbox's notify-when setting is Never. It alerts only when a message newer
 * than the last one notified has come in; dismissing it stamps the inbox as viewed.
 */
public final class Poller extends KoinComponentBase {

    public Poller(AppContextWrapper config) {
        super(config);
    }

    @Override
    public NotificationType createState() {
        return NotificationType.NEW_VM_FAX_MSG;
    }

    @Override
    public void onRefresh() {
        Notification built = null;
        long notifyWhen;
        try {
            notifyWhen = this.settings.getScalarLong();
        } catch (SQLiteDoneException e) {
            // No mailbox row, so there is nothing to notify about.
            notifyWhen = 0;
        }
        // Zero, whether stored or from a missing mailbox row, means no notification is built.
        if (notifyWhen != 0) {
            int count;
            long newest;
            // last_viewed is turned into epoch seconds by strftime and times 1000 into
            // milliseconds to compare with date, so a last view at 10 seconds counts only messages
            // dated after 10000. With no mailbox row, IFNULL makes the bound 0 and every unread
            // inbox message counts.
            Cursor cursor = this.settings.getDatabase().rawQuery("SELECT COUNT(_id), MAX(_id) FROM messages"
                    + " WHERE (folder=1)AND(deleted=0)AND(read=0)AND(date > IFNULL((SELECT strftime('%s', last_viewed) * 1000"
                    + " FROM mailboxes ORDER BY _id DESC LIMIT 1), 0))", null);
            try {
                // An aggregate query gives exactly one row; when nothing matches, COUNT is 0 and
                // the branch below is skipped.
                cursor.moveToFirst();
                count = cursor.getInt(0);
                newest = cursor.getLong(1);
            } finally {
                cursor.close();
            }
            if (count > 0) {
                // count is passed twice: once to pick the plural form, once as the format
                // argument.
                String title = this.config.getResources().getQuantityString(R.plurals.phone_voicemail_tab_unheard_contdesc, count, count);
                Intent launchIntent = MailboxSticky.Entry.buildLaunchIntent(this.config,
                        "com.cysadex.cp.New_Horizon_Communications_1216.VOICEMAIL_NOTIF_BROADCAST", MainTab.INBOX, null);
                Intent clearIntent = new Intent("com.cysadex.cp.New_Horizon_Communications_1216.DESTROY_VM_NOTIFICATION")
                        .setPackage(this.config.getPackageName());
                // The alert is silenced when no message is newer than the last one notified: with
                // lastId 42, a newest id of 42 updates quietly, while 43 alerts.
                built = new NotificationCompat.Builder(this.config, ChannelManager.voicemailChannelId)
                        .setSmallIcon(android.R.drawable.stat_notify_voicemail)
                        .setContentTitle(title)
                        .setNumber(count)
                        .setOnlyAlertOnce(newest <= this.lastId)
                        .setContentIntent(PendingIntent.getActivity(this.config, 0, launchIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                        .setDeleteIntent(PendingIntent.getBroadcast(this.config, 0, clearIntent, PendingIntent.FLAG_IMMUTABLE))
                        .build();
                // Kept for the next refresh's comparison; when count is 0 it is left unchanged.
                this.lastId = newest;
            }
        }
        // Null when the setting is zero or nothing is unread, meaning there is nothing to show.
        this.notification = built;
        this.started = true;
    }
}
