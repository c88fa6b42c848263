/*
 * Holds a Room database and a batch writer that inserts name and work spec id pairs into the
 * WorkName table.
 */
package max;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class WorkNameStoreImpl implements WorkNameStore {
    public final RoomDatabase __db;
    public final AbstractBatchWriter<KeyValue> __insertionAdapterOfKeyValue;

    public WorkNameStoreImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfKeyValue = new AbstractBatchWriter<KeyValue>(database) {
            @Override
            public String createQuery() {
                // OR IGNORE skips a row that breaks a table constraint instead of failing the
                // batch.
                return "INSERT OR IGNORE INTO `WorkName` (`name`,`work_spec_id`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, KeyValue value) {
                // The key binds to name and the value to work_spec_id; a null in either is bound
                // as SQL NULL.
                String str = value.key;
                if (str == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, str);
                }
                String str2 = value.value;
                if (str2 == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, str2);
                }
            }
        };
    }
}
