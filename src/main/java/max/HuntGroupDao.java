/*
 * Stores hunt groups in the mlhgs table and reads them back, one row per group. The constructor
 * prepares four statements on the shared RoomDatabase: an insert-or-replace adapter, a delete
 * adapter matching by name, and two reusable updates of is_enabled. Methods taking a Continuation
 * run their callable through RoomCoroutines. Each write opens a transaction that commits only when
 * the whole step succeeds, and one-shot reads pass a CancellationSignal. observeAll and
 * observeSummary return LiveData that is re-queried when mlhgs changes. Booleans are stored as 1/0
 * integers and read back as nonzero-is-true.
 */
package max;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

public final class HuntGroupDao extends MlhgDao {
    /**
     * All statements, transactions and queries below run against this database.
     */
    public final RoomDatabase __db;
    /**
     * Writes all eight columns; bind indexes 1 to 8 follow the column list of the INSERT.
     */
    public final AbstractBatchWriter<HuntGroup> __insertionAdapterOfHuntGroup;
    /**
     * Binds only name, so deleteAll matches rows by name and ignores every other field of the
     * element.
     */
    public final ElementCounter<HuntGroup> __deletionAdapterOfHuntGroup;
    /**
     * Reusable UPDATE that sets is_enabled for one name; acquired and released around each
     * setEnabled call.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateEnabledStatus;
    /**
     * Reusable UPDATE with no parameters that sets is_enabled to 1 on every row.
     */
    public final SharedSQLiteStatement __preparedStmtOfEnableAllStatus;

    public HuntGroupDao(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHuntGroup = new AbstractBatchWriter<HuntGroup>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE makes a row that conflicts with an existing unique key replace
                // it rather than fail.
                return "INSERT OR REPLACE INTO `mlhgs` (`name`,`group_type`,`department`,`logged_in`,`login_logout_supported`,`number_of_members`,`number_of_logged_in_members`,`is_enabled`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, HuntGroup value) {
                // Nullable strings bind SQL NULL, because bindString does not accept null.
                if (value.name == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.name);
                }

                if (value.groupType == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.groupType);
                }

                if (value.department == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.department);
                }

                // Booleans are stored as 1 or 0; a group that is logged in but not enabled binds 1
                // at index 4 and 0 at index 8.
                byte _tmp;
                _tmp = value.loggedIn ? (byte) 1 : (byte) 0;
                statement.bindLong(4, (long) _tmp);
                _tmp = value.loginLogoutSupported ? (byte) 1 : (byte) 0;
                statement.bindLong(5, (long) _tmp);
                // The two counts are widened from int to long for binding.
                statement.bindLong(6, (long) value.memberCount);
                statement.bindLong(7, (long) value.loggedInMemberCount);
                _tmp = value.enabled ? (byte) 1 : (byte) 0;
                statement.bindLong(8, (long) _tmp);
            }
        };
        this.__deletionAdapterOfHuntGroup = new ElementCounter<HuntGroup>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `mlhgs` WHERE `name` = ?";
            }

            @Override
            public void accumulate(SupportSQLiteStatement statement, HuntGroup value) {
                // A null name binds NULL, and name = NULL is never true in SQL, so that element
                // deletes nothing.
                if (value.name == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.name);
                }

            }
        };
        this.__preparedStmtOfUpdateEnabledStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Index 1 is the new is_enabled value, index 2 the group name.
                return "UPDATE mlhgs SET is_enabled=? WHERE name=?";
            }
        };
        this.__preparedStmtOfEnableAllStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE mlhgs SET is_enabled=1";
            }
        };
    }

    @Override
    public Object insertAll(final List<HuntGroup> groups, Continuation<? super Unit> continuation) {
        return RoomCoroutines.executeInTransactionCoroutine(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.assertNotSuspendingTransaction();
                __db.beginTransaction();

                try {
                    // Each group in the list is bound and inserted through the adapter.
                    __insertionAdapterOfHuntGroup.insertAll(groups);
                    // Success is marked only after the whole batch is inserted. If any row fails,
                    // this line is skipped and endTransaction rolls back every row of the call.
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // endTransaction runs even on failure, so the transaction never stays open.
                    __db.endTransaction();
                }

            }
        }, continuation);
    }

    @Override
    public Object deleteAll(final List<HuntGroup> groups, Continuation<? super Unit> continuation) {
        return RoomCoroutines.executeInTransactionCoroutine(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.assertNotSuspendingTransaction();
                __db.beginTransaction();

                try {
                    // Same commit rule as insertAll: all listed groups are deleted together or
                    // none are.
                    __deletionAdapterOfHuntGroup.countAll(groups);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }

            }
        }, continuation);
    }

    @Override
    public Object getAll(Continuation<? super List<HuntGroup>> continuation) {
        // The query is acquired outside the callable and released in its finally block, so each
        // call uses it for exactly one run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM mlhgs", 0);
        CancellationSignal _cancellationSignal = new CancellationSignal();
        return RoomCoroutines.executeInTransaction(this.__db, false, _cancellationSignal, new Callable<List<HuntGroup>>() {
            @Override
            public List<HuntGroup> call() {
                Cursor _cursor = DBUtil.query(__db, _statement, false, null);

                ArrayList<HuntGroup> _result;
                try {
                    // Columns are looked up by name, which keeps the mapping correct whatever
                    // order SELECT * returns; a missing column throws.
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "group_type");
                    int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
                    int _cursorIndexOfLoggedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "logged_in");
                    int _cursorIndexOfLoginLogoutSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "login_logout_supported");
                    int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "number_of_members");
                    int _cursorIndexOfLoggedInMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "number_of_logged_in_members");
                    int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_enabled");
                    // The list is sized from the row count; an empty table gives an empty list,
                    // never null.
                    _result = new ArrayList<>(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        // Text columns keep NULL as null; the boolean and count columns are read
                        // with getInt.
                        String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                        String _tmpGroupType = _cursor.isNull(_cursorIndexOfGroupType) ? null : _cursor.getString(_cursorIndexOfGroupType);
                        String _tmpDepartment = _cursor.isNull(_cursorIndexOfDepartment) ? null : _cursor.getString(_cursorIndexOfDepartment);
                        // Any nonzero stored value is true, so 1 becomes true and 0 false.
                        boolean _tmpLoggedIn = _cursor.getInt(_cursorIndexOfLoggedIn) != 0;
                        boolean _tmpLoginLogoutSupported = _cursor.getInt(_cursorIndexOfLoginLogoutSupported) != 0;
                        int _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
                        int _tmpLoggedInMemberCount = _cursor.getInt(_cursorIndexOfLoggedInMemberCount);
                        boolean _tmpEnabled = _cursor.getInt(_cursorIndexOfIsEnabled) != 0;
                        _result.add(new HuntGroup(_tmpName, _tmpGroupType, _tmpDepartment, _tmpLoggedIn, _tmpLoginLogoutSupported, _tmpMemberCount, _tmpLoggedInMemberCount, _tmpEnabled));
                    }
                } finally {
                    // Cursor and statement are freed even when a column lookup throws.
                    _cursor.close();
                    _statement.release();
                }

                return _result;
            }
        }, continuation);
    }

    @Override
    public Object enableAll(Continuation<? super Unit> continuation) {
        return RoomCoroutines.executeInTransactionCoroutine(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The statement is taken from the shared pool before the transaction and given
                // back in finally, after endTransaction, so it is returned even if the update
                // fails.
                SupportSQLiteStatement _stmt = __preparedStmtOfEnableAllStatus.acquire();
                __db.assertNotSuspendingTransaction();
                __db.beginTransaction();

                Unit result;
                try {
                    // Affects every row; the count of changed rows is not used.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    result = Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    HuntGroupDao.this.__preparedStmtOfEnableAllStatus.release(_stmt);
                }

                return result;
            }
        }, continuation);
    }

    @Override
    public Object setEnabled(final String name, final boolean enabled, Continuation<? super Unit> continuation) {
        return RoomCoroutines.executeInTransactionCoroutine(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEnabledStatus.acquire();
                byte _tmp;
                // setEnabled("Sales", false) binds 0 and "Sales", giving UPDATE mlhgs SET
                // is_enabled=0 WHERE name='Sales'.
                _tmp = enabled ? (byte) 1 : (byte) 0;
                _stmt.bindLong(1, (long) _tmp);
                // A null name binds NULL; since name=NULL is never true, no row changes.
                if (name == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindString(2, name);
                }

                __db.assertNotSuspendingTransaction();
                __db.beginTransaction();

                Unit result;
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    result = Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    HuntGroupDao.this.__preparedStmtOfUpdateEnabledStatus.release(_stmt);
                }

                return result;
            }
        }, continuation);
    }

    @Override
    public LiveData<List<HuntGroup>> observeAll() {
        // Groups supporting login/logout come first, then names in case-insensitive order; rows
        // Alpha(0), beta(1), Gamma(1) come out as beta, Gamma, Alpha.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM mlhgs ORDER BY login_logout_supported DESC, name COLLATE NOCASE ASC", 0);
        // The invalidation tracker re-runs the callable whenever mlhgs changes, so observers get a
        // fresh list after each insert, delete or update.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"mlhgs"}, false, new Callable<List<HuntGroup>>() {
            @Override
            public List<HuntGroup> call() {
                Cursor _cursor = DBUtil.query(__db, _statement, false, null);

                ArrayList<HuntGroup> rows;
                try {
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "group_type");
                    int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
                    int _cursorIndexOfLoggedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "logged_in");
                    int _cursorIndexOfLoginLogoutSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "login_logout_supported");
                    int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "number_of_members");
                    int _cursorIndexOfLoggedInMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "number_of_logged_in_members");
                    int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_enabled");
                    // Same mapping as getAll, written with explicit if/else; a NULL text column
                    // becomes null.
                    ArrayList<HuntGroup> _result = new ArrayList<>(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }

                        String _tmpGroupType;
                        if (_cursor.isNull(_cursorIndexOfGroupType)) {
                            _tmpGroupType = null;
                        } else {
                            _tmpGroupType = _cursor.getString(_cursorIndexOfGroupType);
                        }

                        String _tmpDepartment;
                        if (_cursor.isNull(_cursorIndexOfDepartment)) {
                            _tmpDepartment = null;
                        } else {
                            _tmpDepartment = _cursor.getString(_cursorIndexOfDepartment);
                        }

                        int _tmp = _cursor.getInt(_cursorIndexOfLoggedIn);
                        boolean _tmpLoggedIn;
                        if (_tmp != 0) {
                            _tmpLoggedIn = true;
                        } else {
                            _tmpLoggedIn = false;
                        }

                        _tmp = _cursor.getInt(_cursorIndexOfLoginLogoutSupported);
                        boolean _tmpLoginLogoutSupported;
                        if (_tmp != 0) {
                            _tmpLoginLogoutSupported = true;
                        } else {
                            _tmpLoginLogoutSupported = false;
                        }

                        int _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
                        int _tmpLoggedInMemberCount = _cursor.getInt(_cursorIndexOfLoggedInMemberCount);
                        _tmp = _cursor.getInt(_cursorIndexOfIsEnabled);
                        boolean _tmpEnabled;
                        if (_tmp != 0) {
                            _tmpEnabled = true;
                        } else {
                            _tmpEnabled = false;
                        }

                        HuntGroup _item = new HuntGroup(_tmpName, _tmpGroupType, _tmpDepartment, _tmpLoggedIn, _tmpLoginLogoutSupported, _tmpMemberCount, _tmpLoggedInMemberCount, _tmpEnabled);
                        _result.add(_item);
                    }

                    rows = _result;
                } finally {
                    // Only the cursor is closed here; the statement is reused on the next re-run.
                    _cursor.close();
                }

                return rows;
            }

            @Override
            public void finalize() {
                // The statement is released when the callable is finalized, since the LiveData may
                // run it many times.
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<HuntGroupSummary> observeSummary() {
        // Each SUM adds a comparison that is 1 when true and 0 when false, so it counts matching
        // rows; flags 1, 0, 1 give 2. Without GROUP BY the query returns one row even for an empty
        // table, and there SUM is NULL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT SUM(login_logout_supported=1) as numberOfLoginLogoutSupportedGroups,\n        SUM(logged_in=1) as numberOfCurrentlyLoggedInGroups FROM mlhgs", 0);
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"mlhgs"}, false, new Callable<HuntGroupSummary>() {
            @Override
            public HuntGroupSummary call() {
                Cursor _cursor = DBUtil.query(__db, _statement, false, null);

                HuntGroupSummary summary;
                try {
                    // The aliases from the SELECT are looked up by name; changing an alias in the
                    // query without changing these strings makes the lookup throw.
                    int _cursorIndexOfNumberOfLoginLogoutSupportedGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfLoginLogoutSupportedGroups");
                    int _cursorIndexOfNumberOfCurrentlyLoggedInGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfCurrentlyLoggedInGroups");
                    // Stays null only when the cursor has no row.
                    HuntGroupSummary _result = null;
                    if (_cursor.moveToFirst()) {
                        int _tmpNumberOfLoginLogoutSupportedGroups = _cursor.getInt(_cursorIndexOfNumberOfLoginLogoutSupportedGroups);
                        int _tmpNumberOfCurrentlyLoggedInGroups = _cursor.getInt(_cursorIndexOfNumberOfCurrentlyLoggedInGroups);
                        // For three rows with login_logout_supported 1, 0, 1 and logged_in 1, 0, 0
                        // the summary is (2, 1).
                        _result = new HuntGroupSummary(_tmpNumberOfLoginLogoutSupportedGroups, _tmpNumberOfCurrentlyLoggedInGroups);
                    }

                    summary = _result;
                } finally {
                    _cursor.close();
                }

                return summary;
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Object getNames(Continuation<? super List<String>> continuation) {
        // Only the name column is selected, so it is read at index 0; NULL names appear as null
        // entries.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT name FROM mlhgs", 0);
        CancellationSignal _cancellationSignal = new CancellationSignal();
        return RoomCoroutines.executeInTransaction(this.__db, false, _cancellationSignal, new Callable<List<String>>() {
            @Override
            public List<String> call() {
                Cursor _cursor = DBUtil.query(__db, _statement, false, null);

                ArrayList<String> _result;
                try {
                    // Names come in whatever order SQLite yields them, since the query has no
                    // ORDER BY.
                    _result = new ArrayList<>(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        String _item;
                        if (_cursor.isNull(0)) {
                            _item = null;
                        } else {
                            _item = _cursor.getString(0);
                        }

                        // Duplicate names would appear as repeated entries; the list is not
                        // deduplicated.
                        _result.add(_item);
                    }
                } finally {
                    _cursor.close();
                    _statement.release();
                }

                return _result;
            }
        }, continuation);
    }

    @Override
    public Object existsByName(final String name, Continuation<? super Boolean> continuation) {
        // COUNT(*) gives one non-NULL row, so the result is true exactly when some row has this
        // name: a count of 2 gives true, 0 gives false.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM mlhgs WHERE name=?", 1);
        // A null name binds NULL, which matches no row, so the count is 0 and the result false.
        if (name == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, name);
        }

        CancellationSignal _cancellationSignal = new CancellationSignal();
        // The statement is bound before the callable runs, so the callable only executes and reads
        // it.
        return RoomCoroutines.executeInTransaction(this.__db, false, _cancellationSignal, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Cursor _cursor = DBUtil.query(__db, _statement, false, null);

                Boolean _tmpResult;
                try {
                    Boolean exists;
                    if (_cursor.moveToFirst()) {
                        Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }

                        boolean isNull;
                        if (_tmp == null) {
                            isNull = true;
                        } else {
                            isNull = false;
                        }

                        if (isNull) {
                            exists = null;
                        } else {
                            exists = _tmp != 0;
                        }
                        _tmpResult = exists;
                    } else {
                        // Reached only if the cursor has no row; the value is then null rather
                        // than false.
                        _tmpResult = null;
                    }
                } finally {
                    _cursor.close();
                    // Released in finally, as in the other one-shot reads.
                    _statement.release();
                }

                return _tmpResult;
            }
        }, continuation);
    }
}
