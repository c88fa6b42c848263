/*
 * Room data access for the favourites table. getAll takes a Kotlin Continuation and reads every
 * row into a Favourite. The query runs through RoomCoroutines with a new CancellationSignal, the
 * Callable does the cursor work, and the continuation receives the resulting list.
 */
package max;

import androidx.room.RoomDatabase;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import kotlin.coroutines.Continuation;

public final class FavouritesDao implements FavouritesDaoBase {
    public final RoomDatabase database;

    public FavouritesDao(RoomDatabase database) {
        this.database = database;
        new AtomicBoolean(false);
    }

    @Override
    public Object getAll(Continuation<? super List<Favourite>> continuation) {
        // The statement has no bind arguments and comes from Room's shared pool, so it must be
        // released exactly once, which the finally block does.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM favourites", 0);
        CancellationSignal signal = new CancellationSignal();
        return RoomCoroutines.executeInTransaction(database, false, signal, new Callable() {
            @Override
            public Object call() {
                Cursor cursor = DBUtil.query(FavouritesDao.this.database, statement, false, null);
                try {
                    // Columns are found by name, so table column order does not matter; a missing
                    // column throws IllegalArgumentException before any row is read.
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int contactIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contactId");
                    int presenceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "presence");
                    int lookupUriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookupUri");
                    int jidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "jid");
                    int isGroupContactIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isGroupContact");
                    int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "group_name");
                    int groupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupId");
                    int presenceLevelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "presence_level");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    // Pre-sized to the row count; an empty table yields an empty list, never null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Each nullable column is checked with isNull first, so SQL NULL becomes
                        // Java null rather than 0. isGroupContact is read as an int, and any
                        // nonzero value means true.
                        Favourite favourite = new Favourite(cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex), cursor.isNull(contactIdIndex) ? null : Long.valueOf(cursor.getLong(contactIdIndex)), cursor.isNull(presenceIndex) ? null : cursor.getString(presenceIndex), cursor.isNull(lookupUriIndex) ? null : cursor.getString(lookupUriIndex), cursor.isNull(jidIndex) ? null : cursor.getString(jidIndex), cursor.getInt(isGroupContactIndex) != 0, cursor.isNull(groupNameIndex) ? null : cursor.getString(groupNameIndex), cursor.isNull(groupIdIndex) ? null : Long.valueOf(cursor.getLong(groupIdIndex)), cursor.isNull(presenceLevelIndex) ? null : Integer.valueOf(cursor.getInt(presenceLevelIndex)));
                        // id is not a constructor argument, so it is set after the object is
                        // built.
                        favourite.id = cursor.getInt(idIndex);
                        arrayList.add(favourite);
                    }
                    return arrayList;
                } finally {
                    // This runs even if mapping a row throws, so the cursor is always closed and
                    // the statement always goes back to the pool.
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }
}
