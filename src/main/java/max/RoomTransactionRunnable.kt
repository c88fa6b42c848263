package max

import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import java.util.concurrent.Executor
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.resume

/**
 * Occupies one executor thread for the whole life of transactionDispatcher.
 */
class RoomTransactionRunnable(
        private val transactionLock: Continuation<ContinuationInterceptor>,
        executor: Executor,
        private val transactionDispatcher: Job
) : Runnable {
    override fun run() {
        // Hands this thread's interceptor to the waiting caller, then keeps the thread until the job ends.
        runBlocking {
            // runBlocking always installs its own event-loop interceptor, so this lookup is never
            // null.
            transactionLock.resume(coroutineContext[ContinuationInterceptor]!!)
            transactionDispatcher.join()
        }
    }
}
