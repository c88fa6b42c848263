/*
 * Runs on the player's handler once a MediaPlayer reports it is prepared. It marks the player
 * ready, applies any seek queued while loading, and starts playback if play was requested in the
 * meantime.
 */
package max;

import android.media.MediaPlayer;

import java.util.Objects;

public final class VoicemailPlayer$PreparedTask extends VoicemailPlayer.MediaPlayerTask {
    public final MediaPlayer preparedPlayer;
    public final VoicemailPlayer voicemailPlayer;

    public VoicemailPlayer$PreparedTask(MediaPlayer preparedPlayer, VoicemailPlayer voicemailPlayer) {
        voicemailPlayer.super(preparedPlayer);
        this.preparedPlayer = preparedPlayer;
        this.voicemailPlayer = voicemailPlayer;
    }

    @Override
    public void execute(MediaPlayer createdPlayer) {
        VoicemailPlayer.LOG.info("Media player: " + createdPlayer + " prepared - now at " + this.preparedPlayer.getCurrentPosition());
        this.voicemailPlayer.prepared = true;
        // The queued seek is applied before start so playback begins at the restored position
        // rather than at zero.
        this.voicemailPlayer.applyPendingSeek();
        if (this.voicemailPlayer.playing) {
            VoicemailPlayer.LOG.info("Start MediaPlayer: " + this.preparedPlayer + " as prepared");
            // A start failure is only logged; the update and progress loop below still run if
            // playing is set.
            try {
                this.preparedPlayer.start();
            } catch (IllegalStateException e) {
                VoicemailPlayer.LOG.errorWithThrowable("Exception starting MediaPlayer " + this.preparedPlayer, e);
            }
        }
        Objects.requireNonNull(this.voicemailPlayer);
        VoicemailPlayer.LOG.getClass();
        this.voicemailPlayer.scheduleUpdate();
        if (this.voicemailPlayer.playing) {
            this.voicemailPlayer.handler.post(this.voicemailPlayer.progressRunnable);
        }
    }
}
