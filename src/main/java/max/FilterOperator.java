/*
 * Implements an RxJava Flowable filter that passes on only the items the predicate accepts.
 * subscribeActual chooses between two wrappers: a conditional one when the downstream can report
 * acceptance through tryOnNext, and a plain one otherwise. Both turn a rejected item into a
 * request for one more item from upstream, so downstream demand is still met. Both also support
 * operator fusion by filtering inside poll when the upstream queue is drained directly. A
 * predicate that throws cancels the upstream and ends the stream with that error.
 */
package max;

import io.reactivex.rxjava3.operators.ConditionalSubscriber;
import io.reactivex.rxjava3.functions.Predicate;
import io.reactivex.rxjava3.operators.QueueSubscription;
import org.reactivestreams.Subscriber;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.internal.subscribers.BasicFuseableConditionalSubscriber;
import io.reactivex.rxjava3.operators.QueueFuseable;

public final class FilterOperator<T> extends AbstractOperator<T, T> {
    public final Predicate<? super T> predicate;

    public static final class FilterConditionalSubscriber<T> extends BasicFuseableConditionalSubscriber<T, T> {
        public final Predicate<? super T> predicate;

        public FilterConditionalSubscriber(ConditionalSubscriber<? super T> conditionalSubscriber, Predicate<? super T> predicate) {
            super(conditionalSubscriber);
            this.predicate = predicate;
        }

        @Override
        public boolean tryOnNext(T t) {
            if (this.done) {
                return false;
            }
            // In a fused mode the upstream only signals that its queue has items; the null passes
            // that signal on, and filtering happens later in poll.
            if (this.sourceMode != 0) {
                return this.downstream.tryOnNext(null);
            }
            boolean test;
            try {
                test = this.predicate.test(t);
            } catch (Throwable th) {
                Exceptions.throwIfFatal(th);
                this.upstream.cancel();
                onError(th);
                // Returning true after the error stops onNext from requesting a replacement item
                // from the cancelled upstream.
                return true;
            }
            // Reports acceptance only when the predicate passes and the downstream also takes the
            // item, so a downstream refusal also leads to a replacement request.
            return test && this.downstream.tryOnNext(t);
        }

        @Override
        public void onNext(T t) {
            // A rejected item used up one unit of demand, so one more item is requested to replace
            // it.
            if (!tryOnNext(t)) {
                this.upstream.request(1L);
            }
        }

        @Override
        public T poll() throws Throwable {
            QueueSubscription<T> queueSubscription = this.qs;
            Predicate<? super T> predicate = this.predicate;
            while (true) {
                T poll = queueSubscription.poll();
                // Drops rejected items until one passes or the queue is empty. In async mode (2)
                // each dropped item is replaced by a request for one more; sync mode needs no
                // request because its queue is already complete.
                if (poll == null || predicate.test(poll)) {
                    return poll;
                }
                if (this.sourceMode == 2) {
                    queueSubscription.request(1L);
                }
            }
        }

        @Override
        public int requestFusion(int i) {
            QueueFuseable<T> fusionSource = this.qs;
            int requestFusion;
            // Fusion is refused when the BOUNDARY flag (4) is set, because the predicate would
            // then run on the consumer's thread across an async boundary.
            if (fusionSource != null && (i & 4) == 0) {
                requestFusion = fusionSource.requestFusion(i);
                if (requestFusion != 0) {
                    this.sourceMode = requestFusion;
                }
            } else {
                requestFusion = 0;
            }
            return requestFusion;
        }
    }

    public static final class FilterSubscriber<T> extends BaseSubscriber<T, T> implements ConditionalSubscriber<T> {
        public final Predicate<? super T> predicate;

        public FilterSubscriber(Subscriber<? super T> subscriber, Predicate<? super T> predicate) {
            super(subscriber);
            this.predicate = predicate;
        }

        @Override
        public boolean tryOnNext(T t) {
            if (this.done) {
                return false;
            }
            if (this.sourceMode != 0) {
                this.downstream.onNext(null);
                return true;
            }
            boolean z;
            try {
                z = this.predicate.test(t);
            } catch (Throwable th) {
                Exceptions.throwIfFatal(th);
                this.upstream.cancel();
                onError(th);
                return true;
            }
            if (z) {
                this.downstream.onNext(t);
            }
            // Acceptance depends only on the predicate here, because a plain downstream cannot
            // refuse an item.
            return z;
        }

        @Override
        public void onNext(T t) {
            if (!tryOnNext(t)) {
                this.upstream.request(1L);
            }
        }

        @Override
        public T poll() throws Throwable {
            QueueSubscription<T> queueSubscription = this.queue;
            Predicate<? super T> predicate = this.predicate;
            while (true) {
                T poll = queueSubscription.poll();
                if (poll == null || predicate.test(poll)) {
                    return poll;
                }
                if (this.sourceMode == 2) {
                    queueSubscription.request(1L);
                }
            }
        }

        @Override
        public int requestFusion(int i) {
            QueueFuseable<T> fusionSource = this.queue;
            int requestFusion;
            if (fusionSource != null && (i & 4) == 0) {
                requestFusion = fusionSource.requestFusion(i);
                if (requestFusion != 0) {
                    this.sourceMode = requestFusion;
                }
            } else {
                requestFusion = 0;
            }
            return requestFusion;
        }
    }

    public FilterOperator(Flowable<T> source, Predicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> subscriber) {
        // A downstream that implements ConditionalSubscriber gets the wrapper that calls its
        // tryOnNext, so both the filter and the downstream decide whether a replacement is
        // requested.
        if (subscriber instanceof ConditionalSubscriber) {
            this.source.subscribe(new FilterConditionalSubscriber<>((ConditionalSubscriber) subscriber, this.predicate));
        } else {
            this.source.subscribe(new FilterSubscriber<>(subscriber, this.predicate));
        }
    }
}
