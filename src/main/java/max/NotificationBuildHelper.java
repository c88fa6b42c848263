/*
 * Builds a platform Notification.Builder from a NotificationBuilder in its constructor. Fields
 * kept on the builder's Notification, such as the icon, sound and flags, are copied alongside the
 * builder's own content fields. The actions, people and extras are appended after that, and the
 * finished platform builder is left in platformBuilder.
 */
package max;

import android.app.Notification;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;

/** Copies a NotificationBuilder's settings onto a platform Notification.Builder. */
public class NotificationBuildHelper {
    public final NotificationBuilder builder;
    public final Notification.Builder platformBuilder;
    public final Bundle extras = new Bundle();

    public NotificationBuildHelper(NotificationBuilder b) {
        this.builder = b;
        Notification n = b.notification;
        // The channel id is passed only from API 26 on, because older platforms have no
        // constructor that takes a channel.
        Notification.Builder p = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(b.context, b.channelId) : new Notification.Builder(b.context);
        this.platformBuilder = p;
        // Each flag is read by masking. For example, flags with FLAG_AUTO_CANCEL set give
        // setAutoCancel(true), and FLAG_HIGH_PRIORITY decides whether the full-screen intent is
        // high priority.
        p.setWhen(n.when).setSmallIcon(n.icon, n.iconLevel).setTicker(n.tickerText)
                .setVibrate(n.vibrate).setLights(n.ledARGB, n.ledOnMS, n.ledOffMS)
                .setOngoing((n.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((n.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((n.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setDefaults(n.defaults).setContentTitle(b.contentTitle).setContentText(b.contentText)
                .setContentIntent(b.contentIntent).setDeleteIntent(n.deleteIntent)
                .setFullScreenIntent(b.fullScreenIntent, (n.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                .setNumber(b.number).setProgress(b.progressMax, b.progress, b.progressIndeterminate)
                .setUsesChronometer(b.useChronometer).setPriority(b.priority).setShowWhen(b.showWhen)
                .setLocalOnly(b.localOnly).setGroup(b.groupKey).setSortKey(b.sortKey)
                .setColor(b.color).setVisibility(b.visibility).setSound(n.sound, n.audioAttributes);
        if (b.largeIcon != null) {
            p.setLargeIcon(Icon.createWithBitmap(b.largeIcon));
        }
        for (NotificationAction action : b.actions) {
            // An icon resource of 0 becomes a null Icon, which gives a button with no icon.
            p.addAction(new Notification.Action.Builder(action.icon == 0 ? null
                    : Icon.createWithResource(b.context, action.icon), action.title, action.actionIntent).build());
        }
        // People are added as URIs from persons first, then as strings from people.
        for (NotificationPerson person : b.persons) {
            p.addPerson(person.uri);
        }
        for (String person : b.people) {
            p.addPerson(person);
        }
        if (b.extras != null) {
            // The builder's extras are copied into this helper's own bundle, which is then added
            // to the platform builder.
            extras.putAll(b.extras);
        }
        p.addExtras(extras);
        // The setter exists only from API 29, so older platforms skip it.
        if (Build.VERSION.SDK_INT >= 29) {
            p.setAllowSystemGeneratedContextualActions(b.allowSystemActions);
        }
    }
}
