/*
 * Holds a notification button's icon resource, label and intent. NotificationBuildHelper turns
 * each one into a platform action.
 */
package max;

import android.app.PendingIntent;

/** A button of a NotificationBuilder's notification. */
public class NotificationAction {
    public final int icon;
    public final CharSequence title;
    public final PendingIntent actionIntent;

    public NotificationAction(int icon, CharSequence title, PendingIntent actionIntent) {
        this.icon = icon;
        // The label is stored as truncateText returns it, not as it was given.
        this.title = NotificationBuilder.truncateText(title);
        this.actionIntent = actionIntent;
    }
}
