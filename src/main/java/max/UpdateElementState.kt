/*
 * A fold step that updates each ThreadContextElement for the ThreadState's context. It stores the
 * returned old value and the element at the next index, so restoreThreadContext can undo them in
 * reverse order.
 */
package max

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

internal object UpdateElementState : Function2<Any?, CoroutineContext.Element, Any?> {
    override fun invoke(state: Any?, element: CoroutineContext.Element): Any? {
        if (element is ThreadContextElement<*>) {
            val threadState = state as ThreadState
            val oldValue = element.updateThreadContext(threadState.context)
            val i = threadState.index++
            threadState.oldValues[i] = oldValue
            @Suppress("UNCHECKED_CAST")
            threadState.elements[i] = element as ThreadContextElement<Any?>
        }
        return state
    }
}
