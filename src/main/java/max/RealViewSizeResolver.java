/*
 * Resolves a view's size for a suspending caller. If ViewSizeSource.Defaults.currentSize already
 * yields a size, it is returned at once. Otherwise the call waits on a cancellable waiter that a
 * pre-draw listener on the view's tree observer is given. Equality and hashing use only the view
 * and the padding flag, so two resolvers for the same view and flag count as equal.
 */
package max;

import android.view.View;
import android.view.ViewTreeObserver;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class RealViewSizeResolver<T extends View> implements ViewSizeSource<T> {
    public final boolean subtractPadding;
    public final T view;

    public RealViewSizeResolver(T view, boolean subtractPadding) {
        this.view = view;
        this.subtractPadding = subtractPadding;
    }

    @Override
    public boolean getSubtractPadding() {
        return this.subtractPadding;
    }

    @Override
    public Object resolveSize(CoroutineContinuation<? super ViewSize> continuation) {
        Object size = ViewSizeSource.Defaults.currentSize(this);
        if (size == null) {
            // The waiter wraps the intercepted continuation, so resumption goes through the
            // caller's dispatcher. Cancellability is set up before the listener is attached.
            CancellableWaiter waiter = new CancellableWaiter<>(IntrinsicsKt.intercepted(continuation), 1);
            waiter.initCancellability();
            ViewTreeObserver viewTreeObserver = getView().getViewTreeObserver();
            PreDrawSizeListener preDrawListener = new PreDrawSizeListener((ViewSizeSource<View>) (ViewSizeSource) this, viewTreeObserver, waiter);
            viewTreeObserver.addOnPreDrawListener(preDrawListener);
            // On cancellation, PreDrawRemover receives the same observer and listener that were
            // registered just above.
            waiter.invokeOnCancellation(new PreDrawRemover((ViewSizeSource<View>) (ViewSizeSource) this, viewTreeObserver, preDrawListener));
            size = waiter.getResult();
        }
        return size;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof RealViewSizeResolver) {
                RealViewSizeResolver other = (RealViewSizeResolver) obj;
                return Intrinsics.areEqual(this.view, other.view) && this.subtractPadding == other.subtractPadding;
            }
            return false;
        }
        return true;
    }

    @Override
    public T getView() {
        return this.view;
    }

    @Override
    public int hashCode() {
        // 1231 and 1237 are Boolean.hashCode for true and false. The result is therefore 31 × view
        // hash + flag hash, combining the same two fields that equals compares.
        return (this.view.hashCode() * 31) + (this.subtractPadding ? 1231 : 1237);
    }

    @Override
    public String toString() {
        StringBuilder sb = MessageText.builder("RealViewSizeResolver(view=");
        sb.append(this.view);
        sb.append(", subtractPadding=");
        sb.append(this.subtractPadding);
        sb.append(')');
        return sb.toString();
    }
}
