/*
 * Abstract relay between an upstream Flowable source and a downstream subscriber that passes
 * subscription, requests, cancellation and terminal signals through, and offers itself downstream
 * as a queue subscription. onSubscribe must run first. It stores the upstream and, when the
 * upstream is also a queue subscription, keeps it as the queue that clear and isEmpty use. The
 * done flag, shared by onComplete and onError, lets at most one terminal signal reach downstream.
 */
package max;

import io.reactivex.rxjava3.operators.QueueSubscription;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.core.FlowableSubscriber;

public abstract class BaseSubscriber<T, R> implements FlowableSubscriber<T>, QueueSubscription<R> {
    public final Subscriber<? super R> downstream;

    public Subscription upstream;

    public QueueSubscription<T> queue;

    /**
     * Set by the first terminal signal. After that, onComplete calls are dropped and errors go to
     * RxJavaPlugins instead of downstream.
     */
    public boolean done;

    public int sourceMode;

    public BaseSubscriber(final Subscriber<? super R> downstream) {
        this.downstream = downstream;
    }

    @Override
    public void onComplete() {
        if (this.done) {
            return;
        }

        this.done = true;
        this.downstream.onComplete();
    }


    @Override
    public void cancel() {
        this.upstream.cancel();
    }

    @Override
    public void clear() {
        this.queue.clear();
    }


    @Override
    public void request(long count) {
        this.upstream.request(count);
    }

    @Override
    public final boolean offer(R element) {
        // Callers outside the source may not enqueue through this relay, so both offer variants
        // reject every call.
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final boolean offer(R v1, R v2) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final void onSubscribe(final Subscription subscription) {
        // validate cancels and rejects a second subscription while upstream is already set, so
        // only the first is kept and forwarded.
        if (SubscriptionHelper.validate(this.upstream, subscription)) {
            this.upstream = subscription;
            // Keeping the upstream as the queue lets clear and isEmpty act on its buffered items.
            // Otherwise queue stays null.
            if (subscription instanceof QueueSubscription) {
                this.queue = (QueueSubscription<T>) subscription;
            }

            // Downstream receives this object, not the upstream, so its request and cancel calls
            // pass through here.
            this.downstream.onSubscribe(this);
        }
    }

    @Override
    public void onError(final Throwable error) {
        if (this.done) {
            RxJavaPlugins.onError(error);
        } else {
            this.done = true;
            this.downstream.onError(error);
        }
    }

    @Override
    public boolean isEmpty() {
        return this.queue.isEmpty();
    }
}
