/*
 * Hands out the coroutine main, default and IO dispatchers through a(), b() and c(). Each
 * dispatcher is captured once at construction, so repeated calls on one instance return the same
 * object.
 */
package max;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class DefaultDispatcherProvider implements DispatcherProvider {
    public final CoroutineDispatcher mainDispatcher;
    public final CoroutineDispatcher defaultDispatcher;
    public final CoroutineDispatcher ioDispatcher;

    public DefaultDispatcherProvider() {
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        this.mainDispatcher = Dispatchers.getMain();
        this.defaultDispatcher = Dispatchers.getDefault();
        ioDispatcher = Dispatchers.getIO();
    }

    @Override
    public CoroutineDispatcher a() {
        return mainDispatcher;
    }

    @Override
    public CoroutineDispatcher b() {
        return defaultDispatcher;
    }

    @Override
    public CoroutineDispatcher c() {
        return ioDispatcher;
    }
}
