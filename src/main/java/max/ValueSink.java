/*
 * Receives values either through a plain accept call or through a suspending emit that takes a
 * Kotlin continuation.
 */
package max;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public interface ValueSink {
    void accept(Object value);

    Object emitSuspending(Object value, Continuation<? super Unit> continuation);
}
