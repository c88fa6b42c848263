/*
 * Runs on the player's handler after playback finishes, marking the player stopped and releasing
 * its MediaPlayer; the base task skips this if a newer MediaPlayer has replaced the finished one.
 */
package max;

import android.media.MediaPlayer;

public final class VoicemailPlayer$CompletionTask extends VoicemailPlayer.MediaPlayerTask {
    public final VoicemailPlayer voicemailPlayer;

    public VoicemailPlayer$CompletionTask(VoicemailPlayer voicemailPlayer, MediaPlayer mediaPlayerAtCreation) {
        voicemailPlayer.super(mediaPlayerAtCreation);
        this.voicemailPlayer = voicemailPlayer;
    }

    @Override
    public void execute(MediaPlayer what) {
        VoicemailPlayer.LOG.info("Media player: " + what + " is complete, throwing it away");
        VoicemailPlayer player = this.voicemailPlayer;
        player.playing = false;
        player.release();
    }
}
