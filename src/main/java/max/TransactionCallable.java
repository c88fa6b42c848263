package max;

import java.util.concurrent.Callable;
import androidx.room.RoomDatabase;

// Runs the insertion inside a database transaction and returns the new row id.
public class TransactionCallable implements Callable {
    public final DisplayContactDaoImpl database;
    public final DisplayContact query;

    public TransactionCallable(DisplayContactDaoImpl dao, DisplayContact entity) {
        this.database = dao;
        this.query = entity;
    }

    @Override
    public Object call() {
        RoomDatabase db = database.db;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        // The id is returned only after the transaction is marked successful. If the insert
        // throws, endTransaction in the finally block ends it without committing.
        try {
            long id = database.insertionAdapter.insertAndReturnId(this.query);
            database.db.setTransactionSuccessful();
            return id;
        } finally {
            database.db.endTransaction();
        }
    }
}
