package max;

import java.util.concurrent.Callable;
import androidx.room.RoomDatabase;

// Inserts one raw contact in its own transaction and returns the new row id.
public final class InsertRawContactCallable implements Callable<Object> {
    public final RawContactRoomDao dao;
    public final RawContact value;

    public InsertRawContactCallable(RawContactRoomDao dao, RawContact value) {
        this.dao = dao;
        this.value = value;
    }

    @Override
    public Object call() {
        RoomDatabase db = dao.__db;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        // endTransaction without setTransactionSuccessful rolls the write back when it throws.
        try {
            long id = dao.__insertAdapterOfRawContact.insertAndGetId(value);
            db.setTransactionSuccessful();
            return id;
        } finally {
            db.endTransaction();
        }
    }
}
