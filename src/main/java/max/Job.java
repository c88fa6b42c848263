/*
 * Coroutine job contract: lifecycle, child and cancellation methods, a Key singleton that finds
 * the job in a coroutine context, and DefaultImpls helpers that apply default arguments chosen by
 * a bit mask.
 */
package max;

import kotlin.coroutines.CoroutineContext;
import kotlin.sequences.Sequence;
import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.ChildJob;
import kotlinx.coroutines.DisposableHandle;

import java.util.concurrent.CancellationException;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

public interface Job extends CoroutineContext.Element {
    /**
     * g0 is always 0, set through begin$g0.
     */
    int g0 = begin$g0();

    static int begin$g0() {
        return 0;
    }

    boolean J();

    DisposableHandle invokeOnCompletion(boolean z, boolean z2, Function1<? super Throwable, Unit> function1);

    void cancel(CancellationException cancellationException);

    boolean e();

    Sequence<Job> getChildren();

    ChildHandle h(ChildJob child);

    DisposableHandle invokeOnCompletion(Function1<? super Throwable, Unit> function1);

    CancellationException getCancellationException();

    Object join(Continuation<? super Unit> continuation);

    boolean start();

    /**
     * The single key under which a Job is stored in a CoroutineContext.
     */
    final class Key implements CoroutineContext.Key<Job> {
        public static final Key INSTANCE = new Key();
    }

    final class DefaultImpls {
        public static void cancel$default(Job job, CancellationException cancellationException, int i, Object obj) {
            // Bit 0 of i set makes the exception null; otherwise it is passed as given.
            job.cancel((i & 1) != 0 ? null : cancellationException);
        }

        public static DisposableHandle invokeOnCompletion$default(Job job, boolean z, boolean z2, Function1 function1, int i, Object obj) {
            // Bit 0 makes the first flag false and bit 1 makes the second flag true. For example,
            // mask 3 calls invokeOnCompletion(false, true, function1), while mask 0 passes z and
            // z2 as given.
            return job.invokeOnCompletion((i & 1) != 0 ? false : z, (i & 2) != 0 ? true : z2, function1);
        }
    }
}
