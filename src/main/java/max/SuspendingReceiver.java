/*
 * Implements Deferred.await over the state kept by the superclass. A final state is returned or
 * rethrown at once; otherwise the caller suspends until completion.
 */
package max;

import kotlinx.coroutines.Deferred;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
public class SuspendingReceiver<T> extends g1<T> implements Deferred<T> {
    public SuspendingReceiver(CoroutineContext coroutineContext, boolean active) {
        super(coroutineContext, true, active);
    }

    @Override
    public Object await(Continuation<? super T> continuation) {
        Object state;
        do {
            state = M();
            // A state that is not a FlaggedState is final. It is converted and returned, or, if it
            // is an ay, the throwable it holds is rethrown.
            if (!(state instanceof FlaggedState)) {
                if (!(state instanceof ay)) {
                    return pl1.a(state);
                }
                throw sneakyThrow(((ay) state).a);
            }
        } while (a0(state) < 0);
        // The caller's continuation is wrapped together with this job, and that wrapper produces
        // the value await returns.
        uo awaitContinuation = new ol1.a<>(xg1.y(continuation), this);
        awaitContinuation.y();
        ActionCallback handle = P(false, true, new vh1(awaitContinuation));
        awaitContinuation.r(new ko(handle));
        return awaitContinuation.x();
    }

    // Rethrows a checked exception without declaring it.
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The cast to E is erased at runtime, so any Throwable passes through unchanged.
        throw (E) thrown;
    }
}
