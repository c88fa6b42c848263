/*
 * Base for an RxJava observer that sits between an upstream source of T and a downstream Observer
 * of R. onSubscribe checks and stores the upstream Disposable, keeps it as a fusion queue when it
 * also implements CombinedObserver, and then hands itself downstream. dispose, isDisposed, clear
 * and isEmpty pass straight through to that upstream object. The done flag makes completion and
 * error one-shot, and any error that arrives after that goes to RxJavaPlugins.
 */
package max;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.operators.QueueFuseable;
import io.reactivex.rxjava3.core.Observer;

public abstract class BaseObserver<T, R> implements EmissionObserver<T>, CombinedObserver<R>
{
    public final Observer<? super R> downstream;
    public Disposable disposable;
    public boolean done;
    /**
     * Stays null unless the upstream Disposable also implements CombinedObserver. clear and
     * isEmpty use it without a null check, so they may only be called once fusion has been set up.
     */
    public CombinedObserver<T> queue;
    /**
     * Holds the fusion mode the upstream accepted; it stays 0 when fusion was never granted.
     */
    public int sourceMode;
    
    public BaseObserver(final Observer<? super R> downstream) {
        this.downstream = downstream;
    }
    
    @Override
    public void dispose() {
        this.disposable.dispose();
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
    public void clear() {
        this.queue.clear();
    }
    
    /**
     * throwIfFatal rethrows fatal JVM errors rather than routing them. The upstream is disposed
     * before onError so that it sends no further events.
     */
    public final void fail(final Throwable t) {
        Exceptions.throwIfFatal(t);
        this.disposable.dispose();
        this.onError(t);
    }
    
    /**
     * 0x4 is QueueFuseable.BOUNDARY. A request with that bit set, or with no fusable upstream,
     * gets 0 (NONE) and the upstream is never asked. Otherwise a nonzero reply is recorded: n=3
     * (ANY) answered with 2 (ASYNC) sets sourceMode to 2, while n=7 returns 0 at once.
     */
    public final int requestUpstreamFusion(final int n) {
        final QueueFuseable<T> queue = this.queue;
        if (queue != null && (n & 0x4) == 0x0) {
            final int requestFusion = queue.requestFusion(n);
            if (requestFusion != 0) {
                this.sourceMode = requestFusion;
            }
            return requestFusion;
        }
        return 0;
    }
    
    @Override
    public void onError(final Throwable t) {
        // Once a terminal event has been sent, downstream may not receive another, so a late error
        // is reported globally and not lost.
        if (this.done) {
            RxJavaPlugins.onError(t);
            return;
        }
        this.done = true;
        this.downstream.onError(t);
    }
    
    @Override
    public final void onSubscribe(final Disposable disposable) {
        // validate returns false for a null Disposable or for a second onSubscribe. In the second
        // case it disposes the new Disposable and reports the double subscription, which keeps the
        // first one in place.
        if (!DisposableHelper.validate(this.disposable, disposable)) {
            return;
        }
        this.disposable = disposable;
        if (disposable instanceof CombinedObserver) {
            this.queue = (CombinedObserver)disposable;
        }
        // Downstream receives this object and not the upstream one, so its dispose and queue calls
        // come through the methods here.
        this.downstream.onSubscribe(this);
    }
    
    @Override
    public boolean isEmpty() {
        return this.queue.isEmpty();
    }
    
    /**
     * The downstream side of a fused queue may only read from it, so offering always throws.
     */
    @Override
    public final boolean offer(final R o) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final boolean offer(final R v1, final R v2) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public boolean isDisposed() {
        return this.disposable.isDisposed();
    }
}
