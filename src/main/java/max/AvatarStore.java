package max;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/** The avatars kept in the IM roster rows (avatar, avatar_hash), by JID. */
public final class AvatarStore {
    public final ContentResolver contentResolver;

    public AvatarStore(Context context) {
        this.contentResolver = context.getContentResolver();
    }

    /** The roster row of a JID. */
    public static Uri getContactUri(String jid) {
        return ImRosterRepository.Companion.jidToUri(jid);
    }

    /** The stored avatar image of a JID, or null when it has none. */
    public byte[] getAvatarBytes(String jid) {
        Cursor cursor = contentResolver.query(getContactUri(jid), new String[]{"avatar"}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getBlob(0) : null;
        } finally {
            cursor.close();
        }
    }
}
