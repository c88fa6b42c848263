/*
 * Shared FlowCollector that discards every emitted value and completes at once by returning Unit
 * without suspending.
 */
package max;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
public final class NoOpSink implements FlowCollector<Object> {
    public static final NoOpSink INSTANCE = new NoOpSink();

    @Override
    public Object emit(Object obj, Continuation<? super Unit> completion) {
        return Unit.INSTANCE;
    }
}
