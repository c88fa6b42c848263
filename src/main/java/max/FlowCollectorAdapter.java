/*
 * Bridges a Kotlin flow into a coroutine channel: each emitted value is sent to the wrapped
 * SendChannel, and emit passes the send's suspension or completion back to the coroutine
 * machinery.
 */
package max;

import kotlinx.coroutines.channels.SendChannel;
import kotlinx.coroutines.flow.FlowCollector;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
public final class FlowCollectorAdapter<T> implements FlowCollector<T> {
    public final SendChannel<T> collector;

    public FlowCollectorAdapter(SendChannel<? super T> sendChannel) {
        this.collector = (SendChannel<T>) sendChannel;
    }

    @Override
    public final Object emit(T value, Continuation<? super Unit> $completion) {
        Object send = this.collector.send(value, $completion);
        // The COROUTINE_SUSPENDED marker must be returned unchanged so the caller suspends. Any
        // other result means the send finished, which is reported as Unit.
        return send == CoroutineSingletons.COROUTINE_SUSPENDED ? send : Unit.INSTANCE;
    }
}
