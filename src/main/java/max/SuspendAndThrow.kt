/*
 * Throws the given exception from the caller only after a real suspension, resuming it from a task
 * queued on the Default dispatcher.
 */
package max

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException

suspend fun suspendAndThrow(exception: Exception): Unit = suspendCoroutineUninterceptedOrReturn {
    Dispatchers.Default.dispatch(it.context) {
        it.intercepted().resumeWithException(exception)
    }
    COROUTINE_SUSPENDED
}
