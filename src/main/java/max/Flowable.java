/*
 * Coroutine context element that wraps and releases continuations, found in a context through its
 * singleton Key.
 */
package max;

import kotlin.coroutines.CoroutineContext;

import kotlin.coroutines.Continuation;

public interface Flowable extends CoroutineContext.Element {

    public <T> Continuation<T> observeOn(final Continuation<? super T> continuation);

    public void unsubscribe(final Continuation<?> continuation);

    /**
     * An interface field, so it is implicitly static final, and it is always 0.
     */
    int initialState = beginInitialState();

    public static int beginInitialState() {
        return 0;
    }

    public static final class Key implements CoroutineContext.Key<Flowable> {
        public static final Flowable.Key INSTANCE = new Flowable.Key();
    }
}
