package max;

import kotlin.coroutines.Continuation;

public interface SuspendFlow<T> {
    /**
     * The emitter may accept any supertype of T.
     */
    Object collect(FlowEmitter<? super T> flowEmitter, Continuation<? super UnitSingleton> continuation);
}
