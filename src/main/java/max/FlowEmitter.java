package max;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

/**
 * FlowEmitter is used to receive values from flow
 */
public interface FlowEmitter<T> {

    /**
     * Receives a value emitted upstream.
     */
    Object emit(T t, Continuation<? super Unit> $completion);
}
