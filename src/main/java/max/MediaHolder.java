package max;

/**
 * The voicemail player of a list's rows: the one that plays now, or null. Playback callbacks read
 * it each time, so a player that was replaced or released is never driven again.
 */
public final class MediaHolder {
    public VoicemailPlayer player;
}
