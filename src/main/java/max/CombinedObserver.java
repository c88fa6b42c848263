/*
 * Joins queue-fusion support and disposability into one RxJava interface type.
 */
package max;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.operators.QueueFuseable;

public interface CombinedObserver<T> extends QueueFuseable<T>, Disposable {
}
