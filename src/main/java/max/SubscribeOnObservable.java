/*
 * Operator that moves subscription to the source onto a Scheduler. subscribeActual wraps the
 * downstream observer in a SubscribeOnObserver, passes it to downstream through onSubscribe, and
 * then schedules a SubscribeTask that subscribes that wrapper to the source on the scheduler.
 * Events then pass straight through on whatever thread the source emits. The wrapper holds two
 * disposables: itself, as a reference to the scheduled task, and upstream, for the source's
 * subscription, so dispose cancels both.
 */
package max;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Scheduler;

/**
 * Subscribes to the source on the given scheduler.
 */
public final class SubscribeOnObservable<T> extends SourceBackedFlow<T, T> {
    public final Scheduler scheduler;

    public SubscribeOnObservable(Observable<T> source, Scheduler scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        SubscribeOnObserver<T> parent = new SubscribeOnObserver<>(observer);
        // onSubscribe comes first so downstream can dispose early. If it does, setOnce finds the
        // wrapper already disposed and disposes the scheduled task at once.
        observer.onSubscribe(parent);
        // Storing the Disposable from scheduleDirect in the wrapper itself lets dispose cancel a
        // subscription that has not yet run.
        DisposableHelper.setOnce(parent, scheduler.scheduleDirect(new SubscribeTask(parent)));
    }

    /**
     * Forwards events downstream; disposing it also disposes the upstream.
     */
    public static final class SubscribeOnObserver<T> extends AtomicReference<Disposable>
            implements EmissionObserver<T>, Disposable {
        public final Observer<? super T> downstream;

        public final AtomicReference<Disposable> upstream;

        public SubscribeOnObserver(Observer<? super T> downstream) {
            this.downstream = downstream;
            this.upstream = new AtomicReference<Disposable>();
        }

        @Override
        public void onNext(T value) {
            downstream.onNext(value);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public boolean isDisposed() {
            // Only the task slot is checked; dispose always marks that slot, so this turns true
            // once dispose runs.
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void dispose() {
            // Either slot may still be empty. DisposableHelper.dispose then leaves the disposed
            // marker there, so a Disposable arriving later through setOnce is disposed
            // immediately.
            DisposableHelper.dispose(upstream);
            DisposableHelper.dispose(this);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce accepts a single upstream; if dispose already ran, the incoming Disposable
            // is disposed on arrival.
            DisposableHelper.setOnce(upstream, d);
        }
    }

    /**
     * Subscribes the observer to the source.
     */
    public final class SubscribeTask implements Runnable {
        public final SubscribeOnObserver<T> observer;

        public SubscribeTask(SubscribeOnObserver<T> observer) {
            this.observer = observer;
        }

        @Override
        public void run() {
            // This runs on the scheduler's thread. source is the upstream held by
            // SourceBackedFlow, and it is reachable because SubscribeTask is an inner class.
            source.subscribe(observer);
        }
    }
}
