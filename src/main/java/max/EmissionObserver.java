/*
 * RxJava Observer subtype that redeclares the four Observer callbacks without adding any.
 */
package max;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observer;

public interface EmissionObserver<T> extends Observer<T> {
    void onComplete();

    void onError(Throwable th);

    void onNext(T value);

    void onSubscribe(Disposable d);
}
