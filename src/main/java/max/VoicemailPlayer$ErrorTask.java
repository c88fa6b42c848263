/*
 * Handles a MediaPlayer error on the player's handler, choosing a recovery from the error code
 * captured in onError.
 */
package max;

import android.media.MediaPlayer;

public final class VoicemailPlayer$ErrorTask extends VoicemailPlayer.MediaPlayerTask {
    public final int code;
    public final VoicemailPlayer voicemailPlayer;
    public final MediaPlayer createdPlayer;
    public final int extra;

    /**
     * i is the what code passed to onError, and extra its second value, which is logged after
     * every branch.
     */
    public VoicemailPlayer$ErrorTask(int i, VoicemailPlayer voicemailPlayer, MediaPlayer mediaPlayer, int extra) {
        voicemailPlayer.super(mediaPlayer);
        this.code = i;
        this.voicemailPlayer = voicemailPlayer;
        this.createdPlayer = mediaPlayer;
        this.extra = extra;
    }

    @Override
    public void execute(MediaPlayer what) {
        final int i = this.code;
        // Code 200, and code 100 when the voicemail is already downloaded, both rebuild the player
        // through release then play, which starts again from the file. Code 1, code 100 before the
        // download is done, and any other code end in onPlaybackFailed. For example, code 100 with
        // downloaded false logs "server died" and reports failure.
        if (i != 1) {
            if (i != 100) {
                if (i != 200) {
                    VoicemailPlayer.LOG.error("Media player: " + this.createdPlayer + " error with unknown code: " + i);
                    this.voicemailPlayer.onPlaybackFailed();
                } else {
                    VoicemailPlayer.LOG.error("Media player " + what + " error: not valid for progressive playback");
                    this.voicemailPlayer.release();
                    this.voicemailPlayer.play();
                }
            } else if (this.voicemailPlayer.voicemail.downloaded) {
                VoicemailPlayer.LOG.warn("Media server died for: " + what + " but have voicemail already");
                this.voicemailPlayer.release();
                this.voicemailPlayer.play();
            } else {
                VoicemailPlayer.LOG.error("Media player error: server died");
                this.voicemailPlayer.onPlaybackFailed();
            }
        } else {
            VoicemailPlayer.LOG.error("Media player: " + this.createdPlayer + " error: unknown error");
            this.voicemailPlayer.onPlaybackFailed();
        }
        VoicemailPlayer.LOG.error("MediaPlayer: " + this.createdPlayer + " error extra: " + this.extra);
    }
}
