package max;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Supplies the coroutine dispatchers that background work runs on, so tests can swap them. It is
 * also the ActionProvider (main, default, IO) that the contact context actions take.
 */
public interface DispatcherProvider extends ActionProvider {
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

    @Override
    default CoroutineDispatcher getFirstAction() {
        return a();
    }

    @Override
    default CoroutineDispatcher getSecondAction() {
        return b();
    }

    @Override
    default CoroutineDispatcher getThirdAction() {
        return c();
    }
}
