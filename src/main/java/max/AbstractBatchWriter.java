package max;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Binds and executes a shared statement for one or more values.
 *
 * @param <T> The type of object you want to work with.
 */
public abstract class AbstractBatchWriter<T> extends SharedStatement {

    public AbstractBatchWriter(SqlDatabase database) {
        super(database);
    }

    /**
     * Must bind every parameter the statement needs for one value, because one statement is reused
     * for each value in a batch.
     */
    public abstract void bind(TimedCounter statement, T value);

    /**
     * One statement serves the whole batch and is released even on failure. A failure stops the
     * loop, and nothing here undoes earlier values.
     */
    public final void insertAll(Iterable<? extends T> objs) {
        final TimedCounter statement = acquire();
        try {
            for (T obj : objs) {
                bind(statement, obj);
                // The returned value is discarded.
                statement.getDurationMillis();
            }
        } finally {
            release(statement);
        }
    }

    public final void insert(T obj) {
        final TimedCounter statement = acquire();
        try {
            bind(statement, obj);
            statement.getDurationMillis();
        } finally {
            release(statement);
        }
    }

    /**
     * Returns what getDurationMillis returns for this single value.
     */
    public final long insertAndGetId(T obj) {
        final TimedCounter statement = acquire();
        try {
            bind(statement, obj);
            return statement.getDurationMillis();
        } finally {
            release(statement);
        }
    }

    /**
     * Gives one entry per element in iteration order. An empty collection gives an empty list.
     */
    public final List<Long> insertAllGetIds(Collection<? extends T> objs) {
        final TimedCounter statement = acquire();
        try {
            List<Long> result = new ArrayList<>(objs.size());
            int index = 0;
            for (T obj : objs) {
                bind(statement, obj);
                result.add(index, statement.getDurationMillis());
                index++;
            }
            return result;
        } finally {
            release(statement);
        }
    }

}
