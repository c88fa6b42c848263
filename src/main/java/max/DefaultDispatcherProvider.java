package max;

/**
 * Supplies the three dispatchers, fixed at construction: a() gives main, b() gives default and c()
 * gives IO.
 */
public final class DefaultDispatcherProvider implements kh0 {
    public final d70 mainDispatcher;
    public final d70 defaultDispatcher;
    public final d70 ioDispatcher;

    public DefaultDispatcherProvider() {
        d70 defaultDispatcher = lh0.a;
        // The main dispatcher is read from MainDispatcherHolder once, so later changes to the
        // holder are not seen here.
        this.mainDispatcher = MainDispatcherHolder.dispatcher;
        this.defaultDispatcher = lh0.a;
        ioDispatcher = lh0.c;
    }

    @Override
    public d70 a() {
        return mainDispatcher;
    }

    @Override
    public d70 b() {
        return defaultDispatcher;
    }

    @Override
    public d70 c() {
        return ioDispatcher;
    }
}
