/*
 * Binds and runs a shared Room statement for one value or many, with subclasses supplying bind to
 * map a value onto the statement's parameters. Each insert method acquires the statement, binds
 * and executes it once per value, and releases it in a finally block. The statement therefore goes
 * back to the shared pool even when bind or executeInsert throws. Two variants return the row IDs
 * that executeInsert produces.
 */
package max;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Binds and executes a shared statement for one or more values.
 *
 * @param <T> The type of object you want to work with.
 */
public abstract class AbstractBatchWriter<T> extends SharedSQLiteStatement {

    public AbstractBatchWriter(RoomDatabase database) {
        super(database);
    }

    /**
     * The same statement object is reused for every value in a batch, so an implementation should
     * set every parameter on each call.
     */
    public abstract void bind(SupportSQLiteStatement statement, T value);

    public final void insertAll(Iterable<? extends T> objs) {
        final SupportSQLiteStatement statement = acquire();
        try {
            for (T obj : objs) {
                bind(statement, obj);
                statement.executeInsert();
            }
        } finally {
            release(statement);
        }
    }

    public final void insert(T obj) {
        final SupportSQLiteStatement statement = acquire();
        try {
            bind(statement, obj);
            statement.executeInsert();
        } finally {
            release(statement);
        }
    }

    public final long insertAndGetId(T obj) {
        final SupportSQLiteStatement statement = acquire();
        try {
            bind(statement, obj);
            return statement.executeInsert();
        } finally {
            release(statement);
        }
    }

    public final List<Long> insertAllGetIds(Collection<? extends T> objs) {
        final SupportSQLiteStatement statement = acquire();
        try {
            // The list is presized to the collection's size, which is why this variant takes a
            // Collection rather than any Iterable.
            List<Long> result = new ArrayList<>(objs.size());
            int index = 0;
            for (T obj : objs) {
                bind(statement, obj);
                // Because index always equals the current list size, adding at index appends, so
                // IDs line up with the iteration order of objs.
                result.add(index, statement.executeInsert());
                index++;
            }
            return result;
        } finally {
            release(statement);
        }
    }

}
