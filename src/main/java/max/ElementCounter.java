package max;

import java.util.Iterator;

public abstract class ElementCounter<T> extends SharedSQLiteStatement {

	public ElementCounter(RoomDatabase database) {
		super(database);
	}

	public abstract void accumulate(TimedCounter timedCounter, T t);

	/**
	 * The acquired statement is released in finally, even when accumulate throws.
	 */
	public final int countOne(T element) {
		TimedCounter acquire = acquire();
		try {
			accumulate(acquire, element);

			return acquire.getCount();
		} finally {
			release(acquire);
		}
	}

	public final int countAll(Iterable<? extends T> iterable) {
		TimedCounter acquire = acquire();
		try {
			int sum = 0;
			Iterator<? extends T> it = iterable.iterator();
			while (it.hasNext()) {
				accumulate(acquire, it.next());
				// Adds the count after each element. Example: counts 1, 0, 1 sum to 2, and an
				// empty iterable gives 0.
				sum += acquire.getCount();
			}
			return sum;
		} finally {
			release(acquire);
		}
	}
}
