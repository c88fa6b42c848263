package max;

import android.media.MediaPlayer;
import com.cysadex.vm.frontend.ForwardVoicemailAsVoicemailActivity;

/**
 * Ends the cover note playback of a forwarded voicemail when its recording has played to the end.
 */
public final class RecordingCompletionListener implements MediaPlayer.OnCompletionListener {
    public final ForwardVoicemailAsVoicemailActivity activity;

    public RecordingCompletionListener(ForwardVoicemailAsVoicemailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        activity.stopPlayback();
    }
}
