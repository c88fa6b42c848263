/*
 * Flow type that can be re-buffered with a coroutine context, a capacity and an overflow policy;
 * DefaultImpls fills in omitted arguments before it calls bufferWith.
 */
package max;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.channels.BufferOverflow;

import kotlin.coroutines.CoroutineContext;

public interface BufferedFlow<T> extends SuspendFlow<T> {
    SuspendFlow<T> bufferWith(CoroutineContext coroutineContext, int i, BufferOverflow overflow);

    public static final class DefaultImpls {
        /**
         * Each set bit in defaultsMask replaces one argument: 1 the context with
         * EmptyCoroutineContext, 2 the capacity with -3, 4 the overflow policy with
         * BufferOverflow.SUSPEND.
         */
        public static SuspendFlow bufferWithDefaults(BufferedFlow bufferedFlow, CoroutineContext coroutineContext, int i, BufferOverflow overflow, int defaultsMask, Object obj) {
            if ((defaultsMask & 1) != 0) {
                coroutineContext = EmptyCoroutineContext.INSTANCE;
            }
            if ((defaultsMask & 2) != 0) {
                i = -3;
            }
            if ((defaultsMask & 4) != 0) {
                overflow = BufferOverflow.SUSPEND;
            }
            return bufferedFlow.bufferWith(coroutineContext, i, overflow);
        }
    }
}
