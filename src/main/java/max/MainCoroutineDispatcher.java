/*
 * Base for main-thread coroutine dispatchers that name themselves in toString. The registered main
 * dispatcher and its immediate form get fixed labels, and any other instance falls back to its
 * class name plus an identity hash.
 */
package max;

public abstract class MainCoroutineDispatcher extends CoroutineDispatcherBase {
    public abstract MainCoroutineDispatcher getImmediate();

    @Override
    public String toString() {
        String describeDispatcher = describeDispatcher();
        if (describeDispatcher != null) {
            return describeDispatcher;
        }
        // Reached only when describeDispatcher matched neither label, giving text such as
        // SomeDispatcher@1a2b3c.
        return getClass().getSimpleName() + '@' + ContextHelper.identityHash(this);
    }

    public final String describeDispatcher() {
        CoroutineDispatcherBase defaultDispatcher = DispatcherProvider.defaultDispatcher;
        MainCoroutineDispatcher main = MainDispatcherHolder.mainDispatcher;
        if (this == main) {
            return "Dispatchers.Main";
        }
        MainCoroutineDispatcher immediate;
        try {
            immediate = main.getImmediate();
        } catch (UnsupportedOperationException unused) {
            immediate = null;
        }
        if (this == immediate) {
            return "Dispatchers.Main.immediate";
        }
        return null;
    }
}
