/*
 * One-argument Kotlin function object that, when invoked, cancels a platform CancellationSignal
 * and then a coroutine Job, and returns Unit.
 */
package max;

import android.os.CancellationSignal;

import java.util.concurrent.Callable;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.Job;

public final class CancellationContinuation extends Lambda implements Function1 {
    public final CancellationSignal signal;
    public final Job job;
    public final CancellableContinuation continuation;
    public final Callable callable;

    @Override
    public Object invoke(Object value) {
        // The argument must be a Throwable or null, or the cast throws ClassCastException; its
        // value does not change what gets cancelled.
        Throwable it = (Throwable) value;
        signal.cancel();
        // Call on the job with its default argument (mask 1)
        job.cancel((java.util.concurrent.CancellationException) null);
        return Unit.INSTANCE;
    }

    public CancellationContinuation(Job job, CancellableContinuation continuation, Callable callable, CancellationSignal signal) {
        // Arity 1 tells the Kotlin Lambda base that this object takes one argument.
        super(1);
        this.job = job;
        this.continuation = continuation;
        this.callable = callable;
        this.signal = signal;
    }
}
