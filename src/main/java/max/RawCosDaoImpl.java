/*
 * Reads and writes the single RawCos row with Room's low-level helpers. The constructor prepares
 * an insertion adapter that binds each field of a RawCos to an INSERT OR REPLACE statement. save
 * runs that insert inside its own transaction, and getRawCos runs a one-row SELECT and rebuilds a
 * RawCos column by column. Both methods first have Room assert they are not inside a suspending
 * transaction, and both release what they acquired in a finally block.
 */
package max;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * RawCosDao over AppDatabase: one row, replaced on every save.
 */
public final class RawCosDaoImpl extends RawCosDao {
    /**
     * Used by both methods and by the insertion adapter, for statements and transactions.
     */
    public final RoomDatabase database;
    /**
     * Built once in the constructor and used only by save.
     */
    public final EntityInsertionAdapter<RawCos> insertionAdapter;

    public RawCosDaoImpl(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<RawCos>(database) {
            @Override
            public String createQuery() {
                // Columns follow the RawCos field order with key last, 29 in all, matching the 29
                // placeholders; bind must fill the indexes in exactly this order. OR REPLACE
                // overwrites a row that conflicts on a unique column instead of failing the
                // insert.
                return "INSERT OR REPLACE INTO `RawCos` (`isVoicemailAllowed`,`isVoicemailTranscriptionAllowed`,`isMessageCachingAllowed`,`isTrashAllowed`,`isFaxesAllowed`,`isBCMAllowed`,`isECMAllowed`,`isICMAllowed`,`isPhoneRemoteAllowed`,`isContactsTabAllowed`,`isContactsIntegrationAllowed`,`isVoipAllowed`,`isNativeVoiceAllowed`,`isVideoCallAllowed`,`useNetworkCallHistory`,`isIMAllowed`,`isGroupIMAllowed`,`isIntegratedSmsAllowed`,`isCallJumpAllowed`,`isPushToCellAllowed`,`isAttendedCallTransferAllowed`,`isCallHoldAllowed`,`isThreeWayCallingAllowed`,`isMeetingAllowed`,`supportOver10kLines`,`maxNumContacts`,`maxVoicemailLengthSeconds`,`externalLineCode`,`key`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, RawCos cos) {
                // SQLite has no boolean type, so each flag is bound as 1 or 0, and getRawCos turns
                // any non-zero value back into true. Indexes 1 to 25 follow the field order.
                statement.bindLong(1, cos.isVoicemailAllowed ? 1 : 0);
                statement.bindLong(2, cos.isVoicemailTranscriptionAllowed ? 1 : 0);
                statement.bindLong(3, cos.isMessageCachingAllowed ? 1 : 0);
                statement.bindLong(4, cos.isTrashAllowed ? 1 : 0);
                statement.bindLong(5, cos.isFaxesAllowed ? 1 : 0);
                statement.bindLong(6, cos.isBCMAllowed ? 1 : 0);
                statement.bindLong(7, cos.isECMAllowed ? 1 : 0);
                statement.bindLong(8, cos.isICMAllowed ? 1 : 0);
                statement.bindLong(9, cos.isPhoneRemoteAllowed ? 1 : 0);
                statement.bindLong(10, cos.isContactsTabAllowed ? 1 : 0);
                statement.bindLong(11, cos.isContactsIntegrationAllowed ? 1 : 0);
                statement.bindLong(12, cos.isVoipAllowed ? 1 : 0);
                statement.bindLong(13, cos.isNativeVoiceAllowed ? 1 : 0);
                statement.bindLong(14, cos.isVideoCallAllowed ? 1 : 0);
                statement.bindLong(15, cos.useNetworkCallHistory ? 1 : 0);
                statement.bindLong(16, cos.isIMAllowed ? 1 : 0);
                statement.bindLong(17, cos.isGroupIMAllowed ? 1 : 0);
                statement.bindLong(18, cos.isIntegratedSmsAllowed ? 1 : 0);
                statement.bindLong(19, cos.isCallJumpAllowed ? 1 : 0);
                statement.bindLong(20, cos.isPushToCellAllowed ? 1 : 0);
                statement.bindLong(21, cos.isAttendedCallTransferAllowed ? 1 : 0);
                statement.bindLong(22, cos.isCallHoldAllowed ? 1 : 0);
                statement.bindLong(23, cos.isThreeWayCallingAllowed ? 1 : 0);
                statement.bindLong(24, cos.isMeetingAllowed ? 1 : 0);
                statement.bindLong(25, cos.supportOver10kLines ? 1 : 0);
                // Ints are widened to long here, and getRawCos narrows them back with getInt.
                statement.bindLong(26, cos.maxNumContacts);
                statement.bindLong(27, cos.maxVoicemailLengthSeconds);
                // A null line code needs bindNull, since bindString refuses null.
                if (cos.externalLineCode == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, cos.externalLineCode);
                }
                // Index 29 is the last column in createQuery, and the value bound there is always
                // 0.
                statement.bindLong(29, cos.key);
            }
        };
    }

    @Override
    public RawCos getRawCos() {
        // Room's check: it throws if this thread is inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        // The query has no placeholders, so it takes zero arguments. Without ORDER BY, LIMIT 1
        // picks whichever row SQLite returns first; with one stored row, that is the row.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM RawCos LIMIT 1", 0);
        // false means the cursor is used as returned rather than copied; null means there is no
        // cancellation signal.
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // An empty table gives null, and the finally block still closes the cursor and
            // releases the query.
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Every column is found by name, so the table's column order does not matter, and a
            // missing column makes the lookup throw. This index is kept in a local because the
            // line code uses it twice, once for isNull and once for getString.
            int lineCode = CursorUtil.getColumnIndexOrThrow(cursor, "externalLineCode");
            // Arguments must follow the constructor order. Each boolean is true for any non-zero
            // stored int, which matches the 1/0 binding in the adapter.
            return new RawCos(
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isVoicemailAllowed")) != 0,
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isVoicemailTranscriptionAllowed")) != 0,
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isMessageCachingAllowed")) != 0,
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isTrashAllowed")) != 0,
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isFaxesAllowed")) != 0,
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isBCMAllowed")) != 0,
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isECMAllowed")) != 0,
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isICMAllowed")) != 0,
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isPhoneRemoteAllowed")) != 0,
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isContactsTabAllowed")) != 0,
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isContactsIntegrationAllowed")) != 0,
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isVoipAllowed")) != 0,
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isNativeVoiceAllowed")) != 0,
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isVideoCallAllowed")) != 0,
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "useNetworkCallHistory")) != 0,
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isIMAllowed")) != 0,
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isGroupIMAllowed")) != 0,
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isIntegratedSmsAllowed")) != 0,
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isCallJumpAllowed")) != 0,
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isPushToCellAllowed")) != 0,
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isAttendedCallTransferAllowed")) != 0,
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isCallHoldAllowed")) != 0,
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isThreeWayCallingAllowed")) != 0,
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isMeetingAllowed")) != 0,
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "supportOver10kLines")) != 0,
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "maxNumContacts")),
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "maxVoicemailLengthSeconds")),
                        cursor.isNull(lineCode) ? null : cursor.getString(lineCode));
        } finally {
            // Runs on every exit, including the empty-table return and an exception from a column
            // lookup.
            cursor.close();
            // Gives the query object back to Room's shared pool; it must not be used afterwards.
            query.release();
        }
    }

    @Override
    public void save(RawCos rawCos) {
        database.assertNotSuspendingTransaction();
        // The insert runs in its own transaction: if insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls the insert back.
        database.beginTransaction();
        try {
            insertionAdapter.insert(rawCos);
            database.setTransactionSuccessful();
        } finally {
            // Ends the transaction on every path, committing only when it was marked successful.
            database.endTransaction();
        }
    }
}
