/*
 * Avoids ordinary subscriptions when mapping a value that is already known, as in a flatMap over a
 * single item. subscribeScalarMap handles a source that is a Supplier by reading its value at
 * once; ScalarMapObservable maps a fixed value on each subscription. In both, a mapped source that
 * is itself a Supplier is read directly and its value is emitted through ScalarSubscription. Any
 * other mapped source is subscribed to the observer as is. ScalarSubscription keeps its whole
 * state in its own AtomicInteger: 0 not started, 1 fused and waiting to be polled, 2 emitting, 3
 * finished or disposed.
 */
package max;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Supplier;

public final class ScalarObservables {
    /**
     * Returns true only when source is a Supplier, meaning the subscription was fully handled
     * here. With false, the caller must subscribe to source in the usual way.
     */
    public static <T, R> boolean subscribeScalarMap(ObservableSource<T> source,
                                                    Observer<? super R> observer,
                                                    Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        // A Supplier source yields at most one value synchronously. It can be mapped directly
        // without subscribing to it.
        if (source instanceof Supplier) {
            T v;
            try {
                v = ((Supplier<T>) source).get();
            } catch (Throwable ex) {
                // Fatal errors are rethrown. Others go to onError after an EmptyDisposable
                // onSubscribe, since the observer must get onSubscribe first.
                Exceptions.throwIfFatal(ex);
                observer.onSubscribe(EmptyDisposable.INSTANCE);
                observer.onError(ex);
                return true;
            }
            // A null value is treated as an empty source: the observer completes without items.
            if (v == null) {
                observer.onSubscribe(EmptyDisposable.INSTANCE);
                observer.onComplete();
                return true;
            }

            ObservableSource<? extends R> r;
            try {
                // A mapper returning null is reported to the observer as a NullPointerException
                // via onError.
                r = Objects.requireNonNull(mapper.apply(v), "The mapper returned a null ObservableSource");
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                observer.onSubscribe(EmptyDisposable.INSTANCE);
                observer.onError(ex);
                return true;
            }
            // If the mapped source is a Supplier too, its value is emitted directly, skipping a
            // real subscription.
            if (r instanceof Supplier) {
                R u;
                try {
                    u = ((Supplier<R>) r).get();
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    observer.onSubscribe(EmptyDisposable.INSTANCE);
                    observer.onError(ex);
                    return true;
                }
                if (u == null) {
                    observer.onSubscribe(EmptyDisposable.INSTANCE);
                    observer.onComplete();
                    return true;
                }
                // onSubscribe comes before run so the observer can fuse or dispose first. If it
                // fused, the state is 1, run does nothing, and the value is taken by poll.
                ScalarSubscription<R> sq = new ScalarSubscription<R>(observer, u);
                observer.onSubscribe(sq);
                sq.run();
            } else {
                // Non-Supplier sources are subscribed to directly with the same observer.
                r.subscribe(observer);
            }
            return true;
        }
        return false;
    }

    /**
     * Emits one value to downstream, either by run() or, under synchronous fusion, as a
     * one-element queue.
     */
    public static final class ScalarSubscription<T>
            extends AtomicInteger
            implements CombinedObserver<T>, Runnable {

        public final Observer<? super T> downstream;

        public final T value;

        public ScalarSubscription(Observer<? super T> downstream, T value) {
            this.downstream = downstream;
            this.value = value;
        }

        /**
         * Disposing moves the state to 3, which stops run() from emitting, or from completing if
         * it hasn't yet.
         */
        @Override
        public void dispose() {
            set(3);
        }

        @Override
        public int requestFusion(int mode) {
            // Only synchronous fusion (bit 1) is granted. For mode 3 it sets state 1 and returns
            // 1; for mode 2 it returns 0, and run() later emits normally.
            if ((mode & 1) != 0) {
                lazySet(1);
                return 1;
            }
            return 0;
        }

        @Override
        public void clear() {
            // After clear, poll returns null and isEmpty reports true.
            lazySet(3);
        }

        @Override
        public boolean isEmpty() {
            // Reports non-empty only while fused and not yet polled.
            return get() != 1;
        }

        @Override
        public boolean offer(T t) {
            throw new UnsupportedOperationException("Should not be called!");
        }

        @Override
        public boolean offer(T v1, T v2) {
            throw new UnsupportedOperationException("Should not be called!");
        }

        @Override
        public boolean isDisposed() {
            return get() == 3;
        }

        @Override
        public T poll() {
            // Yields the value once; the move to 3 makes the next poll return null.
            if (get() == 1) {
                lazySet(3);
                return value;
            }
            return null;
        }

        @Override
        public void run() {
            // The plain read avoids a CAS when already fused or disposed. The CAS lets only one
            // caller move 0 to 2 and emit.
            if (get() == 0 && compareAndSet(0, 2)) {
                downstream.onNext(value);
                // If downstream disposed during onNext, the state is 3 and onComplete is skipped.
                if (get() == 2) {
                    lazySet(3);
                    downstream.onComplete();
                }
            }
        }
    }

    /**
     * Flat-maps a fixed value. mapper is applied again for each subscriber, and a null or failing
     * result reaches only that subscriber, as onError.
     */
    public static final class ScalarMapObservable<T, R> extends Observable<R> {

        public final T value;

        public final Function<? super T, ? extends ObservableSource<? extends R>> mapper;

        public ScalarMapObservable(T value, Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
            this.value = value;
            this.mapper = mapper;
        }

        @Override
        public void subscribeActual(Observer<? super R> observer) {
            ObservableSource<? extends R> r;

            try {
                r = Objects.requireNonNull(mapper.apply(value), "The mapper returned a null ObservableSource");
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                observer.onSubscribe(EmptyDisposable.INSTANCE);
                observer.onError(ex);
                return;
            }

            if (r instanceof Supplier) {
                R u;

                try {
                    u = ((Supplier<R>) r).get();
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    observer.onSubscribe(EmptyDisposable.INSTANCE);
                    observer.onError(ex);
                    return;
                }

                if (u == null) {
                    observer.onSubscribe(EmptyDisposable.INSTANCE);
                    observer.onComplete();
                    return;
                }
                ScalarSubscription<R> sq = new ScalarSubscription<R>(observer, u);
                observer.onSubscribe(sq);
                sq.run();
            } else {
                r.subscribe(observer);
            }
        }
    }
}
