package max

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/**
 * This is a sentinel compared by identity, so no real state can be mistaken for it.
 */
@JvmField
internal val NO_THREAD_ELEMENTS = BracketedString("NO_THREAD_ELEMENTS")

/**
 * Restores the thread context elements of [context] to the state returned by [updateThreadContext].
 */
internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    // No elements were updated
    if (oldState === NO_THREAD_ELEMENTS) return
    // Several elements were updated. Their old values were stored by index in update order.
    if (oldState is ThreadState) {
        // Restore the elements in the reverse order of their update
        for (i in oldState.elements.size - 1 downTo 0) {
            oldState.elements[i]!!.restoreThreadContext(context, oldState.oldValues[i])
        }
        return
    }
    // A single element was updated, find it in the context
    @Suppress("UNCHECKED_CAST")
    val element = context.fold(null, FindOneElement) as ThreadContextElement<Any?>
    element.restoreThreadContext(context, oldState)
}

/**
 * Returns the number of thread context elements in [context], or the element itself if there is only one.
 */
internal fun threadContextSize(context: CoroutineContext): Any = context.fold(0, CountElements)!!

/**
 * A non-null oldState is the count or element from an earlier threadContextSize call, so the
 * context is not folded again to count.
 */
internal fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    val countOrElement = if (oldState === null) {
        threadContextSize(context)
    } else (oldState)
    @Suppress("UNCHECKED_CAST")
    return when {
        // no elements, nothing to update
        countOrElement === 0 -> NO_THREAD_ELEMENTS
        // several elements, update each and remember their old values
        countOrElement is Int -> context.fold(ThreadState(context, countOrElement), UpdateElementState)
        // a single element, just update
        else -> (countOrElement as ThreadContextElement<Any?>).updateThreadContext(context)
    }
}
