/*
 * An RxJava Observable that emits one fixed value and then completes. It also exposes the value
 * synchronously through ScalarSupplier.get, so operators can read it without subscribing.
 */
package max;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.operators.ScalarSupplier;
import io.reactivex.rxjava3.internal.operators.observable.ObservableScalarXMap;

public final class ConstantSupplier<T> extends Observable<T> implements ScalarSupplier<T> {

    public final T value;

    public ConstantSupplier(T t) {
        this.value = t;
    }

    @Override
    public T get() {
        return this.value;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        ObservableScalarXMap.ScalarDisposable<T> scalarDisposable = new ObservableScalarXMap.ScalarDisposable<>(observer, this.value);
        // onSubscribe must come before run, which emits the value and completes unless the
        // observer has already disposed.
        observer.onSubscribe(scalarDisposable);
        scalarDisposable.run();
    }
}
