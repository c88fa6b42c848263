package max

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow implementation that only emits values from an upstream flow if they're different
 * to the last emitted value.
 *
 * The decision as to whether an item should be emitted or not is made by a predicate
 * function that compares the key of a presented item with the key of the most recent
 * emitted item and decides whether they should be considered equal to each other. The
 * key of each item is chosen by a selector function.
 *
 * The first item is always emitted.
 */
internal class DistinctFlow<T>(
    private val upstream: Flow<T>,
    private val keySelector: (T) -> Any?,
    private val areEquivalent: (Any?, Any?) -> Boolean
) : Flow<T> {

    /**
     * Each collect call has its own lastKey, so separate collectors filter independently.
     */
    override suspend fun collect(collector: FlowCollector<T>) {
        // the "lastKey" value starts as this sentinel so that the first item is emitted
        // without calling the predicate function
        val nullReplacement = Any()
        var lastKey: Any? = nullReplacement

        // Collector that forwards an upstream item to the downstream collector only if its
        // key differs from the key of the most recently emitted item
        val emitter = object : FlowCollector<T> {
            override suspend fun emit(value: T) {
                val newKey = keySelector(value)

                // The sentinel is compared by identity, so a first key of null, or one that equals
                // anything, is still emitted without calling areEquivalent.
                if (lastKey === nullReplacement || !areEquivalent(lastKey, newKey)) {
                    // do the emit
                    lastKey = newKey
                    collector.emit(value)
                }
            }
        }

        upstream.collect(emitter)
    }
}
