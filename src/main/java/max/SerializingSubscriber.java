/*
 * Wraps a downstream Subscriber so that signals arriving from several threads reach it one at a
 * time. The call that sets emitting under the lock delivers directly, while concurrent calls add
 * their signal to queue; the emitting call then drains the queue after its own delivery. done
 * marks termination and is also read outside the lock as a fast exit. request and cancel go
 * straight to the upstream subscription, which onSubscribe must set before any other signal
 * arrives.
 */
package max;

import io.reactivex.rxjava3.internal.util.AppendOnlyLinkedArrayList;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;
import io.reactivex.rxjava3.internal.util.NotificationLite;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.core.FlowableSubscriber;

public final class SerializingSubscriber<T> implements FlowableSubscriber<T>, Subscription {
    public final Subscriber<? super T> downstream;

    public boolean emitting;

    public AppendOnlyLinkedArrayList<Object> queue;

    public Subscription upstream;

    /**
     * It is volatile so the unlocked early checks see a termination set by another thread.
     */
    public volatile boolean done;

    public SerializingSubscriber(Subscriber<? super T> actual) {
        this.downstream = actual;
    }

    @Override
    public void onNext(T value) {
        if (this.done) {
            return;
        }
        // A null item breaks the Reactive Streams rules, so the upstream is cancelled and the null
        // becomes an error signal.
        if (value == null) {
            this.upstream.cancel();
            onError(ExceptionHelper.createNullPointerException("onNext called with a null value."));
            return;
        }
        synchronized (this) {
            // Checked again under the lock because another thread may have terminated after the
            // unlocked check.
            if (this.done) {
                return;
            }
            if (this.emitting) {
                AppendOnlyLinkedArrayList<Object> q = this.queue;
                if (q == null) {
                    // The queue is created lazily, in linked chunks of 4 slots.
                    q = new AppendOnlyLinkedArrayList<>(4);
                    this.queue = q;
                }
                q.add(value);
                return;
            }
            this.emitting = true;
        }
        // Delivery happens outside the lock so a slow downstream never blocks other callers, which
        // only queue.
        this.downstream.onNext(value);
        boolean terminated;
        do {
            AppendOnlyLinkedArrayList<Object> q;
            // Each pass takes the whole queue under the lock and replays it. Signals queued during
            // a replay land in a new queue that the next pass picks up, and emitting is cleared
            // only when no queue is left.
            synchronized (this) {
                q = this.queue;
                if (q == null) {
                    this.emitting = false;
                    return;
                }
                this.queue = null;
            }
            Subscriber<? super T> subscriber = this.downstream;
            // Replays queued signals; after a terminal signal, emitting stays true, so any later
            // signals are only queued and never delivered.
            terminated = q.accept(subscriber);
        } while (!terminated);
    }

    @Override
    public void onComplete() {
        if (this.done) {
            return;
        }
        synchronized (this) {
            if (this.done) {
                return;
            }
            // Completion during an emission is queued behind the pending items and done stays
            // false; the queued COMPLETE marker is what ends the drain.
            if (this.emitting) {
                AppendOnlyLinkedArrayList<Object> q = this.queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<>(4);
                    this.queue = q;
                }
                q.add(NotificationLite.COMPLETE);
                return;
            }
            // Setting emitting as well as done means no later call can start delivering.
            this.done = true;
            this.emitting = true;
        }
        this.downstream.onComplete();
    }

    @Override
    public void cancel() {
        this.upstream.cancel();
    }

    @Override
    public void request(long n) {
        this.upstream.request(n);
    }

    @Override
    public void onSubscribe(Subscription s) {
        // validate rejects a second subscription or a null one, so upstream is set at most once.
        if (SubscriptionHelper.validate(this.upstream, s)) {
            this.upstream = s;
            this.downstream.onSubscribe(this);
        }
    }

    @Override
    public void onError(Throwable t) {
        boolean alreadyDone;
        // Errors after termination go to the global RxJavaPlugins handler instead of the
        // downstream.
        if (this.done) {
            RxJavaPlugins.onError(t);
            return;
        }
        synchronized (this) {
            if (this.done) {
                alreadyDone = true;
            } else {
                if (this.emitting) {
                    // Unlike completion, an error sets done at once, and setFirst puts it in the
                    // queue's first slot, so the drain meets it before the items queued behind it
                    // and stops there.
                    this.done = true;
                    AppendOnlyLinkedArrayList<Object> q = this.queue;
                    if (q == null) {
                        q = new AppendOnlyLinkedArrayList<>(4);
                        this.queue = q;
                    }
                    q.setFirst(NotificationLite.error(t));
                    return;
                }
                this.done = true;
                this.emitting = true;
                alreadyDone = false;
            }
        }
        if (alreadyDone) {
            RxJavaPlugins.onError(t);
        } else {
            this.downstream.onError(t);
        }
    }
}
