package max;

/**
 * Returns the same value from get and emits it once to each subscriber.
 */
public final class ConstantSupplier<T> extends rf2<T> implements ValueSupplier<T> {

    public final T value;

    public ConstantSupplier(T t) {
        this.value = t;
    }

    @Override
    public T get() {
        return this.value;
    }

    @Override
    public void subscribeActual(EmissionObserver<? super T> observer) {
        ObservableScalarXMap.a scalarDisposable = new ObservableScalarXMap.a<>(observer, this.value);
        observer.onSubscribe(scalarDisposable);
        // Runs after onSubscribe, so the observer already holds the disposable before the value
        // arrives.
        scalarDisposable.run();
    }
}
