/*
 * Adapts four callbacks into an RxJava observer whose own atomic reference holds the upstream
 * Disposable, so disposal and terminal state are both read from that one slot. onSubscribe stores
 * the upstream once and hands this observer to the subscribe callback. onNext, onError and
 * onComplete forward to their callbacks until the slot holds the DISPOSED marker. A throwing
 * callback disposes the upstream and becomes an onError call, and errors arriving after
 * termination go to RxJavaPlugins.onError.
 */
package max;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

public final class ConsumerObserver<T> extends AtomicReference<Disposable> implements EmissionObserver<T>, Disposable {
    public final Consumer<? super Disposable> onSubscribeConsumer;
    public final Consumer<? super Throwable> onErrorConsumer;
    public final Action onCompleteAction;
    public final Consumer<? super T> onNextConsumer;

    public ConsumerObserver(Consumer<? super T> eventConsumer, Consumer<? super Throwable> eventConsumer2, Action voidAction, Consumer<? super Disposable> eventConsumer3) {
        this.onNextConsumer = eventConsumer;
        this.onErrorConsumer = eventConsumer2;
        this.onCompleteAction = voidAction;
        this.onSubscribeConsumer = eventConsumer3;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // setOnce refuses a second upstream by disposing it, so the subscribe callback runs at
        // most once.
        if (DisposableHelper.setOnce(this, disposable)) {
            try {
                this.onSubscribeConsumer.accept(this);
            } catch (Throwable th) {
                Exceptions.throwIfFatal(th);
                disposable.dispose();
                onError(th);
            }
        }
    }

    @Override
    public void onNext(T t) {
        if (!isDisposed()) {
            try {
                this.onNextConsumer.accept(t);
            } catch (Throwable th) {
                Exceptions.throwIfFatal(th);
                ((Disposable) get()).dispose();
                onError(th);
            }
        }
    }

    @Override
    public void onError(Throwable th) {
        // An error that arrives after termination or dispose must not reach the callbacks, so it
        // goes to the global error hook instead.
        if (isDisposed()) {
            RxJavaPlugins.onError(th);
            return;
        }
        // Marks the observer disposed before running the callback, so an onNext or onComplete that
        // arrives during or after it is ignored.
        lazySet(DisposableHelper.DISPOSED);
        try {
            this.onErrorConsumer.accept(th);
        } catch (Throwable th2) {
            Exceptions.throwIfFatal(th2);
            RxJavaPlugins.onError(new CompositeException(th, th2));
        }
    }

    @Override
    public void onComplete() {
        if (!isDisposed()) {
            lazySet(DisposableHelper.DISPOSED);
            try {
                this.onCompleteAction.run();
            } catch (Throwable th) {
                Exceptions.throwIfFatal(th);
                RxJavaPlugins.onError(th);
            }
        }
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }
}
