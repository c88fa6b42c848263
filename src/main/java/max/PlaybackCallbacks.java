/*
 * Playback callbacks for one voicemail row, holding the adapter, row tag, media URL, media holder,
 * quality, message body and position captured at construction. Progress rebinds the row through
 * the adapter, completion releases audio, and a release or a seek that needs a download shows a
 * toast.
 */
package max;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

/**
 * Playback callbacks for a voicemail row, forwarding to the message cursor adapter.
 */
public final class PlaybackCallbacks implements PlaybackSource {

    public final String mediaUrl;

    public final MediaHolder mediaHolder;

    public final int quality;

    public final MessageBody options;

    public final long position;

    @Override
    public void onProgress() {
        // Passes this same instance back in, so the rebound row keeps these callbacks attached.
        MessageCursorAdapter fragment = this.fragment;

        MessageCursorAdapter.Tag callback = this.callback;

        String url = this.mediaUrl;
        // The player is read from the holder on each call, not captured at construction, so a
        // later replacement is picked up.
        VoicemailPlayer player = this.mediaHolder.player;

        int quality = this.quality;

        MessageBody options = this.options;

        long position = this.position;

        AppLog2 log = MessageCursorAdapter.log;

        fragment.bindVoicemailRow(callback, url, player, quality, options, position, this);
    }

    @Override
    public void onReleased() {
        // A release is reported to the user as a playback failure.
        ActionDispatcher feedbackToaster = this.fragment.toaster;

        feedbackToaster.show(R.string.details_playback_failed);

    }

    @Override
    public void onCompleted() {
        MessageCursorAdapter fragment = this.fragment;

        AppLog2 log = MessageCursorAdapter.log;

        // Completion only releases audio and does not rebind the row.
        fragment.releaseAudio();
    }

    @Override
    public void onSeekRequired() {
        ActionDispatcher feedbackToaster = this.fragment.toaster;

        // Tells the user that seeking needs the media to be downloaded first.
        feedbackToaster.show(R.string.details_seek_requires_download);

    }

    public PlaybackCallbacks(MessageCursorAdapter fragment, MessageCursorAdapter.Tag callback, String mediaUrl, MediaHolder mediaHolder, int quality, MessageBody options, long position) {
        this.fragment = fragment;
        this.callback = callback;
        this.mediaUrl = mediaUrl;
        this.mediaHolder = mediaHolder;
        this.quality = quality;
        this.options = options;
        this.position = position;


    }

    public final MessageCursorAdapter fragment;

    public final MessageCursorAdapter.Tag callback;
}
