/*
 * Reacts to audio focus changes for a MessageCursorAdapter: on a lasting (-1) or transient (-2)
 * loss of focus it calls showPauseButtons and then releaseAudio, and it ignores any other change.
 */
package max;

import android.media.AudioManager;
import kotlin.jvm.internal.Intrinsics;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final MessageCursorAdapter adapter;

    public AudioFocusListener(MessageCursorAdapter messageCursorAdapter) {
        this.adapter = messageCursorAdapter;
    }

    @Override
    public final void onAudioFocusChange(int it) {
        MessageCursorAdapter owner = this.adapter;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        if (it == -2 || it == -1) {
            owner.showPauseButtons();
            owner.releaseAudio();
        }
    }
}
