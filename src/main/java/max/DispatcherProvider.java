package max;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Supplies the coroutine dispatchers that background work runs on, so tests can swap them.
 */
public interface DispatcherProvider {
    /** The main (UI) dispatcher. */
    CoroutineDispatcher a();

    /** The default (CPU) dispatcher. */
    CoroutineDispatcher b();

    /** The IO dispatcher. */
    CoroutineDispatcher c();

    /** The dispatcher contact lookups run on: the IO one. */
    default CoroutineDispatcher coroutineDispatcher() {
        return c();
    }
}
