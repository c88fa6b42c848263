/*
 * Room reads and writes for the AdditionalIdentityModel table. Single rows are saved and looked up
 * through coroutine transactions, whole lists are inserted or cleared with blocking calls, and a
 * LiveData list is refreshed whenever the table changes. The query helper turns every row into a
 * model for each read.
 */
package max;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room access to the AdditionalIdentityModel table (the user's extra caller identities, keyed by
 * E.164 number). Writes replace a stored row with the same number.
 */
public final class AdditionalIdentityDaoImpl extends IdentityDao {
    /**
     * The tables that observeIdentities watches; any committed write to this table makes its
     * LiveData run the query again.
     */
    private static final String[] TABLES = {"AdditionalIdentityModel"};

    private final RoomDatabase database;
    private final EntityInsertionAdapter<AdditionalIdentityModel> insertionAdapter;
    private final SharedSQLiteStatement deleteAllStatement;

    public AdditionalIdentityDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<AdditionalIdentityModel>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `AdditionalIdentityModel` (`e164Number`,`useAsCallerIdForOutgoingCalls`) VALUES (?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, AdditionalIdentityModel value) {
                stmt.bindString(1, value.e164Number);
                // The boolean is stored as 1 or 0; query reads any non-zero value back as true.
                stmt.bindLong(2, value.useAsCallerId ? 1 : 0);
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM AdditionalIdentityModel";
            }
        };
    }

    /**
     * Columns are found by name, so the column order of SELECT * does not matter. A missing column
     * throws, and the cursor is closed even when mapping fails.
     */
    private List<AdditionalIdentityModel> query(String sql, Object... args) {
        Cursor cursor = DBUtil.query(database, new SimpleSQLiteQuery(sql, args), false, null);
        try {
            int number = CursorUtil.getColumnIndexOrThrow(cursor, "e164Number");
            int useAsCallerId = CursorUtil.getColumnIndexOrThrow(cursor, "useAsCallerIdForOutgoingCalls");
            List<AdditionalIdentityModel> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(new AdditionalIdentityModel(cursor.getString(number), cursor.getInt(useAsCallerId) != 0));
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void deleteAllIdentities() {
        // Room does not allow a blocking call inside a suspending transaction. The shared
        // statement is released in finally, so it can be acquired again afterwards.
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(stmt);
        }
    }

    @Override
    public Object findIdentity(String str, Continuation<? super AdditionalIdentityModel> continuation) {
        // Yields the first row with that number, or null when there is none; since the number keys
        // the table, at most one row can match.
        return RoomCoroutines.executeInTransactionCoroutine(database, false, () -> {
            List<AdditionalIdentityModel> found = query("SELECT * FROM AdditionalIdentityModel WHERE e164Number = ?", str);
            return found.isEmpty() ? null : found.get(0);
        }, continuation);
    }

    @Override
    public void insertIdentities(Iterable<AdditionalIdentityModel> iterable) {
        database.assertNotSuspendingTransaction();
        // The whole batch goes into one transaction. If an insert throws, endTransaction runs
        // without the success mark and rolls back every row of the batch.
        database.beginTransaction();
        try {
            insertionAdapter.insert(iterable);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public LiveData<List<AdditionalIdentityModel>> observeIdentities() {
        // The false is Room's inTransaction flag, so each refresh runs the query outside a
        // transaction.
        return database.getInvalidationTracker().createLiveData(TABLES, false,
                () -> query("SELECT * FROM AdditionalIdentityModel"));
    }

    @Override
    public Object saveIdentity(AdditionalIdentityModel additionalIdentityModel, Continuation<? super Unit> continuation) {
        return RoomCoroutines.executeInTransactionCoroutine(database, true, () -> {
            // Without the success mark, endTransaction rolls the transaction back, so an insert
            // that throws leaves the table unchanged and passes the failure to the caller.
            database.beginTransaction();
            try {
                insertionAdapter.insert(additionalIdentityModel);
                database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                database.endTransaction();
            }
        }, continuation);
    }
}
