/*
 * Declares one suspending collect call that takes a FlowEmitter of T.
 */
package max;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public interface SuspendFlow<T> {
    Object collect(FlowEmitter<? super T> flowEmitter, Continuation<? super Unit> continuation);
}
