/*
 * Backs each DAO operation with a prepared statement: an insertion adapter for inserts and two
 * shared statements for deletes. Each body is handed to
 * RoomCoroutines.executeInTransactionCoroutine and also begins, marks and ends a transaction of
 * its own. A delete acquires its statement, binds the one argument, runs it and releases it.
 */
package max;

import java.util.List;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.coroutines.Continuation;

/**
 * Room access to the PresenceWithGroupCrossRef join table; every operation runs in a write
 * transaction on Room's transaction executor.
 */
public final class PresenceWithGroupCrossRefDaoImpl extends PresenceWithGroupCrossRefDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<PresenceWithGroupCrossRef> insertionAdapter;
    /**
     * A shared statement is compiled once and handed out by acquire(). Each use must call
     * release() so that a later acquire can reuse it.
     */
    private final SharedSQLiteStatement deleteByGroupStatement;
    private final SharedSQLiteStatement deleteByPresenceStatement;

    public PresenceWithGroupCrossRefDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<PresenceWithGroupCrossRef>(database) {
            @Override
            public String createQuery() {
                // OR IGNORE matches the DAO's IGNORE strategy, so a duplicate (groupId,
                // presenceId) pair is skipped instead of failing the whole batch.
                return "INSERT OR IGNORE INTO `PresenceWithGroupCrossRef` (`groupId`,`presenceId`) VALUES (?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, PresenceWithGroupCrossRef value) {
                // Indices are 1-based and follow the column order of the query: groupId first,
                // then presenceId.
                stmt.bindLong(1, value.groupId);
                stmt.bindString(2, value.presenceId);
            }
        };
        this.deleteByGroupStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM PresenceWithGroupCrossRef WHERE groupId = ?";
            }
        };
        this.deleteByPresenceStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM PresenceWithGroupCrossRef WHERE presenceId = ?";
            }
        };
    }

    @Override
    public Object insertAll(List<PresenceWithGroupCrossRef> crossRefs, Continuation<? super List<Long>> continuation) {
        return RoomCoroutines.executeInTransactionCoroutine(database, true, () -> {
            // If the insert throws before setTransactionSuccessful, endTransaction in the finally
            // block rolls the transaction back.
            database.beginTransaction();
            try {
                // Each ID is the new row's rowid, or -1 where the pair already existed and was
                // ignored.
                List<Long> ids = insertionAdapter.insertAndReturnIdsList(crossRefs);
                database.setTransactionSuccessful();
                return ids;
            } finally {
                database.endTransaction();
            }
        }, continuation);
    }

    @Override
    public Object deleteByGroupId(long groupId, Continuation<? super Integer> continuation) {
        return RoomCoroutines.executeInTransactionCoroutine(database, true, () -> {
            // acquire() may return the same compiled statement as earlier calls, so its argument
            // is bound again on each call.
            SupportSQLiteStatement stmt = deleteByGroupStatement.acquire();
            stmt.bindLong(1, groupId);
            return delete(deleteByGroupStatement, stmt);
        }, continuation);
    }

    @Override
    public Object deleteByPhoneNumber(String presenceId, Continuation<? super Integer> continuation) {
        return RoomCoroutines.executeInTransactionCoroutine(database, true, () -> {
            SupportSQLiteStatement stmt = deleteByPresenceStatement.acquire();
            stmt.bindString(1, presenceId);
            return delete(deleteByPresenceStatement, stmt);
        }, continuation);
    }

    /**
     * Runs one bound delete in a transaction and returns the number of rows removed, 0 when
     * nothing matched. release() sits after endTransaction in the finally block, so the statement
     * is returned even when the delete throws.
     */
    private int delete(SharedSQLiteStatement shared, SupportSQLiteStatement stmt) {
        database.beginTransaction();
        try {
            int rows = stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return rows;
        } finally {
            database.endTransaction();
            shared.release(stmt);
        }
    }
}
