package max;

import kotlin.coroutines.CoroutineContext;

public interface BufferedFlow<T> extends SuspendFlow<T> {
    SuspendFlow<T> bufferWith(CoroutineContext coroutineContext, int i, OverflowStrategy overflow);

    public static final class DefaultImpls {
        /**
         * defaultsMask bits 1, 2 and 4 select the defaults for context, capacity and overflow.
         */
        public static SuspendFlow bufferWithDefaults(BufferedFlow bufferedFlow, CoroutineContext coroutineContext, int i, OverflowStrategy overflow, int defaultsMask, Object obj) {
            if ((defaultsMask & 1) != 0) {
                coroutineContext = EmptyContext.INSTANCE;
            }
            if ((defaultsMask & 2) != 0) {
                // Default capacity is -3.
                i = -3;
            }
            if ((defaultsMask & 4) != 0) {
                overflow = OverflowStrategy.SUSPEND;
            }
            return bufferedFlow.bufferWith(coroutineContext, i, overflow);
        }
    }
}
