/*
 * Keeps the app's notification channels in step with the ringtone settings on Android 8.0 and
 * later. Each update method casts the shared channelHelper to ChannelHelper and reads that class's
 * cached channel. If the cache is null, it creates the channel. Otherwise it compares the
 * channel's sound with the configured ringtone and, when they differ, deletes the channel and
 * creates it again, because a channel's sound cannot be changed once the channel exists. The id
 * fields name the channel that gets deleted, and INSTANCE supplies the version check.
 */
package max;

import androidx.core.content.ContextCompat;
import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

import java.util.Objects;
import org.koin.core.Koin;
import kotlin.jvm.internal.Intrinsics;
import kotlin.io.CloseableKt;
import org.koin.core.component.KoinComponent;

public final class ChannelManager implements KoinComponent {
    public static final AppLog2 LOG = new AppLog2(ChannelManager.class);
    /** The same logger, under the name the Kotlin callers use. */
    public static final AppLog2 log = LOG;
    /**
     * This field is public and non-final, so reassigning it changes which channel updateImChannel
     * deletes.
     */
    public static String imChannelId = "im_channel";

    public static final ChannelManager INSTANCE = new ChannelManager();
    /**
     * Every method below casts this non-final field to ChannelHelper, and a null value makes the
     * requireNonNull that follows throw NullPointerException.
     */
    public static EmptyMarker channelHelper = new ChannelHelper();
    public static String diagsUploadChannelId = "diags_upload_channel";
    public static String forwardingVoicemailChannelId = "forwarding_voicemail_channel_ID";
    public static String incomingCallChannelId = "incoming_call_channel";
    public static String voicemailChannelId = "voicemail_channel";
    public static String waitingCallChannelId = "waiting_call_channel";

    @Override
    public Koin getKoin() {
        // Uses the interface's default implementation instead of keeping a Koin reference of its
        // own.
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public final void updateImChannel(final Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The cast requires channelHelper to hold a ChannelHelper; any other EmptyMarker
        // throws ClassCastException.
        ChannelHelper helper = (ChannelHelper) channelHelper;
        Objects.requireNonNull(helper);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Notification channels exist only from API 26, so on earlier versions this method returns
        // without touching anything.
        if (INSTANCE.isOreoOrLater()) {
            // A null cached channel takes the creation path directly, with no sound comparison.
            if (ChannelHelper.imChannel == null) {
                ChannelHelper.LOG.info("Create brand new IM notification channel");
                helper.createImChannel(context);
                return;
            }
            AppLog2 appLog2 = ChannelHelper.LOG;
            appLog2.info("Check IM channel config is correct");
            NotificationChannel notificationChannel = ChannelHelper.imChannel;
            Intrinsics.checkNotNull(notificationChannel);
            Uri sound = notificationChannel.getSound();
            // Uri equality compares encoded strings, so the ringtone setting must match the
            // channel's sound string exactly to count as unchanged.
            Uri parse = Uri.parse(helper.getRingtoneSettings().getImRingtone());
            // If the IM ringtone is disabled, the method returns even when the sounds differ. If
            // it is enabled and the setting parses to the channel's current sound, it also
            // returns, and only a real difference reaches the recreation below.
            if (!helper.getRingtoneSettings().isImRingtoneEnabled() || Intrinsics.areEqual(sound, parse)) {
                return;
            }
            appLog2.info("Ringtone updated, delete existing channel and create new one");
            // A null service makes checkNotNull throw NullPointerException, which leaves the old
            // channel in place.
            Object service = ContextCompat.getSystemService(context, NotificationManager.class);
            Intrinsics.checkNotNull(service);
            ((NotificationManager) service).deleteNotificationChannel(imChannelId);
            helper.createImChannel(context);
        }
    }

    public final void updateIncomingCallChannel(final Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        ChannelHelper helper = (ChannelHelper) channelHelper;
        Objects.requireNonNull(helper);
        Intrinsics.checkParameterIsNotNull(context, "context");
        if (INSTANCE.isOreoOrLater()) {
            if (ChannelHelper.incomingCallChannel == null) {
                ChannelHelper.LOG.info("Create brand new incoming call notification channel");
                helper.createIncomingCallChannel(context);
                return;
            }
            AppLog2 appLog2 = ChannelHelper.LOG;
            appLog2.info("Check incoming call channel config is correct");
            NotificationChannel notificationChannel = ChannelHelper.incomingCallChannel;
            Intrinsics.checkNotNull(notificationChannel);
            // Unlike the IM update, there is no enabled check here, so any difference between the
            // call ringtone and the channel's sound, for example ringtone A changed to B, causes
            // the channel to be recreated.
            if (Intrinsics.areEqual(notificationChannel.getSound(), Uri.parse(helper.getRingtoneSettings().getCallRingtone()))) {
                return;
            }
            appLog2.info("Ringtone updated, delete existing channel and create new one");
            Object service = ContextCompat.getSystemService(context, NotificationManager.class);
            Intrinsics.checkNotNull(service);
            ((NotificationManager) service).deleteNotificationChannel(incomingCallChannelId);
            helper.createIncomingCallChannel(context);
        }
    }

    public final void updateVoicemailChannel(final Context context, final MailboxRepository mailboxRepository) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(mailboxRepository, "mailboxRepository");
        ChannelHelper helper = (ChannelHelper) channelHelper;
        Objects.requireNonNull(helper);
        if (INSTANCE.isOreoOrLater()) {
            if (ChannelHelper.voicemailChannel == null) {
                ChannelHelper.LOG.info("Create brand new VM notification channel");
                helper.createVoicemailChannel(context, mailboxRepository);
                return;
            }
            AppLog2 appLog2 = ChannelHelper.LOG;
            appLog2.info("Check VM channel config is correct");
            NotificationChannel notificationChannel = ChannelHelper.voicemailChannel;
            Intrinsics.checkNotNull(notificationChannel);
            Uri sound = notificationChannel.getSound();
            try {
                // Reads the newest mailbox row, and a null cursor ends the check with no change.
                final Cursor cursor = mailboxRepository.queryLatestMailbox();
                if (cursor == null) {
                    return;
                }
                try {
                    // An empty cursor leaves the channel as it is and still reaches the close
                    // below.
                    if (cursor.moveToFirst()) {
                        // getColumnIndexOrThrow throws IllegalArgumentException when notify_sound
                        // is missing, and that exception, like any Exception in this block, is
                        // caught and logged below rather than propagated.
                        if (!Intrinsics.areEqual(sound, Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow("notify_sound"))))) {
                            appLog2.info("Ringtone updated delete existing channel and create new one");
                            Object service = ContextCompat.getSystemService(context, NotificationManager.class);
                            Intrinsics.checkNotNull(service);
                            ((NotificationManager) service).deleteNotificationChannel(voicemailChannelId);
                            helper.createVoicemailChannel(context, mailboxRepository);
                        }
                    }
                } catch (Throwable th) {
                    try {
                        throw th;
                    } catch (Throwable th2) {
                        // Closes the cursor while keeping the original throwable as the primary
                        // failure, which is then rethrown to the outer handler.
                        CloseableKt.closeFinally(cursor, th);
                        throw th2;
                    }
                }
                // On the normal path, the cursor is closed with no pending error.
                CloseableKt.closeFinally(cursor, null);
            } catch (Exception unused) {
                // Only Exception is caught here, so Errors still propagate to the caller.
                ChannelHelper.LOG.warn("Caught exception checking if VM needs updating");
            }
        }
    }

    @TargetApi(26)
    public final void createPasswordExpiredChannel(final Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        LOG.info("Create Password Expired Notification Channel");
        Objects.requireNonNull((ChannelHelper) channelHelper);
        ChannelHelper.LOG.info("Create Password Expired Notification Channel");
        Object service = ContextCompat.getSystemService(context, NotificationManager.class);
        Intrinsics.checkNotNull(service);
        NotificationManager notificationManager = (NotificationManager) service;
        // Importance 2 is IMPORTANCE_LOW, which makes no sound, and with lights, vibration and
        // badge also turned off these notifications stay quiet.
        NotificationChannel notificationChannel = new NotificationChannel("password_expired_channel", context.getString(R.string.password_expired_notifications), 2);
        notificationChannel.setDescription(context.getString(R.string.password_expired_notifications_desc));
        notificationChannel.enableLights(false);
        notificationChannel.enableVibration(false);
        notificationChannel.setShowBadge(false);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    public final boolean isOreoOrLater() {
        // API 26 is the Oreo level, the first that has notification channels.
        return Build.VERSION.SDK_INT >= 26;
    }
}
