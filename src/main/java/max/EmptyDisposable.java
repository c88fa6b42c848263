/*
 * A stateless disposable that is also a queue that is always empty: it holds nothing, polls null
 * and throws on any offer. error uses INSTANCE to fail an observer right after it subscribes.
 */
package max;

public enum EmptyDisposable implements CombinedObserver<Object>
{
    INSTANCE,
    NEVER;

    EmptyDisposable()
        {
        }

    @Override
    public void dispose() {
    }

    @Override
    public void clear() {
    }

    /**
     * onSubscribe must come before onError, matching the order observers expect.
     */
    public static void error(final Throwable t, final EmissionObserver<?> emissionObserver) {
        emissionObserver.onSubscribe(INSTANCE);
        emissionObserver.onError(t);
    }

    @Override
    public int requestFusion(final int n) {
        // Grants only bit 2 of the requested mode; for example 3 gives 2 and 1 gives 0.
        return n & 0x2;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public boolean offer(final Object o) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public boolean offer(final Object v1, final Object v2) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public boolean isDisposed() {
        // INSTANCE reports itself disposed; NEVER does not.
        return this == INSTANCE;
    }

    @Override
    public Object poll() {
        return null;
    }
}
