/*
 * Room data access for the ContactWithGroupCrossRef table, which links a group id to a display
 * contact id. Statement holders are built once in the constructor: a batch insert writer, an
 * update counter and three shared delete statements. Each public method wraps its work in a
 * Callable handed to RoomCoroutines with the caller's continuation. Inside, the Callable opens its
 * own database transaction, so callers get a suspended result of row ids or affected-row counts.
 * The delete methods acquire a shared statement before the transaction and release it on every
 * exit path, so the next call can reuse it.
 */
package max;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.Room;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.coroutines.Continuation;

public final class ContactGroupCrossRefDaoImpl extends ContactGroupCrossRefDao {

    /**
     * Every statement is compiled against this database, and every transaction is opened on it.
     */
    public final RoomDatabase database;

    /**
     * Binds each cross reference into the INSERT OR IGNORE statement; only insertAll uses it.
     */
    public final AbstractBatchWriter<ContactGroupCrossRef> insertionWriter;

    /**
     * Binds each cross reference into the UPDATE statement and totals the result; only updateAll
     * uses it.
     */
    public final ElementCounter<ContactGroupCrossRef> updateCounter;
    /**
     * Each of the three delete statements is a SharedSQLiteStatement. A call must acquire it, bind
     * its arguments, run it and release it before another call can reuse the compiled statement.
     */
    public final SharedSQLiteStatement deleteByGroupStatement;
    public final SharedSQLiteStatement deleteByContactStatement;
    public final SharedSQLiteStatement deleteAllStatement;

    public ContactGroupCrossRefDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionWriter = new AbstractBatchWriter(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement timedCounter, Object obj) {
                ContactGroupCrossRef contactGroupCrossRef = (ContactGroupCrossRef) obj;
                // Placeholder 1 takes groupId and placeholder 2 takes displayContactId, matching
                // the column order in createQuery.
                timedCounter.bindLong(1, contactGroupCrossRef.groupId);
                String str = contactGroupCrossRef.displayContactId;
                // A null displayContactId is bound explicitly as SQL NULL, because bindString
                // expects a non-null value.
                if (str == null) {
                    timedCounter.bindNull(2);
                } else {
                    timedCounter.bindString(2, str);
                }
            }

            @Override
            public String createQuery() {
                // OR IGNORE makes SQLite skip a row that would break a uniqueness or primary-key
                // constraint instead of failing the whole batch, so inserting an existing pair is
                // not an error.
                return "INSERT OR IGNORE INTO `ContactWithGroupCrossRef` (`groupId`,`displayContactId`) VALUES (?,?)";
            }
        };
        new AtomicBoolean(false);
        this.updateCounter = new ElementCounter(roomDatabase) {
            @Override
            public void accumulate(SupportSQLiteStatement timedCounter, Object obj) {
                ContactGroupCrossRef contactGroupCrossRef = (ContactGroupCrossRef) obj;
                // The same object fills the SET values (1, 2) and the WHERE values (3, 4). Each
                // row is therefore located by its own groupId and displayContactId and rewritten
                // with those same values: groupId 7 and contact "c1" give SET 7, "c1" WHERE 7 and
                // "c1".
                timedCounter.bindLong(1, contactGroupCrossRef.groupId);
                String str = contactGroupCrossRef.displayContactId;
                if (str == null) {
                    timedCounter.bindNull(2);
                } else {
                    timedCounter.bindString(2, str);
                }
                timedCounter.bindLong(3, contactGroupCrossRef.groupId);
                String str2 = contactGroupCrossRef.displayContactId;
                if (str2 == null) {
                    // With a null displayContactId the test displayContactId = NULL is never true
                    // in SQL, so that object matches no row.
                    timedCounter.bindNull(4);
                } else {
                    timedCounter.bindString(4, str2);
                }
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict fail the current statement and undo its
                // changes. The exception then skips setTransactionSuccessful, so endTransaction
                // rolls back the whole batch.
                return "UPDATE OR ABORT `ContactWithGroupCrossRef` SET `groupId` = ?,`displayContactId` = ? WHERE `groupId` = ? AND `displayContactId` = ?";
            }
        };
        this.deleteByGroupStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Removes every link of one group; deleteByGroupId binds the group id.
                return "DELETE FROM ContactWithGroupCrossRef WHERE groupId = ?";
            }
        };
        this.deleteByContactStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Removes every group link of one contact; deleteByContactId binds the contact id.
                return "DELETE FROM ContactWithGroupCrossRef WHERE displayContactId = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Has no placeholders, so deleteAll binds nothing.
                return "DELETE FROM ContactWithGroupCrossRef";
            }
        };
    }

    @Override
    public Object insertAll(List<? extends ContactGroupCrossRef> crossRefs, Continuation<? super List<Long>> continuation) {
        // The whole batch runs in one transaction. Either all rows are inserted, or, when writing
        // throws, endTransaction rolls all of them back because setTransactionSuccessful was never
        // reached.
        return RoomCoroutines.executeInTransactionCoroutine(this.database, true, new Callable() {
            @Override
            public Object call() {
                RoomDatabase roomDatabase = ContactGroupCrossRefDaoImpl.this.database;
                // Room's check that this blocking transaction is not being started inside a
                // coroutine-based transaction; every method here calls it before beginTransaction.
                roomDatabase.assertNotSuspendingTransaction();
                roomDatabase.beginTransaction();
                List<Long> list;
                try {
                    // The id list is returned only after the finally block has ended, and so
                    // committed, the transaction.
                    list = ContactGroupCrossRefDaoImpl.this.insertionWriter.insertAllGetIds(crossRefs);
                    ContactGroupCrossRefDaoImpl.this.database.setTransactionSuccessful();
                } finally {
                    ContactGroupCrossRefDaoImpl.this.database.endTransaction();
                }
                return list;
            }
        }, continuation);
    }

    @Override
    public Object updateAll(List<? extends ContactGroupCrossRef> crossRefs, Continuation<? super Integer> continuation) {
        return RoomCoroutines.executeInTransactionCoroutine(this.database, true, new Callable() {
            @Override
            public Object call() {
                RoomDatabase roomDatabase = ContactGroupCrossRefDaoImpl.this.database;
                roomDatabase.assertNotSuspendingTransaction();
                roomDatabase.beginTransaction();
                try {
                    // The count is returned from inside try, but the finally block still ends the
                    // transaction first, committing it because setTransactionSuccessful has run.
                    int countAll = ContactGroupCrossRefDaoImpl.this.updateCounter.countAll(crossRefs) + 0;
                    ContactGroupCrossRefDaoImpl.this.database.setTransactionSuccessful();
                    return countAll;
                } finally {
                    ContactGroupCrossRefDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Integer> continuation) {
        return RoomCoroutines.executeInTransactionCoroutine(this.database, true, new Callable() {
            @Override
            public Object call() {
                // The statement is acquired before the transaction begins, so both exit paths
                // below must release it. The catch branch ends the transaction, which rolls it
                // back, and releases the statement before rethrowing. The normal path ends the
                // transaction, which commits it, and releases the statement before returning the
                // deleted-row count.
                SupportSQLiteStatement statement = ContactGroupCrossRefDaoImpl.this.deleteAllStatement.acquire();
                RoomDatabase roomDatabase = ContactGroupCrossRefDaoImpl.this.database;
                roomDatabase.assertNotSuspendingTransaction();
                roomDatabase.beginTransaction();
                Integer num;
                try {
                    num = statement.executeUpdateDelete();
                    ContactGroupCrossRefDaoImpl.this.database.setTransactionSuccessful();
                } catch (Throwable e) {
                    ContactGroupCrossRefDaoImpl.this.database.endTransaction();
                    ContactGroupCrossRefDaoImpl.this.deleteAllStatement.release(statement);
                    throw e;
                }
                ContactGroupCrossRefDaoImpl.this.database.endTransaction();
                SharedSQLiteStatement sharedSQLiteStatement = ContactGroupCrossRefDaoImpl.this.deleteAllStatement;
                sharedSQLiteStatement.release(statement);
                return num;
            }
        }, continuation);
    }

    @Override
    public Object deleteByContactId(String displayContactId, Continuation<? super Integer> continuation) {
        return RoomCoroutines.executeInTransactionCoroutine(this.database, true, new Callable() {
            @Override
            public Object call() {
                SupportSQLiteStatement statement = ContactGroupCrossRefDaoImpl.this.deleteByContactStatement.acquire();
                // A null id is bound as SQL NULL; because displayContactId = NULL never matches,
                // the call then deletes 0 rows.
                String str = displayContactId;
                if (str == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, str);
                }
                RoomDatabase roomDatabase = ContactGroupCrossRefDaoImpl.this.database;
                roomDatabase.assertNotSuspendingTransaction();
                roomDatabase.beginTransaction();
                Integer num;
                try {
                    num = statement.executeUpdateDelete();
                    ContactGroupCrossRefDaoImpl.this.database.setTransactionSuccessful();
                } catch (Throwable e) {
                    ContactGroupCrossRefDaoImpl.this.database.endTransaction();
                    ContactGroupCrossRefDaoImpl.this.deleteByContactStatement.release(statement);
                    throw e;
                }
                ContactGroupCrossRefDaoImpl.this.database.endTransaction();
                ContactGroupCrossRefDaoImpl.this.deleteByContactStatement.release(statement);
                return num;
            }
        }, continuation);
    }

    @Override
    public Object deleteByGroupId(long groupId, Continuation<? super Integer> continuation) {
        return RoomCoroutines.executeInTransactionCoroutine(this.database, true, new Callable() {
            @Override
            public Object call() {
                SupportSQLiteStatement statement = ContactGroupCrossRefDaoImpl.this.deleteByGroupStatement.acquire();
                // Here cleanup sits in one finally block: the transaction is ended before the
                // statement is released, on success and on failure alike.
                statement.bindLong(1, groupId);
                RoomDatabase roomDatabase = ContactGroupCrossRefDaoImpl.this.database;
                roomDatabase.assertNotSuspendingTransaction();
                roomDatabase.beginTransaction();
                try {
                    Integer num = statement.executeUpdateDelete();
                    ContactGroupCrossRefDaoImpl.this.database.setTransactionSuccessful();
                    return num;
                } finally {
                    ContactGroupCrossRefDaoImpl.this.database.endTransaction();
                    ContactGroupCrossRefDaoImpl.this.deleteByGroupStatement.release(statement);
                }
            }
        }, continuation);
    }
}
