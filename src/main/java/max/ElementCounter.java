/*
 * Reusable Room statement that binds elements through a subclass's accumulate and runs each one as
 * an update or delete, returning the number of affected rows. The compiled statement is acquired
 * once per call and released in finally, even when binding or execution throws.
 */
package max;

import java.util.Iterator;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class ElementCounter<T> extends SharedSQLiteStatement {

	public ElementCounter(RoomDatabase database) {
		super(database);
	}

	public abstract void accumulate(SupportSQLiteStatement timedCounter, T t);

	public final int countOne(T element) {
		SupportSQLiteStatement acquire = acquire();
		try {
			accumulate(acquire, element);

			return acquire.executeUpdateDelete();
		} finally {
			release(acquire);
		}
	}

	public final int countAll(Iterable<? extends T> iterable) {
		SupportSQLiteStatement acquire = acquire();
		try {
			int sum = 0;
			Iterator<? extends T> it = iterable.iterator();
			while (it.hasNext()) {
				accumulate(acquire, it.next());
				// Every element reuses the same acquired statement, so accumulate must rebind each
				// argument. Row counts add up, e.g. 1, 0 and 2 give 3.
				sum += acquire.executeUpdateDelete();
			}
			return sum;
		} finally {
			release(acquire);
		}
	}
}
