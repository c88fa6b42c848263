/*
 * Clears the seeking flag on the player's handler once a seek finishes, so getPosition stops
 * reporting the seek target and goes back to its timer estimate.
 */
package max;

import android.media.MediaPlayer;

public final class VoicemailPlayer$SeekCompleteTask extends VoicemailPlayer.MediaPlayerTask {
    public final VoicemailPlayer voicemailPlayer;

    public VoicemailPlayer$SeekCompleteTask(VoicemailPlayer voicemailPlayer, MediaPlayer mediaPlayerAtCreation) {
        voicemailPlayer.super(mediaPlayerAtCreation);
        this.voicemailPlayer = voicemailPlayer;
    }

    @Override
    public void execute(MediaPlayer what) {
        this.voicemailPlayer.seeking = false;
    }
}
