/*
 * Filters an RxJava observable stream and passes on only the items for which the predicate returns
 * true. Each subscription wraps the downstream observer in a FilterSubscriber and subscribes that
 * to the source. In normal mode the test runs in onNext. When fusion is active, onNext only
 * signals downstream and the test runs inside poll.
 */
package max;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.functions.Predicate;

public final class FilterObservable<T> extends SourceBackedFlow<T, T> {
    public final Predicate<? super T> predicate;

    public static final class FilterSubscriber<T> extends BaseObserver<T, T> {
        public final Predicate<? super T> predicate;

        public FilterSubscriber(Observer<? super T> downstream, Predicate<? super T> predicate) {
            super(downstream);
            this.predicate = predicate;
        }

        @Override
        public void onNext(T t) {
            // A sourceMode of 0 means no fusion; a predicate that throws hands its error to fail,
            // and the item is not forwarded.
            if (this.sourceMode == 0) {
                boolean b;
                try {
                    b = this.predicate.test(t);
                } catch (Throwable th) {
                    fail(th);
                    return;
                }
                if (b) {
                    this.downstream.onNext(t);
                    return;
                }
                return;
            }
            // In fused mode the items are filtered in poll()
            this.downstream.onNext(null);
        }

        @Override
        public int requestFusion(int mode) {
            return requestUpstreamFusion(mode);
        }

        @Override
        public T poll() throws Throwable {
            Object poll;
            // Skips queued items the predicate rejects and returns the first accepted one, or null
            // once the queue is empty; an exception from the predicate propagates to the caller.
            do {
                poll = this.queue.poll();
                if (poll == null) {
                    break;
                }
            } while (!this.predicate.test((T) poll));
            return (T) poll;
        }
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        this.source.subscribe(new FilterSubscriber<>(observer, this.predicate));
    }

    public FilterObservable(ObservableSource<T> source, Predicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }
}
