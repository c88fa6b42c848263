/*
 * Thread-safe collector of a stream's errors. Concurrent failures are merged into one
 * CompositeException by compare-and-set, and a shared sentinel marks the holder as terminated.
 * After termination, new errors go to RxJavaPlugins instead. takeError terminates the holder, and
 * drainTo and reportError then deliver or report what was gathered.
 */
package max;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.exceptions.CompositeException;

public final class ErrorHolder extends AtomicReference<Throwable> {

    // Marks the holder as terminated and returns what it held before.
    public Throwable takeError() {
        Throwable noMore = Exceptions.noMoreExceptions;
        Throwable current = get();
        // Once terminated, the holder returns the sentinel rather than an error, so callers
        // compare the result against it.
        if (current != noMore) {
            return getAndSet(noMore);
        } else {
            return current;
        }
    }

    public boolean tryAddError(final Throwable error) {
        Throwable noMore = Exceptions.noMoreExceptions;
        Throwable e;
        boolean ok;
        do {
            e = this.get();
            //noinspection ThrowableEquality
            if (e == noMore) {
                ok = false;
                break;
            }
            // Retries when another thread changed the value in the meantime. The first error is
            // stored as is, and later ones are wrapped together with it.
            ok = this.compareAndSet(e, e == null ? error : new CompositeException(e, error));
        } while (!ok);

        if (ok)
            return true;
        else {
			// After termination the error has nowhere to go downstream, so it goes to the global
			// handler.
			RxJavaPlugins.onError(error);
            return false;
        }
    }

    public void reportError() {
        Throwable error = takeError();
        if (error != null && error != Exceptions.noMoreExceptions)
            RxJavaPlugins.onError(error);
    }

    public void drainTo(final EmissionObserver<?> observer) {
        Throwable e = takeError();
        if (e == null)
            observer.onComplete();
        else if (e != Exceptions.noMoreExceptions) {
            observer.onError(e);
        }
    }
}
