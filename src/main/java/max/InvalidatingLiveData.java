/*
 * LiveData backed by a Room query. When active, it runs the callable on the query or transaction
 * executor and posts the result. It reruns the callable whenever Room reports that one of the
 * given tables changed. The invalidation observer hops to the main thread to run
 * postRefreshRunnable, which marks the data invalid and, if there are active observers, schedules
 * refreshRunnable. refreshRunnable registers the observer with the tracker on its first run and
 * recomputes while the data stays invalid, with three atomic flags coordinating threads.
 */
package max;

import android.annotation.SuppressLint;

import androidx.lifecycle.LiveData;

import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import androidx.room.RoomDatabase;
import androidx.room.InvalidationTracker;
import androidx.room.Room;
import androidx.arch.core.executor.ArchTaskExecutor;

public class InvalidatingLiveData<T> extends LiveData<T> {

    public final RoomDatabase database;
    public final boolean inTransaction;
    public final Callable<T> queryCallable;
    public final LiveDataContainer observerRegistry;
    public final InvalidationTracker.Observer observer;
    /**
     * Starts true so the first activation computes a value; each table invalidation sets it, and
     * each query pass clears it just before running.
     */
    public final AtomicBoolean invalidated = new AtomicBoolean(true);
    /**
     * Acts as a lock so that only one thread runs the query loop at a time; a refresh that finds
     * it taken does nothing.
     */
    public final AtomicBoolean computing = new AtomicBoolean(false);
    /**
     * Set by the first refreshRunnable run so the observer is added to the tracker only once.
     */
    public final AtomicBoolean notifying = new AtomicBoolean(false);

    /**
     * Creates a new LiveData that computes the given Callable function on query invalidation.
     *
     * @param database          The database to listen for changes.
     * @param container         Keeps track of the active live data objects.
     * @param inTransaction     True if the callable must run on the transaction executor,
     *                          false to use the query executor.
     * @param computeFunction   The function that calculates the value.
     * @param tableNames        The names of the tables to observe.
     */
    @SuppressLint("RestrictedApi")
    public InvalidatingLiveData(RoomDatabase database, LiveDataContainer container,
                                boolean inTransaction, Callable<T> computeFunction,
                                String[] tableNames) {
        this.database = database;
        this.inTransaction = inTransaction;
        queryCallable = computeFunction;
        observerRegistry = container;
        observer = new InvalidationTracker.Observer(tableNames) {
            @Override
            public void onInvalidated(Set<String> tables) {
                final ArchTaskExecutor instance = ArchTaskExecutor.getInstance();
                final Runnable mPostRefreshRunnable = postRefreshRunnable;
                // Invalidations can arrive on any thread; on the main thread the check runs
                // directly, and otherwise it is posted there.
                if (instance.isMainThread()) {
                    mPostRefreshRunnable.run();
                } else {
                    instance.postToMainThread(mPostRefreshRunnable);
                }
            }
        };
    }

    /**
     * While active, the container's set references this instance, which in turn holds the observer
     * that the tracker keeps only weakly.
     */
    @Override
    public void onActive() {
        ((Set<LiveData<T>>) observerRegistry.liveDataSet).add(this);
        (inTransaction ? database.getTransactionExecutor() : database.getQueryExecutor())
                .execute(refreshRunnable);
    }

    /**
     * Removing the instance from the set lets it, and with it the weakly held observer, be
     * collected once nothing else references it; the tracker registration itself is not removed
     * here.
     */
    @Override
    public void onInactive() {
        ((Set<LiveData<T>>) observerRegistry.liveDataSet).remove(this);
    }

    public final Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            if (notifying.compareAndSet(false, true)) {
                InvalidationTracker tracker = database.getInvalidationTracker();
                InvalidationTracker.Observer observer = InvalidatingLiveData.this.observer;
                Objects.requireNonNull(tracker);
                tracker.addWeakObserver(observer);
            }
            boolean changed;
            // The outer loop catches an invalidation that lands after the inner loop ends but
            // before the lock is released, which a concurrent refresh would have skipped because
            // the lock was still taken.
            do {
                changed = false;
                // If another thread holds the lock, changed stays false and this run ends at once.
                if (computing.compareAndSet(false, true)) {
                    // as long as it is invalid, keep computing.
                    T value = null;
                    try {
                        // Each pass clears the flag before querying, so an invalidation during the
                        // query sets it again and forces one more pass; only the last value
                        // computed is posted.
                        while (invalidated.compareAndSet(true, false)) {
                            try {
                                value = queryCallable.call();
                                changed = true;
                            } catch (Exception e) {
                                // invalidated was already cleared and the finally block releases
                                // the lock, so a failing query is not retried until the next
                                // invalidation.
                                throw new RuntimeException(
                                        "Exception while computing database live data.", e);
                            }
                        }
                        if (changed) {
                            // postValue delivers the value on the main thread, so this can run on
                            // an executor; nothing is posted when the data was already valid.
                            postValue(value);
                        }
                    } finally {
                        // release compute lock
                        computing.set(false);
                    }
                }
            } while (changed && invalidated.get());
        }
    };

    public final Runnable postRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            boolean isActive = hasActiveObservers();
            // The flag is set even with no active observers, so the next onActive recomputes. A
            // refresh is scheduled only on the change from false to true, so repeated
            // invalidations before the query runs cause a single refresh.
            if (invalidated.compareAndSet(false, true)) {
                if (isActive) {
                    (inTransaction ? database.getTransactionExecutor() : database.getQueryExecutor())
                            .execute(refreshRunnable);
                }
            }
        }
    };
}
