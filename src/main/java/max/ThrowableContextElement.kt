/*
 * Carries a throwable in a coroutine context; the companion object is the key, so
 * context[ThrowableContextElement] retrieves it.
 */
package max

import kotlin.coroutines.CoroutineContext

class ThrowableContextElement(
    val throwable: Throwable
) : CoroutineContext.Element {
    override val key: CoroutineContext.Key<ThrowableContextElement>
        get() = ThrowableKey

    companion object ThrowableKey : CoroutineContext.Key<ThrowableContextElement>
}
