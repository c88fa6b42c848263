package max;

import android.os.CancellationSignal;

import java.util.concurrent.Callable;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Invoked with a throwable that it does not read. It cancels the signal first, then the job.
 */
public final class CancellationContinuation extends Lambda implements Function1 {
    public final CancellationSignal signal;
    public final Job job;
    public final o60 continuation;
    public final Callable callable;

    @Override
    public Object invoke(Object value) {
        Throwable it = (Throwable) value;
        signal.cancel();
        // Call on the job with its default argument (mask 1)
        Job.DefaultImpls.a(job, null, 1, null);
        return Unit.INSTANCE;
    }

    public CancellationContinuation(Job job, o60 continuation, Callable callable, CancellationSignal signal) {
        super(1);
        this.job = job;
        this.continuation = continuation;
        this.callable = callable;
        this.signal = signal;
    }
}
