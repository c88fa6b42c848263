package max;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.net.Uri;
import androidx.core.content.ContextCompat;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

import kotlin.jvm.internal.Reflection;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

/**
 * Creates the notification channels whose sound follows the user's ringtone settings (IM, voicemail,
 * incoming and waiting calls) and keeps the current ones. A channel's sound is fixed once created,
 * so each new channel gets a new id, made from its prefix (see ChannelManager's ids).
 */
public final class ChannelHelper implements EmptyMarker, KoinComponent {
    public static final AppLog2 LOG = new AppLog2(ChannelHelper.class);
    /** The same logger, under the name the Kotlin callers use. */
    public static final AppLog2 log = LOG;

    public static NotificationChannel imChannel;
    public static NotificationChannel voicemailChannel;
    public static NotificationChannel incomingCallChannel;
    public static NotificationChannel waitingCallChannel;

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public final RingtoneRepository getRingtoneSettings() {
        return (RingtoneRepository) getKoin().getScopeRegistry().getRootScope()
                .get(Reflection.getOrCreateKotlinClass(RingtoneRepository.class), null, null);
    }

    /** A new channel id: the prefix, so that lookups by prefix find it, and the creation time. */
    public final String generateChannelId(String prefix) {
        return prefix + "_" + System.currentTimeMillis();
    }

    public final void deleteChannel(Context context, String channelId) {
        LOG.info("Delete notification channel " + channelId);
        NotificationManager manager = ContextCompat.getSystemService(context, NotificationManager.class);
        if (manager != null) {
            manager.deleteNotificationChannel(channelId);
        }
    }

    public final void createImChannel(Context context) {
        RingtoneRepository settings = getRingtoneSettings();
        Uri sound = settings.isImRingtoneEnabled() ? Uri.parse(settings.getImRingtone()) : null;
        ChannelManager.imChannelId = generateChannelId("im_channel");
        imChannel = createChannel(context, ChannelManager.imChannelId, R.string.chats_title, sound,
                AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT);
    }

    public final void createIncomingCallChannel(Context context) {
        Uri sound = Uri.parse(getRingtoneSettings().getCallRingtone());
        ChannelManager.incomingCallChannelId = generateChannelId("incoming_call_channel");
        incomingCallChannel = createChannel(context, ChannelManager.incomingCallChannelId, R.string.call_notifications, sound,
                AudioAttributes.USAGE_NOTIFICATION_RINGTONE);
    }

    /** The sound is the latest mailbox's notify_sound; with no mailbox the channel is silent. */
    public final void createVoicemailChannel(Context context, MailboxRepository mailboxRepository) {
        Uri sound = null;
        Cursor cursor = mailboxRepository.queryLatestMailbox();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String value = cursor.getString(cursor.getColumnIndexOrThrow("notify_sound"));
                    sound = value == null ? null : Uri.parse(value);
                }
            } finally {
                cursor.close();
            }
        }
        ChannelManager.voicemailChannelId = generateChannelId("voicemail_channel");
        voicemailChannel = createChannel(context, ChannelManager.voicemailChannelId, R.string.voicemail_tab_title, sound,
                AudioAttributes.USAGE_NOTIFICATION);
    }

    private NotificationChannel createChannel(Context context, String id, int nameId, Uri sound, int usage) {
        LOG.info("Create notification channel " + id + " with sound " + sound);
        NotificationChannel channel = new NotificationChannel(id, context.getString(nameId), NotificationManager.IMPORTANCE_HIGH);
        channel.setSound(sound, sound == null ? null : new AudioAttributes.Builder().setUsage(usage).build());
        NotificationManager manager = ContextCompat.getSystemService(context, NotificationManager.class);
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }
        return channel;
    }
}
