/*
 * Room data access for the ContactGroup table. The constructor builds three reusable statement
 * holders: an insert that skips conflicting rows, an update keyed on id and a delete of every row.
 * Each suspend-style method wraps its database work in a Callable that it hands to RoomCoroutines
 * together with the caller's continuation. Writes begin a transaction, mark it successful only
 * after the statement finishes and end it on every path, so a failure leaves the table unchanged.
 * ContactGroupEntity fields map to nine columns: nulls become SQL NULL, booleans become 1 or 0,
 * and lastUpdated is stored as the text the converter produces.
 */
package max;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

public final class ContactGroupDao extends ContactGroupDaoBase {

    /**
     * Turns lastUpdated into text for writes and back into a date for reads; both adapters and the
     * query share it.
     */
    public final ContactGroupConverter converter = new ContactGroupConverter();
    public final RoomDatabase database;
    /**
     * Binds one entity per row into the INSERT OR IGNORE statement built below.
     */
    public final EntityInsertionAdapter<ContactGroupEntity> insertionAdapter;
    /**
     * Binds ten values: the nine columns to set, plus the id again for the WHERE clause.
     */
    public final EntityDeletionOrUpdateAdapter<ContactGroupEntity> updateAdapter;
    /**
     * Acquired and released on each deleteAll call so the compiled DELETE can be reused.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    public ContactGroupDao(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                ContactGroupEntity group = (ContactGroupEntity) entity;
                // Positions 1 to 9 follow the column list in createQuery, so changing one side
                // means changing the other.
                statement.bindLong(1, group.id);
                String sourceId = group.sourceId;
                if (sourceId == null) {
                    // Each nullable field binds NULL explicitly because the statement is reused
                    // from row to row and could otherwise keep an earlier value.
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, sourceId);
                }
                Long androidGroupId = group.androidGroupId;
                if (androidGroupId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, androidGroupId);
                }
                String title = group.title;
                if (title == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, title);
                }
                String accountName = group.accountName;
                if (accountName == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, accountName);
                }
                String accountType = group.accountType;
                if (accountType == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, accountType);
                }
                // Booleans are stored as integers, true as 1 and false as 0; getActiveGroup reads
                // any nonzero value back as true.
                statement.bindLong(7, (long) (group.isVisible ? 1 : 0));
                statement.bindLong(8, (long) (group.isDeleted ? 1 : 0));
                String lastUpdated = ContactGroupDao.this.converter.fromDate(group.lastUpdated);
                // When the converter returns null, the column gets NULL.
                if (lastUpdated == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, lastUpdated);
                }
            }

            @Override
            public String createQuery() {
                // OR IGNORE skips a row whose key already exists instead of failing, and Room
                // reports a skipped row as -1. For example, inserting groups with ids 5 and 6 when
                // 5 already exists gives -1 for the first entry.
                return "INSERT OR IGNORE INTO `ContactGroup` (`id`,`sourceId`,`androidGroupId`,`title`,`accountName`,`accountType`,`isVisible`,`isDeleted`,`lastUpdated`) VALUES (?,?,?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                ContactGroupEntity group = (ContactGroupEntity) entity;
                statement.bindLong(1, group.id);
                String sourceId = group.sourceId;
                if (sourceId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, sourceId);
                }
                Long androidGroupId = group.androidGroupId;
                if (androidGroupId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, androidGroupId);
                }
                String title = group.title;
                if (title == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, title);
                }
                String accountName = group.accountName;
                if (accountName == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, accountName);
                }
                String accountType = group.accountType;
                if (accountType == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, accountType);
                }
                statement.bindLong(7, (long) (group.isVisible ? 1 : 0));
                statement.bindLong(8, (long) (group.isDeleted ? 1 : 0));
                String lastUpdated = ContactGroupDao.this.converter.fromDate(group.lastUpdated);
                if (lastUpdated == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, lastUpdated);
                }
                // This is the WHERE id; SET id uses position 1, so both carry the same id and the
                // row keeps its key.
                statement.bindLong(10, group.id);
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict throw, and that ends the caller's
                // transaction without marking it successful.
                return "UPDATE OR ABORT `ContactGroup` SET `id` = ?,`sourceId` = ?,`androidGroupId` = ?,`title` = ?,`accountName` = ?,`accountType` = ?,`isVisible` = ?,`isDeleted` = ?,`lastUpdated` = ? WHERE `id` = ?";
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM ContactGroup";
            }
        };
    }

    @Override
    public Object insert(Object entity, Continuation continuation) {
        ContactGroupEntity group = (ContactGroupEntity) entity;
        // InsertContactGroupCallable does the single-entity insert, and its result goes to the
        // continuation.
        return RoomCoroutines.executeInTransactionCoroutine(database, true, new InsertContactGroupCallable(this, group), continuation);
    }

    @Override
    public Object insertAll(List<? extends ContactGroupEntity> groups, Continuation<? super List<Long>> continuation) {
        return RoomCoroutines.executeInTransactionCoroutine(database, true, new Callable() {
            @Override
            public Object call() {
                RoomDatabase db = ContactGroupDao.this.database;
                // Throws if called on the main thread.
                db.assertNotMainThread();
                db.beginTransaction();
                List<Long> ids;
                try {
                    // Returns one id per input group, in input order; an empty list inserts
                    // nothing and returns an empty list.
                    ids = ContactGroupDao.this.insertionAdapter.insertAndReturnIdsList(groups);
                    // Reached only when every insert succeeded; otherwise endTransaction rolls
                    // back every row of the batch.
                    ContactGroupDao.this.database.setTransactionSuccessful();
                } finally {
                    ContactGroupDao.this.database.endTransaction();
                }
                return ids;
            }
        }, continuation);
    }

    @Override
    public Object update(Object entity, Continuation continuation) {
        ContactGroupEntity group = (ContactGroupEntity) entity;
        // CountQueryCallable does the single-entity update.
        return RoomCoroutines.executeInTransactionCoroutine(database, true, new CountQueryCallable(this, group), continuation);
    }

    @Override
    public Object updateAll(List<? extends ContactGroupEntity> groups, Continuation<? super Integer> continuation) {
        return RoomCoroutines.executeInTransactionCoroutine(database, true, new Callable() {
            @Override
            public Object call() {
                RoomDatabase db = ContactGroupDao.this.database;
                db.assertNotMainThread();
                db.beginTransaction();
                try {
                    // handleMultiple sums the rows changed for each entity, and a group whose id
                    // is not in the table adds 0. So updating ids 1, 2 and 9 when only 1 and 2
                    // exist gives 2.
                    int count = ContactGroupDao.this.updateAdapter.handleMultiple(groups) + 0;
                    ContactGroupDao.this.database.setTransactionSuccessful();
                    return count;
                } finally {
                    ContactGroupDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return RoomCoroutines.executeInTransactionCoroutine(database, true, new Callable() {
            @Override
            public Object call() {
                // Acquired before the transaction so the catch block below can release it on
                // failure.
                SupportSQLiteStatement statement = ContactGroupDao.this.deleteAllStatement.acquire();
                RoomDatabase db = ContactGroupDao.this.database;
                db.assertNotMainThread();
                db.beginTransaction();
                Unit result;
                try {
                    // Deletes every row, whatever its isDeleted value.
                    statement.executeUpdateDelete();
                    ContactGroupDao.this.database.setTransactionSuccessful();
                    result = Unit.INSTANCE;
                } catch (Throwable e) {
                    ContactGroupDao.this.database.endTransaction();
                    ContactGroupDao.this.deleteAllStatement.release(statement);
                    throw e;
                }
                ContactGroupDao.this.database.endTransaction();
                // Hand the shared statement back so it can be reused.
                SharedSQLiteStatement sharedStatement = ContactGroupDao.this.deleteAllStatement;
                sharedStatement.release(statement);
                return result;
            }
        }, continuation);
    }

    @Override
    public Object getActiveGroup(Continuation<? super ContactGroupEntity> continuation) {
        // Acquired with zero arguments because the query binds nothing; it is released in the
        // finally block below.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ContactGroup WHERE isDeleted = 0", 0);
        CancellationSignal signal = new CancellationSignal();
        // The query is released after the first run, so this Callable must not run twice.
        return RoomCoroutines.executeInTransaction(database, false, signal, new Callable() {
            @Override
            public Object call() {
                RoomDatabase db = ContactGroupDao.this.database;
                RoomSQLiteQuery sqlQuery = query;
                String lastUpdatedText = null;
                Object result = null;
                // Opened without copying and without a cancellation signal; it is closed in
                // finally even when a column lookup throws.
                Cursor cursor = DBUtil.query(db, sqlQuery, false, null);
                try {
                    // Columns are found by name, so the column order of SELECT * does not matter;
                    // a missing column throws.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int sourceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sourceId");
                    int androidGroupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "androidGroupId");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int accountNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accountName");
                    int accountTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accountType");
                    int isVisibleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isVisible");
                    int isDeletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isDeleted");
                    int lastUpdatedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdated");
                    // Only the first matching row is read. With no row, result stays null, and any
                    // further non-deleted groups are ignored.
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(idIndex);
                        String sourceId = cursor.isNull(sourceIdIndex) ? null : cursor.getString(sourceIdIndex);
                        Long androidGroupId = cursor.isNull(androidGroupIdIndex) ? null : Long.valueOf(cursor.getLong(androidGroupIdIndex));
                        String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        String accountName = cursor.isNull(accountNameIndex) ? null : cursor.getString(accountNameIndex);
                        String accountType = cursor.isNull(accountTypeIndex) ? null : cursor.getString(accountTypeIndex);
                        // Any nonzero integer reads as true.
                        boolean isVisible = cursor.getInt(isVisibleIndex) != 0;
                        boolean isDeleted = cursor.getInt(isDeletedIndex) != 0;
                        ContactGroupEntity group = new ContactGroupEntity(id, sourceId, androidGroupId, title,
                                accountName, accountType, isVisible, isDeleted);
                        if (!cursor.isNull(lastUpdatedIndex)) {
                            lastUpdatedText = cursor.getString(lastUpdatedIndex);
                            result = lastUpdatedText;
                        }
                        // A NULL lastUpdated column passes null to the converter.
                        group.setLastUpdated(ContactGroupDao.this.converter.toDate(lastUpdatedText));
                        result = group;
                    }
                } finally {
                    cursor.close();
                    // Returns the query object to Room's shared pool, so it must not be used after
                    // this.
                    query.release();
                }
                return result;
            }
        }, continuation);
    }

}
