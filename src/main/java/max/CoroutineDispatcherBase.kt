package max

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.AbstractCoroutineContextKey
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.getPolymorphicElement
import kotlin.coroutines.minusPolymorphicKey

@OptIn(ExperimentalStdlibApi::class)
public abstract class CoroutineDispatcherBase : AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {
    /**
     * A polymorphic key, so this element can be looked up under either ContinuationInterceptor or
     * Key. The safe cast returns null for other interceptors.
     */
    companion object Key : AbstractCoroutineContextKey<ContinuationInterceptor, CoroutineDispatcherBase>(ContinuationInterceptor, { it as? CoroutineDispatcherBase })

    /**
     * Returns `true` if the execution of the coroutine should be performed with [dispatch] method.
     * Only the unconfined dispatcher returns `false`.
     */
    open fun isDispatchNeeded(context: CoroutineContext): Boolean = this !is UnconfinedDispatcher

    /**
     * Dispatches execution of a runnable [block].
     */
    abstract fun dispatch(context: CoroutineContext, block: Runnable)

    /**
     * Every continuation is wrapped here, and releaseInterceptedContinuation casts it back.
     */
    public final override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> =
        InterceptedContinuation(this, continuation)

    /**
     * Only continuations returned by interceptContinuation may be passed in. Any other type fails
     * the cast.
     */
    public final override fun releaseInterceptedContinuation(continuation: Continuation<*>) {
        (continuation as InterceptedContinuation<*>).release()
    }

    /**
     * Polymorphic lookup so that get and minusKey work with both keys.
     */
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = getPolymorphicElement(key)

    public override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = minusPolymorphicKey(key)

    /**
     * Simple class name followed by the object's hex address.
     */
    override fun toString(): String = "${javaClass.simpleName}@${ObjectUtils.hexAddress(this)}"
}
