package max;

import java.util.concurrent.Callable;
import androidx.room.RoomDatabase;

// Deletes one raw contact by uid in its own transaction; returns the rows removed.
public final class DeleteRawContactCallable implements Callable<Object> {
    public final RawContactRoomDao dao;
    public final RawContact value;

    public DeleteRawContactCallable(RawContactRoomDao dao, RawContact value) {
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
            int rows = dao.__deleteAdapterOfRawContact.countOne(value);
            db.setTransactionSuccessful();
            return rows;
        } finally {
            db.endTransaction();
        }
    }
}
