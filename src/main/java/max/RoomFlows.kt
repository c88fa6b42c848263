/*
 * Turns a Room query into a flow. create wraps the query in a SuspendFlow whose collect runs it
 * once at the start and again after each invalidation of the named tables, and emits every result
 * to the collector. The loop runs until the collector stops or is cancelled, and the table
 * observer lives exactly as long as that loop.
 */
package max

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import java.util.concurrent.Callable
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withContext

/** The flows that Room DAOs return: the query's result now and again after each change of its tables. */
object RoomFlows {
    @JvmStatic
    fun <R> create(db: RoomDatabase, inTransaction: Boolean, tableNames: Array<String>, callable: Callable<R>): SuspendFlow<R> =
        object : SuspendFlow<R> {
            override suspend fun collect(flowEmitter: FlowEmitter<in R>) {
                collect(db, inTransaction, tableNames, callable, flowEmitter)
            }
        }

    private suspend fun <R> collect(
        db: RoomDatabase,
        inTransaction: Boolean,
        tableNames: Array<String>,
        callable: Callable<R>,
        emitter: FlowEmitter<in R>
    ): UnitSingleton {
        // Changes that arrive while a query runs are folded into one more run.
        val changes = Channel<Unit>(Channel.CONFLATED)
        // Each invalidation only signals the channel. The query runs in the loop below, not on the
        // tracker's thread.
        val observer = object : InvalidationTracker.Observer(tableNames) {
            override fun onInvalidated(tables: MutableSet<String>) {
                changes.trySend(Unit)
            }
        }
        // The transaction executor is used when the query must run in a transaction; otherwise the
        // query executor is used.
        val executor = if (inTransaction) db.transactionExecutor else db.queryExecutor
        // Queuing a signal before observing makes the first pass run the query at once. An
        // invalidation that arrives before that pass merges with this signal.
        changes.trySend(Unit)
        db.invalidationTracker.addObserver(observer)
        try {
            // The loop suspends until a signal arrives, then runs the query once.
            for (change in changes) {
                val value = withContext(executor.asCoroutineDispatcher()) { callable.call() }
                emitter.emit(value)
            }
        } finally {
            // Runs when the loop ends, so the tracker stops signalling a channel that is no longer
            // read.
            db.invalidationTracker.removeObserver(observer)
        }
        return UnitSingleton.INSTANCE
    }
}
