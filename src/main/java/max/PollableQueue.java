/*
 * RxJava SimpleQueue whose poll() is redeclared without the checked Throwable.
 */
package max;

import io.reactivex.rxjava3.operators.SimpleQueue;

public interface PollableQueue<T> extends SimpleQueue<T> {
    @Override
    T poll();
}
