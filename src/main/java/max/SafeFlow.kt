package max

import kotlin.coroutines.coroutineContext

/**
 * Base flow that runs its block through a [MessagesHolder], which is released once collection ends.
 */
public abstract class SafeFlow<T> : SuspendFlow<T> {

    /**
     * Final, so every subclass block runs through the wrapper. It is released even if the block
     * throws or is cancelled.
     */
    final override suspend fun collect(collector: FlowCollector<T>) {
        var safeCollector = MessagesHolder(collector, coroutineContext)
        try {
            (this as BlockFlow<T>).block(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }
}
