package max

import kotlin.coroutines.CoroutineContext

/**
 * A collector that emits elements downstream in the given context.
 */
private class UndispatchedContextCollector<T>(
    downstream: FlowCollector<T>, private val context: CoroutineContext
) : FlowCollector<T> {

    /**
     * Computed once from the fixed context and reused on every emit.
     */
    private val contextKey = threadContextSize(context)

    /**
     * Built once so that each emit does not allocate a new lambda.
     */
    private val emitBlock: suspend (T) -> Unit = { downstream.emit(it) }

    override suspend fun emit(value: T) {
        withContextUndispatched(context, value, contextKey, emitBlock)
    }
}
