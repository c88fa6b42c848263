package max;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Which message bodies are downloaded into the cache, as the messages table records it
 * (body_downloaded), and which message the voicemail notification shows.
 */
public final class MessageIndex {
    public final MailboxStore database;

    /** The message of the current notification, kept in the cache; -1 for none. */
    public long notifyMessageId = -1;

    public MessageIndex(MailboxStore database) {
        this.database = database;
    }

    public final boolean isCached(long messageId) {
        Cursor cursor = database.queryMessage(messageId);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow("body_downloaded")) == 1;
        } finally {
            cursor.close();
        }
    }

    /** Records that the body is in the cache directory (body_location 0). */
    public final void setCached(long messageId) {
        ContentValues values = new ContentValues(2);
        values.put("body_downloaded", 1);
        values.put("body_location", 0);
        database.updateMessage(messageId, values);
    }

    public final void clearCached(long messageId) {
        ContentValues values = new ContentValues(1);
        values.put("body_downloaded", 0);
        database.updateMessage(messageId, values);
    }
}
