/*
 * Defines a coroutine context key for an element type E that extends a base element type B,
 * holding a cast function for elements and the root key reached by walking up the base keys.
 */
package max;

import kotlin.jvm.functions.Function1;
import kotlin.coroutines.CoroutineContext;

public abstract class ContextKeyElement<B extends CoroutineContext.Element, E extends B> implements CoroutineContext.Key<E> {
    public final Function1<CoroutineContext.Element, E> elementCast;
    public final CoroutineContext.Key<?> topKey;

    public ContextKeyElement(CoroutineContext.Key<B> baseKey, Function1<? super CoroutineContext.Element, ? extends E> function1) {
        CoroutineContext.Key<?> contextKey;
        this.elementCast = (Function1<CoroutineContext.Element, E>) (Function1) function1;
        // When the base key is itself one of these keys, its topKey is reused, so any chain of
        // nested keys shares one root key.
        if (baseKey instanceof ContextKeyElement) {
            contextKey = ((ContextKeyElement) baseKey).topKey;
        } else {
            contextKey = baseKey;
        }
        this.topKey = contextKey;
    }
}
