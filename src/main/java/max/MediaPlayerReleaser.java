package max;

import android.media.MediaPlayer;

/**
 * Releases a stopped MediaPlayer off the calling thread, since release can block.
 */
public final class MediaPlayerReleaser extends Thread {
    public final MediaPlayer mediaPlayer;

    public MediaPlayerReleaser(MediaPlayer mediaPlayer) {
        super("MediaPlayerReleaser");
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public void run() {
        mediaPlayer.release();
    }
}
