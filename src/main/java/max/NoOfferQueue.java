/*
 * Base class for fused-queue subscriptions in which both offer methods throw
 * UnsupportedOperationException, leaving polling and everything else to subclasses. The
 * AtomicInteger superclass provides an atomic counter.
 */
package max;

import java.util.concurrent.atomic.AtomicInteger;
import io.reactivex.rxjava3.operators.QueueSubscription;

public abstract class NoOfferQueue<T> extends AtomicInteger implements QueueSubscription<T> {
    @Override // max.QueueSubscription
    public final boolean offer(T t) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final boolean offer(T v1, T v2) {
        throw new UnsupportedOperationException("Should not be called!");
    }
}
