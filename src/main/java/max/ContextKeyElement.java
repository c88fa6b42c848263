package max;

import kotlin.jvm.functions.Function1;

/**
 * A key for subtype E of element type B. topKey holds the root key, never another
 * ContextKeyElement.
 */
public abstract class ContextKeyElement<B extends CoroutineContext.ContextElement, E extends B> implements CoroutineContext.ContextKey<E> {
    public final Function1<CoroutineContext.ContextElement, E> elementCast;
    public final CoroutineContext.ContextKey<?> topKey;

    public ContextKeyElement(CoroutineContext.ContextKey<B> baseKey, Function1<? super CoroutineContext.ContextElement, ? extends E> function1) {
        CoroutineContext.ContextKey<?> contextKey;
        this.elementCast = (Function1<CoroutineContext.ContextElement, E>) (Function1) function1;
        // When keys are nested, this reuses the base's topKey, so every chain resolves to one root
        // key.
        if (baseKey instanceof ContextKeyElement) {
            contextKey = ((ContextKeyElement) baseKey).topKey;
        } else {
            contextKey = baseKey;
        }
        this.topKey = contextKey;
    }
}
