package max;

import android.content.Context;

import java.io.File;

/**
 * The cover note recorded to go with a forwarded voicemail: one file in the app's cache, written by
 * the recorder and uploaded with the forward.
 */
public final class ForwardVoicemailFileRepository {
    public final File file;

    public ForwardVoicemailFileRepository(Context context) {
        this.file = new File(context.getCacheDir(), "forward_cover_note.3gp");
    }

    /** The recorded cover note ready to upload, or null when nothing was recorded. */
    public final File convertAudioFileToUpload() {
        return file.isFile() && file.length() > 0 ? file : null;
    }
}
