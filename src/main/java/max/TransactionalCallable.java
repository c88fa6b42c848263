/*
 * Runs one update of a display contact inside a Room transaction and returns the number of rows
 * the adapter reports.
 */
package max;

import java.util.concurrent.Callable;
import androidx.room.RoomDatabase;

public class TransactionalCallable implements Callable {
  public final DisplayContactDaoImpl owner;
  public final DisplayContact request;

  public TransactionalCallable(DisplayContactDaoImpl impl, DisplayContact request) {
    this.owner = impl;
    this.request = request;
  }

  @Override
  public Object call() {
    int updatedRows = 0;
    RoomDatabase database = this.owner.database;
    database.assertNotSuspendingTransaction();
    database.beginTransaction();

    try {
      updatedRows += this.owner.updateAdapter.handle(this.request);
      this.owner.database.setTransactionSuccessful();
      return updatedRows;
    } finally {
      // endTransaction runs even when the update throws, and only a run that reached
      // setTransactionSuccessful commits.
      this.owner.database.endTransaction();
    }
  }
}
