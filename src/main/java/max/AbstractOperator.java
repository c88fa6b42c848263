package max;

import io.reactivex.rxjava3.core.Flowable;

/**
 * A Flowable that holds the upstream Flowable its operator subscribes to.
 */
public abstract class AbstractOperator<T, R> extends Flowable<R> {
    public final Flowable<T> source;

    public AbstractOperator(Flowable<T> source) {
        this.source = source;
    }
}
