/*
 * A fold step that returns the first ThreadContextElement in a context. Once the accumulator is
 * non-null it is passed through unchanged, so later elements are ignored.
 */
package max

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

internal object FindOneElement : Function2<Any?, CoroutineContext.Element, Any?> {
    override fun invoke(countOrElement: Any?, element: CoroutineContext.Element): Any? {
        if (countOrElement == null) {
            if (element is ThreadContextElement<*>) {
                return element
            } else {
                return null
            }
        } else {
            return countOrElement
        }
    }
}
