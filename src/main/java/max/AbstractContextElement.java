package max;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.CoroutineContext;

/** Base for [CoroutineContext.Element] implementations that only supply a key. */
public abstract class AbstractContextElement implements CoroutineContext.Element {

    /**
     * get and minusKey match against this key, so it decides whether this element is found or
     * removed.
     */
    private final CoroutineContext.Key<?> key;

    /**
     * Subclasses pass the key that identifies this element type in a context.
     */
    public AbstractContextElement(final CoroutineContext.Key<?> key) {
        this.key = key;
    }

    /** [CoroutineContext.Key] instance for this element. */
    @Override
    public CoroutineContext.Key<?> getKey() {
        return key;
    }

    /** Default implementation for [CoroutineContext.Element]. */
    @Override
    public CoroutineContext plus(final CoroutineContext context) {
        // The default implementations make a single-element context behave like any other context.
        return CoroutineContext.Element.DefaultImpls.plus(this, context);
    }

    /** Default implementation for [CoroutineContext.Element]. */
    @Override
    public CoroutineContext minusKey(final CoroutineContext.Key<?> key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    /** Default implementation for [CoroutineContext.Element]. */
    @Override
    public <R> R fold(final R initial, final Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        return CoroutineContext.Element.DefaultImpls.fold(this, initial, operation);
    }

    /** Default implementation for [CoroutineContext.Element]. */
    @Override
    public <E extends CoroutineContext.Element> E get(final CoroutineContext.Key<E> key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

}
