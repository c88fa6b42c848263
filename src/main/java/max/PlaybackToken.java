package max;

/**
 * A copy of a VoicemailPlayer's state (playing, position, duration), kept so that a new screen
 * can restore playback. The token maps to the player that made it until the token is dropped.
 */
public final class PlaybackToken {
    public boolean playing;
    public int position;
    public int duration;
    public boolean seekRequested;

    public PlaybackToken(VoicemailPlayer player) {
        VoicemailPlayer.instances.put(this, player);
    }

    @Override
    public String toString() {
        return "PlaybackToken[playing:" + playing + ",position:" + position + ",duration:" + duration
            + ",seekRequested:" + seekRequested + "]";
    }
}
