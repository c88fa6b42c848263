/*
 * Voicemail variant of the sticky mailbox notifier: its entry builds a notification that opens the
 * inbox tab and tags its intents with a voicemail broadcast action, and reset also clears a
 * pending flag.
 */
package max;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.global.frontend.MainTab;
import kotlin.jvm.internal.Intrinsics;

public final class VoicemailNotifier extends MailboxSticky {

    @Override
    public synchronized void reset() {
        super.reset();
        this.pending = false;
    }

    public static final class VoicemailNotification extends Entry {
        public VoicemailNotification(String extraBgCallerInfo) {
            super(extraBgCallerInfo);
        }
        @Override
        public Intent createIntent() {
            // Keeps whatever the base intent carries and replaces only its action, so receivers
            // can tell voicemail broadcasts apart.
            Intent intent = super.createIntent();
            intent.setAction("com.cysadex.cp.New_Horizon_Communications_1216.VOICEMAIL_NOTIF_BROADCAST");
            return intent;
        }

        @Override
        public Notification buildNotification(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Both strings are read from the given context's resources, so they follow its locale.
            String string = context.getString(R.string.nb_not_init_title);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.nb_not_init_title)");
            String string2 = context.getString(R.string.nb_not_init_text);
            Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.nb_not_init_text)");
            // The mask arguments leave the trailing parameters at their defaults
            Intent launchIntent = Entry.buildLaunchIntent(context, "com.cysadex.cp.New_Horizon_Communications_1216.VOICEMAIL_NOTIF_BROADCAST", MainTab.INBOX, null);
            ChannelManager channelManager = ChannelManager.INSTANCE;
            // The text string goes in both the first and third text positions with the title
            // between them; the mailbox icon, the inbox launch intent and the voicemail channel id
            // complete the notification.
            return Entry.buildStickyNotification(context, string2, string, string2, R.drawable.notify_icon_mailbox_issue, false, launchIntent, ChannelManager.voicemailChannelId, null, null);
        }

    }

    /**
     * Cleared by reset after the base state has been reset.
     */
    public boolean pending;

}
