/*
 * Implements GroupContactDao by hand on the shared AppDatabase. Every suspend method hands a block
 * to RoomCoroutines.executeInTransactionCoroutine. The writes and getMembers wrap their block in
 * begin, setTransactionSuccessful and endTransaction, so a throw skips the success mark and the
 * work is rolled back. Reads go through the private query helper, which maps cursor columns to
 * GroupContact by name. Members are read by the display contact DAO over the
 * ContactWithGroupCrossRef join.
 */
package max;

import android.database.Cursor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.cysadex.database.AppDatabase;
import kotlin.coroutines.Continuation;

/**
 * Room access to the GroupContact table. A group's members are the display contacts linked to it
 * through ContactWithGroupCrossRef, read by the database's display contact DAO.
 */
public final class GroupContactDaoImpl extends GroupContactDao {
    private final AppDatabase database;
    private final EntityInsertionAdapter<GroupContact> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<GroupContact> updateAdapter;

    public GroupContactDaoImpl(AppDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<GroupContact>(database) {
            @Override
            public String createQuery() {
                // nullif binds an id of 0 as NULL, so an unsaved GroupContact does not insert with
                // id 0. With OR REPLACE, a nonzero id that already exists overwrites that row.
                return "INSERT OR REPLACE INTO `GroupContact` (`groupContactId`,`groupName`,`membersCount`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, GroupContact value) {
                stmt.bindLong(1, value.groupContactId);
                stmt.bindString(2, value.groupName);
                stmt.bindLong(3, value.membersCount);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<GroupContact>(database) {
            @Override
            public String createQuery() {
                // The id is bound twice, once in SET and once in WHERE, so the row keeps its id.
                // The returned count is 0 when no row has that id.
                return "UPDATE OR ABORT `GroupContact` SET `groupContactId` = ?,`groupName` = ?,`membersCount` = ? WHERE `groupContactId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, GroupContact value) {
                stmt.bindLong(1, value.groupContactId);
                stmt.bindString(2, value.groupName);
                stmt.bindLong(3, value.membersCount);
                stmt.bindLong(4, value.groupContactId);
            }
        };
    }

    /**
     * Looks up column indexes by name, and getColumnIndexOrThrow throws if a column is absent. The
     * cursor is closed in finally even when mapping throws. Arguments bind positionally to the ?
     * placeholders.
     */
    private List<GroupContact> query(String sql, Object... args) {
        Cursor cursor = DBUtil.query(database, new SimpleSQLiteQuery(sql, args), false, null);
        try {
            int id = CursorUtil.getColumnIndexOrThrow(cursor, "groupContactId");
            int name = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int count = CursorUtil.getColumnIndexOrThrow(cursor, "membersCount");
            // Presized from the cursor's row count, so adding rows does not regrow the list.
            List<GroupContact> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(new GroupContact(cursor.getLong(id), cursor.getString(name), cursor.getInt(count)));
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the first matching row, or null when the query returns no rows.
     */
    private GroupContact queryById(long groupContactId) {
        List<GroupContact> found = query("SELECT * FROM GroupContact WHERE groupContactId = ?", groupContactId);
        return found.isEmpty() ? null : found.get(0);
    }

    @Override
    public Object insert(GroupContact groupContact, Continuation<? super Long> continuation) {
        return RoomCoroutines.executeInTransactionCoroutine(database, true, () -> {
            database.beginTransaction();
            try {
                // Returns the new row id, or the id of the row that was replaced.
                long id = insertionAdapter.insertAndReturnId(groupContact);
                database.setTransactionSuccessful();
                return id;
            } finally {
                database.endTransaction();
            }
        }, continuation);
    }

    @Override
    public Object update(GroupContact groupContact, Continuation<? super Integer> continuation) {
        return RoomCoroutines.executeInTransactionCoroutine(database, true, () -> {
            database.beginTransaction();
            try {
                int rows = updateAdapter.handle(groupContact);
                database.setTransactionSuccessful();
                return rows;
            } finally {
                database.endTransaction();
            }
        }, continuation);
    }

    @Override
    public Object delete(long groupContactId, Continuation<? super Integer> continuation) {
        return RoomCoroutines.executeInTransactionCoroutine(database, true, () -> {
            // The statement is compiled before the transaction begins. It is closed in the finally
            // block after endTransaction, whether the delete succeeded or threw.
            SupportSQLiteStatement stmt = database.compileStatement("DELETE FROM GroupContact WHERE groupContactId = ?");
            stmt.bindLong(1, groupContactId);
            database.beginTransaction();
            try {
                int rows = stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
                return rows;
            } finally {
                database.endTransaction();
                try {
                    stmt.close();
                } catch (IOException ignored) {
                }
            }
        }, continuation);
    }

    @Override
    public Object getById(long groupContactId, Continuation<? super GroupContact> continuation) {
        // The read methods pass false and open no explicit transaction.
        return RoomCoroutines.executeInTransactionCoroutine(database, false, () -> queryById(groupContactId), continuation);
    }

    @Override
    public Object getAll(Continuation<? super List<GroupContact>> continuation) {
        return RoomCoroutines.executeInTransactionCoroutine(database, false,
                () -> query("SELECT * FROM GroupContact ORDER BY groupName COLLATE NOCASE"), continuation);
    }

    @Override
    public Object getMembers(long groupContactId, Continuation<? super GroupMembersWithContacts> continuation) {
        return RoomCoroutines.executeInTransactionCoroutine(database, true, () -> {
            database.beginTransaction();
            try {
                GroupContact group = queryById(groupContactId);
                // Returns null when no group has this id. Otherwise the members are the display
                // contacts joined through ContactWithGroupCrossRef on groupId, read through the
                // database's DisplayContactDaoImpl.
                GroupMembersWithContacts result = group == null ? null : new GroupMembersWithContacts(group,
                        ((DisplayContactDaoImpl) database.getDisplayContactDao()).queryDisplayContacts(
                                "SELECT d.* FROM DisplayContact d JOIN ContactWithGroupCrossRef c ON c.displayContactId = d.id WHERE c.groupId = ?",
                                groupContactId));
                database.setTransactionSuccessful();
                return result;
            } finally {
                database.endTransaction();
            }
        }, continuation);
    }
}
