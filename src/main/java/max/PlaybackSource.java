package max;

/**
 * The listener of a VoicemailPlayer: told on each progress tick, when playback completes, when
 * the player was released after a failure, and when a seek has to wait for the download.
 */
public interface PlaybackSource {
    void onCompleted();

    void onProgress();

    void onReleased();

    void onSeekRequired();
}
