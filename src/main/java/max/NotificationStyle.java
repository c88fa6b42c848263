package max;

import android.app.Notification;
import android.os.Bundle;

/** The big-text style of a NotificationBuilder: the expanded notification shows the whole text. */
public class NotificationStyle {
    public NotificationBuilder builder;
    public CharSequence bigText;

    public NotificationStyle bigText(CharSequence text) {
        this.bigText = NotificationBuilder.truncateText(text);
        return this;
    }

    /** Sets the platform style on the builder being built. */
    public void apply(NotificationBuildHelper helper) {
        helper.platformBuilder.setStyle(new Notification.BigTextStyle().bigText(bigText));
    }

    public void addExtras(Bundle extras) {
        extras.putCharSequence(Notification.EXTRA_BIG_TEXT, bigText);
    }
}
