package max

import java.util.concurrent.Callable
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import androidx.room.RoomDatabase
import androidx.room.InvalidationTracker

/**
 * Emits the result of [callable] to this collector once at the start and again
 * whenever one of [tables] is invalidated.
 */
internal suspend fun <R> FlowCollector<R>.createRoomFlow(
    tables: Array<String>,
    inTransaction: Boolean,
    database: RoomDatabase,
    callable: Callable<R>
) =
    // Conflated buffer to hold pending invalidations
    Channel<Unit>(Channel.CONFLATED).let { invalidations ->
        // Keep the flow consumer's coroutine context for emission
        val emissionContext = coroutineContext

        // Use the dispatcher of the current transaction if there is one, else the
        // database's transaction or query dispatcher.
        val processingContext =
            coroutineContext[TransactionElement]?.transactionDispatcher
                    ?: if (inTransaction) { with(AppUtils) { database.transactionDispatcher } } else { with(AppUtils) { database.queryDispatcher } }

        // Observer that signals an invalidation whenever one of the tables changes
        object: InvalidationTracker.Observer(tables) {
            /**
             * The changed table set is ignored; any invalidation just queues one more re-query.
             */
            override fun onInvalidated(tables: Set<String>) {
                // Offering to a conflated channel never waits for space, so a burst of
                // invalidations collapses into one pending re-run.
                invalidations.trySend(Unit)
            }
        }.let { observer ->
            // Set initial invalidation to trigger the
            // emission of the first result.
            invalidations.trySend(Unit)

            // Process invalidations on the chosen dispatcher
            withContext(processingContext) {
                // The observer is added before the loop starts reading, and the initial signal is
                // already queued. Changes made after registration are therefore never missed.
                database.invalidationTracker.addObserver(observer)
                try {
                    // Re-run the query for each invalidation
                    for (unused in invalidations) {
                        // Invoke the results function on the processing context
                        val result = callable.call()
                        // Emit the result on the flow consumer context.
                        withContext(emissionContext) {
                            // Flow requires emission from the collector's own context, so results
                            // are switched back there from processingContext.
                            emit(result)
                        }
                    }
                } finally {
                    // This runs on cancellation or when emit throws, so the tracker never keeps an
                    // observer for a finished flow.
                    database.invalidationTracker.removeObserver(observer)
                }
            }
        }
    }
