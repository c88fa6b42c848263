package max;

/**
 * Work a VoicemailPlayer posts to its handler. Kind 0 tells the listener about progress; kind 1
 * (playback failed) and kind 2 (download failed) release the player and tell the listener.
 */
public final class PlayerAction implements Runnable {
    public final VoicemailPlayer player;
    public final int kind;

    public PlayerAction(VoicemailPlayer player, int kind) {
        this.player = player;
        this.kind = kind;
    }

    @Override
    public void run() {
        PlaybackSource listener = player.listener;
        if (kind == 0) {
            if (listener != null) {
                listener.onProgress();
            }
            return;
        }
        player.release();
        if (listener != null) {
            listener.onReleased();
        }
    }
}
