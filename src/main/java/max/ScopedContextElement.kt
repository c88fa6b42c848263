/*
 * Coroutine context element type whose companion object serves as its own lookup key.
 */
package max

import kotlin.coroutines.CoroutineContext

class ScopedContextElement : AbstractContextElement(Key) {
    companion object Key : CoroutineContext.Key<ScopedContextElement>
}
