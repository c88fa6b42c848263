/*
 * Base subscriber that accepts one upstream subscription, requests unbounded demand from it, and
 * cancels it on dispose. Subclasses supply onNext, onError and onComplete.
 */
package max;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.LazyKt;
import io.reactivex.rxjava3.disposables.Disposable;
import org.reactivestreams.Subscription;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;
import io.reactivex.rxjava3.core.FlowableSubscriber;
import io.reactivex.rxjava3.internal.util.EndConsumerHelper;

public abstract class DeferredSubscription<T> implements FlowableSubscriber<T>, Disposable {
    public final AtomicReference<Subscription> subscription = new AtomicReference<>();

    @Override
    public final void dispose() {
        SubscriptionHelper.cancel(this.subscription);
    }

    @Override
    public final void onSubscribe(final Subscription next) {
        AtomicReference<Subscription> s = this.subscription;
        Objects.requireNonNull(next, "next is null");
        // The compare-and-set accepts only the first subscription. A later one is cancelled at
        // once and is reported as a double subscription unless dispose already cancelled the slot.
        final boolean sub = s.compareAndSet(null, next);
        if (!sub) {
            next.cancel();
            if (s.get() != SubscriptionHelper.CANCELLED) {
                EndConsumerHelper.reportDoubleSubscription(this.getClass());
            }
        }
        if (sub) {
            // Long.MAX_VALUE asks upstream for unbounded items.
            this.subscription.get().request(Long.MAX_VALUE);
        }
    }
}
