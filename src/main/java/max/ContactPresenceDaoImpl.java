/*
 * Reads and writes chat presences through raw SQL and two Room adapters, one upserting rows and
 * one deleting them by user. Every public method is a coroutine entry that runs its work through
 * RoomCoroutines and returns the result through the continuation. Reads go through the shared
 * query helper, which maps each row back into a ContactPresence, and writes wrap each batch in one
 * explicit transaction.
 */
package max;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import org.jxmpp.jid.BareJid;
import org.jxmpp.jid.impl.JidCreate;

/**
 * Room access to the ContactPresence table, keyed by the contact's bare JID. The nullable
 * columns name, status and entry_type hold statusText, lastSeen and expiry.
 */
public final class ContactPresenceDaoImpl extends ContactPresenceDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<ContactPresence> upsertAdapter;
    private final EntityDeletionOrUpdateAdapter<ContactPresence> deleteAdapter;

    public ContactPresenceDaoImpl(RoomDatabase database) {
        this.database = database;
        this.upsertAdapter = new EntityInsertionAdapter<ContactPresence>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE turns an insert for a user already stored into a replacement of that
                // row, so this one adapter serves both insert and update.
                return "INSERT OR REPLACE INTO `ContactPresence` (`user`,`type`,`presence_type`,`presence_mode`,`presence_status`,`name`,`status`,`entry_type`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, ContactPresence value) {
                // The user is stored in its string form; delete and getPresence bind the same
                // toString() so their WHERE clauses match.
                stmt.bindString(1, value.getUser().toString());
                stmt.bindLong(2, value.getType());
                stmt.bindLong(3, value.getPresenceType());
                stmt.bindLong(4, value.getPresenceMode());
                bindText(stmt, 5, value.getPresenceStatus());
                bindText(stmt, 6, value.getStatusText());
                bindInt(stmt, 7, value.getLastSeen());
                bindInt(stmt, 8, value.getExpiry());
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<ContactPresence>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `ContactPresence` WHERE `user` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, ContactPresence value) {
                stmt.bindString(1, value.getUser().toString());
            }
        };
    }

    /**
     * A null becomes an explicit SQL NULL instead of being passed to bindString, which does not
     * accept null.
     */
    private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    /**
     * The same for an Integer: a non-null value is unboxed and stored as a long.
     */
    private static void bindInt(SupportSQLiteStatement stmt, int index, Integer value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindLong(index, value);
        }
    }

    /**
     * getInt alone cannot tell NULL from 0, so isNull is checked first; a stored NULL comes back
     * as null.
     */
    private static Integer intOrNull(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getInt(index);
    }

    private List<ContactPresence> query(String sql, Object... args) {
        Cursor cursor = DBUtil.query(database, new SimpleSQLiteQuery(sql, args), false, null);
        try {
            // Columns are found by name, so the column order of SELECT * does not matter; a
            // missing column throws.
            int user = CursorUtil.getColumnIndexOrThrow(cursor, "user");
            int type = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int presenceType = CursorUtil.getColumnIndexOrThrow(cursor, "presence_type");
            int presenceMode = CursorUtil.getColumnIndexOrThrow(cursor, "presence_mode");
            int presenceStatus = CursorUtil.getColumnIndexOrThrow(cursor, "presence_status");
            int name = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int status = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int entryType = CursorUtil.getColumnIndexOrThrow(cursor, "entry_type");
            List<ContactPresence> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // A stored user that is not a valid bare JID throws here, failing the whole read.
                ContactPresence presence = new ContactPresence(JidCreate.bareFromOrThrowUnchecked(cursor.getString(user)),
                        cursor.getInt(type), cursor.getInt(presenceType), cursor.getInt(presenceMode),
                        cursor.isNull(presenceStatus) ? null : cursor.getString(presenceStatus));
                presence.setStatusText(cursor.isNull(name) ? null : cursor.getString(name));
                presence.setLastSeen(intOrNull(cursor, status));
                presence.setExpiry(intOrNull(cursor, entryType));
                result.add(presence);
            }
            return result;
        } finally {
            // Closed in finally, so a row that throws still releases the cursor.
            cursor.close();
        }
    }

    @Override
    public Object getAll(Continuation<? super List<ContactPresence>> continuation) {
        // An empty table yields an empty list, not null.
        return RoomCoroutines.executeInTransactionCoroutine(database, false,
                () -> query("SELECT * FROM ContactPresence"), continuation);
    }

    @Override
    public Object getPresence(BareJid user, Continuation<? super ContactPresence> continuation) {
        return RoomCoroutines.executeInTransactionCoroutine(database, false, () -> {
            // At most one row can match, because inserts replace by user; no match gives null.
            List<ContactPresence> found = query("SELECT * FROM ContactPresence WHERE user = ?", user.toString());
            return found.isEmpty() ? null : found.get(0);
        }, continuation);
    }

    @Override
    public Object insertOrUpdate(List<ContactPresence> presences, Continuation<? super Unit> continuation) {
        return RoomCoroutines.executeInTransactionCoroutine(database, true, () -> {
            // One transaction covers the batch: if any row fails, setTransactionSuccessful is
            // skipped and endTransaction rolls back every row written so far.
            database.beginTransaction();
            try {
                upsertAdapter.insert(presences);
                database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                database.endTransaction();
            }
        }, continuation);
    }

    @Override
    public Object delete(List<ContactPresence> presences, Continuation<? super Unit> continuation) {
        return RoomCoroutines.executeInTransactionCoroutine(database, true, () -> {
            database.beginTransaction();
            try {
                // Each presence is deleted by its user alone; its other fields play no part, and a
                // user that is not stored changes nothing.
                deleteAdapter.handleMultiple(presences);
                database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                database.endTransaction();
            }
        }, continuation);
    }
}
