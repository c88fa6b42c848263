package max;

import java.util.concurrent.Callable;
import androidx.room.RoomDatabase;

// Rewrites one raw contact, matched by uid, in its own transaction; returns the rows changed.
public final class UpdateRawContactCallable implements Callable<Object> {
    public final RawContactRoomDao dao;
    public final RawContact value;

    public UpdateRawContactCallable(RawContactRoomDao dao, RawContact value) {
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
            int rows = dao.__updateAdapterOfRawContact.countOne(value);
            db.setTransactionSuccessful();
            return rows;
        } finally {
            db.endTransaction();
        }
    }
}
