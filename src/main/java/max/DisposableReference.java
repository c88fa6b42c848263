/*
 * Holds one Disposable in an atomic reference. dispose hands the reference to DisposableHelper,
 * which swaps in a disposed marker and disposes the previous value, and isDisposed checks for that
 * marker.
 */
package max;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

public final class DisposableReference extends AtomicReference<Disposable> implements Disposable {
    public DisposableReference() {
    }

    public DisposableReference(Disposable initial) {
        this.lazySet(initial);
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(get());
    }
}
