package max;

import io.reactivex.rxjava3.operators.QueueSubscription;
import org.reactivestreams.Subscriber;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;

/**
 * An empty subscription that does nothing and reports its state as inactive.
 */
public enum EmptySubscription implements QueueSubscription<Object> {
    INSTANCE;

    /**
     * Signals an error with the given exception to the given subscriber.
     * @param e the exception
     * @param s the subscriber
     */
    public static void error(Throwable e, Subscriber<?> s) {
        // onSubscribe must come before onError so the subscriber holds a subscription before any
        // terminal signal arrives.
        s.onSubscribe(INSTANCE);
        s.onError(e);
    }

    @Override
    public void request(long n) {
        // The amount is still checked even though nothing will ever be emitted.
        SubscriptionHelper.validate(n);
    }

    @Override
    public boolean offer(Object value) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public boolean offer(Object v1, Object v2) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public void cancel() {
        // deliberately no op
    }

    @Override
    public Object poll() {
        // always return null, queue always empty
        return null;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public void clear() {
        // nothing to do
    }

    /**
     * Granting async fusion is harmless: poll always yields null and isEmpty is always true.
     */
    @Override
    public int requestFusion(int mode) {
        // keeps only the asynchronous fusion mode bit
        return mode & 2;
    }


    @Override
    public String toString() {
        return "EmptySubscription";
    }
}
