package max;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Subclasses AtomicInteger for its counter state. offer() always throws
 * UnsupportedOperationException.
 */
public abstract class NoOfferQueue<T> extends AtomicInteger implements QueueSubscription<T> {
    @Override // max.QueueSubscription
    public final boolean offer(T t) {
        throw new UnsupportedOperationException("Should not be called!");
    }
}
