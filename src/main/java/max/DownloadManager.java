package max;

import android.database.Cursor;

/**
 * The voicemail service's message manager: MessageManager, plus the playing mark that keeps a
 * message's files in use and the reset of a folder's local state at logout.
 */
public interface DownloadManager extends MessageManager {
    void setPlaying(long messageId, boolean playing);

    void reset(int folder, boolean notify);

    /** The inbox's voicemails (types 0 and 4), newest first. */
    Cursor getVoicemailCursor();

    /** The inbox's faxes (type 2), newest first. */
    Cursor getFaxCursor();
}
