package max;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.cysadex.global.frontend.MainTab;

import kotlin.jvm.internal.Reflection;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

/**
 * A sticky notification of one kind (call state, voicemail, password, network, profile): holds
 * the entry currently shown, if any. show() makes an entry current and announces it with the
 * entry's intent on the Broadcaster, on which NotificationCoordinator rebuilds the notification
 * from the entry; cancelSticky() and reset() take it away again.
 */
public abstract class MailboxSticky implements KoinComponent {
    /** Preference set while the user logged out on purpose. */
    public static final String USER_DRIVEN_LOGOUT_KEY = "user_driven_logout";

    public Entry current;

    public Entry getCurrent() {
        return current;
    }

    public synchronized void show(Entry entry) {
        current = entry;
        broadcast(entry.createIntent());
    }

    public synchronized void cancelSticky() {
        Entry entry = current;
        current = null;
        if (entry != null) {
            broadcast(entry.createIntent());
        }
    }

    /** Takes this kind's notification away, for example at logout. */
    public synchronized void cancelAll() {
        cancelSticky();
    }

    public synchronized void reset() {
        current = null;
    }

    /** The missed call sticky that Koin holds as MailboxSticky, as a whole. */
    public static final class Notifier {
        /** Forgets the missed call sticky's current entry, without announcing it. */
        public static void reset() {
            org.koin.java.KoinJavaComponent.<MailboxSticky>get(MailboxSticky.class).reset();
        }
    }

    public final void broadcast(Intent intent) {
        ((Broadcaster) getKoin().getScopeRegistry().getRootScope()
            .get(Reflection.getOrCreateKotlinClass(Broadcaster.class), null, null)).send(intent);
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    /**
     * One notification's content. mailboxNumber is the account it is about (null when it is about
     * none).
     */
    public abstract static class Entry implements KoinComponent {
        /** The Koin component through which entries look up the services they show. */
        public static final Companion companion = new Companion();

        public final String mailboxNumber;

        public static final class Companion implements KoinComponent {
            @Override
            public Koin getKoin() {
                return KoinComponent.DefaultImpls.getKoin(this);
            }
        }

        public Entry(String mailboxNumber) {
            this.mailboxNumber = mailboxNumber;
        }

        /** The local broadcast that announces this entry; subclasses set its action. */
        public Intent createIntent() {
            Intent intent = new Intent();
            intent.putExtra("MailboxNumber", mailboxNumber);
            return intent;
        }

        /** The logged-in account, whose display name titles the sticky notifications; null while AppService is unbound. */
        public AccountService getSettings() {
            return com.cysadex.global.App.koinApp;
        }

        /** The notification to show for this entry, or null for none. */
        public abstract Notification buildNotification(Context context);

        @Override
        public Koin getKoin() {
            return KoinComponent.DefaultImpls.getKoin(this);
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "[" + PiiRedactor.instance.hash(mailboxNumber) + "]";
        }

        /**
         * The intent that opens the main screen on the given tab (none: the screen's own choice)
         * when the notification is tapped.
         */
        public static Intent buildLaunchIntent(Context context, String action, MainTab tab, Bundle extras) {
            Intent intent = new Intent(action);
            intent.setClassName(context, "com.cysadex.main.frontend.MainActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (tab != null) {
                intent.putExtra("TabId", tab);
            }
            if (extras != null) {
                intent.putExtras(extras);
            }
            return intent;
        }

        public static Notification buildStickyNotification(Context context, String ticker, String title, String text,
                                                           int icon, boolean ongoing, Intent launchIntent,
                                                           String channelId, CharSequence subText, Integer largeIcon) {
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(icon)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(text)
                .setOngoing(ongoing)
                .setAutoCancel(!ongoing)
                .setContentIntent(contentIntent);
            if (subText != null) {
                builder.setSubText(subText);
            }
            if (largeIcon != null) {
                builder.setLargeIcon(android.graphics.BitmapFactory.decodeResource(context.getResources(), largeIcon));
            }
            return builder.build();
        }
    }
}
