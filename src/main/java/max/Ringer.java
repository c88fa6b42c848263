/*
 * Plays the call ringtone on behalf of an activity and stops it along with vibration. The ringtone
 * URI comes from RingtoneRepository through Koin when the object is built, and the activity's
 * volume keys are routed to the stream passed to setVolumeControlStream. The MediaPlayer held in
 * mediaPlayer starts when it reports prepared and restarts on completion, so the ringtone loops.
 * stopRinger halts it, hands it to MediaPlayerReleaser and clears the field.
 */
package max;

import androidx.core.content.ContextCompat;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Reflection;
import org.koin.core.Koin;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;

public final class Ringer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, KoinComponent {
    public static final AppLog2 LOG = new AppLog2(Ringer.class);
    public static final long[] VIBRATE_PATTERN = {30, 500, 200, 1000, 200, 30, 500};
    public MediaPlayer mediaPlayer;
    /**
     * Cleared together with mediaPlayer in stopRinger.
     */
    public boolean isPlaying;
    public final Context context;
    public final Uri ringtoneUri;

    public Ringer(Activity activity) {
        this.context = activity;
        // Ringer is final and implements only KoinComponent, so this check always falls through to
        // the root scope.
        Uri parse = Uri.parse(((RingtoneRepository) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(RingtoneRepository.class), null, null)).getCallRingtone());
        Intrinsics.checkNotNullExpressionValue(parse, "parse(get<RingtoneRepository>().getCallRingtone())");
        this.ringtoneUri = parse;
        activity.setVolumeControlStream(2);
    }

    public final void stopRinger(boolean stopVibrator) {
        AppLog2 appLog2 = LOG;
        appLog2.info("Stop ringer for " + this.context + ", stop vibrator? " + stopVibrator);
        appLog2.info("Stop the ringer");
        if (stopVibrator) {
            Object obj = ContextCompat.getSystemService(this.context, Vibrator.class);
            // ContextCompat returns null when no vibrator service exists, and this check then
            // throws before the media player is touched.
            Intrinsics.checkNotNull(obj);
            ((Vibrator) obj).cancel();
        }
        if (this.mediaPlayer != null) {
            appLog2.info("Media player non-null.  Stopping it");
            try {
                MediaPlayer mediaPlayer = this.mediaPlayer;
                Intrinsics.checkNotNull(mediaPlayer);
                // stop is only called on a playing player, and an IllegalStateException from a
                // player in a bad state is logged so that release still happens.
                if (mediaPlayer.isPlaying()) {
                    MediaPlayer mediaPlayer2 = this.mediaPlayer;
                    Intrinsics.checkNotNull(mediaPlayer2);
                    mediaPlayer2.stop();
                }
            } catch (IllegalStateException e) {
                MessageLogger3.info("Couldn't stop media player ", e.getMessage(), LOG);
            }
            MediaPlayer mediaPlayer3 = this.mediaPlayer;
            Intrinsics.checkNotNull(mediaPlayer3);
            new MediaPlayerReleaser(mediaPlayer3).start();
            // Clearing the field makes later callbacks from the released player fail the identity
            // checks in onPrepared and onCompletion, so a stopped ringer never restarts.
            this.mediaPlayer = null;
            this.isPlaying = false;
        }
    }

    @Override // max.KoinComponent
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public void onCompletion(MediaPlayer mediaPlayer) {
        Intrinsics.checkNotNullParameter(mediaPlayer, "mp");
        // Ignores players that have already been replaced or stopped; for the current one,
        // restarting on completion is what makes the ringtone repeat.
        if (mediaPlayer == this.mediaPlayer) {
            try {
                MediaPlayer mediaPlayer2 = this.mediaPlayer;
                Intrinsics.checkNotNull(mediaPlayer2);
                mediaPlayer2.start();
            } catch (IllegalStateException e) {
                LOG.errorWithThrowable("Couldn't start media player", e);
            }
        }
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public void onPrepared(MediaPlayer mediaPlayer) {
        Intrinsics.checkNotNullParameter(mediaPlayer, "mp");
        // Playback begins as soon as the current player finishes preparing; a start failure is
        // logged instead of thrown.
        if (mediaPlayer == this.mediaPlayer) {
            try {
                MediaPlayer mediaPlayer2 = this.mediaPlayer;
                Intrinsics.checkNotNull(mediaPlayer2);
                mediaPlayer2.start();
            } catch (IllegalStateException e) {
                LOG.errorWithThrowable("Couldn't start media player", e);
            }
        }
    }
}
