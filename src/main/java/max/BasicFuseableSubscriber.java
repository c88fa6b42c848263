/*
 * Base for a Reactive Streams stage that subscribes upstream and presents itself downstream as a
 * fusable queue subscription. onSubscribe keeps the upstream subscription and, when upstream
 * offers one, a queue view of it, then passes itself downstream. request, cancel, clear and
 * isEmpty are forwarded upstream. The done flag lets only the first terminal signal through, and a
 * later error goes to the global error hook.
 */
package max;

import io.reactivex.rxjava3.operators.QueueSubscription;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public abstract class BasicFuseableSubscriber<T, R> implements Subscriber<T>, QueueSubscription<R> {

  public Subscription subscription;
  public QueueSubscription<T> queueSubscription;
  public boolean done;
  public int sourceMode;
  public final Subscriber<? super R> downstream;

  public BasicFuseableSubscriber(Subscriber<? super R> downstream) {
    this.downstream = downstream;
  }

  @Override
  public void onComplete() {
    if (done) {
      return;
    }

    done = true;
    downstream.onComplete();
  }

  @Override
  public void cancel() {
    subscription.cancel();
  }

  @Override
  public void clear() {
    queueSubscription.clear();
  }

  @Override
  public void request(long n) {
    subscription.request(n);
  }

  @Override
  public final void onSubscribe(Subscription s) {
    // A second onSubscribe fails validation, so the incoming subscription is cancelled and the
    // first one stays.
    if (SubscriptionHelper.validate(this.subscription, s)) {
      // The fields are set before downstream.onSubscribe because downstream may call request or
      // cancel right away, and those calls forward to them.
      this.subscription = s;
      if (s instanceof QueueSubscription) {
        queueSubscription = (QueueSubscription<T>) s;
      }

      downstream.onSubscribe(this);
    }
  }

  @Override
  public void onError(Throwable t) {
    if (done) {
      RxJavaPlugins.onError(t);
      return;
    }
    done = true;
    downstream.onError(t);
  }

  @Override
  public boolean isEmpty() {
    return queueSubscription.isEmpty();
  }

  @Override
  public final boolean offer(R value) {
    // Downstream must not push values into this stage, so both offer overloads throw.
    throw new UnsupportedOperationException("Should not be called!");
  }

  @Override
  public final boolean offer(R v1, R v2) {
    throw new UnsupportedOperationException("Should not be called!");
  }
}
