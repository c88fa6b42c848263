/*
 * Coroutine base that wraps the caller's continuation, so the coroutine's completion resumes that
 * continuation. resumeWithValue resumes it directly, and resumeDispatched resumes it through its
 * interceptor. The class reports itself as a scoped coroutine, and gives the wrapped continuation
 * as its caller frame when that continuation is one.
 */
package max;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public class ResumableContinuation<T> extends CoroutineBase<T> implements CallerStackFrame {
    public final Continuation<T> continuation;

    public ResumableContinuation(CoroutineContext coroutineContext, Continuation<? super T> continuation) {
        super(coroutineContext, true, true);
        this.continuation = (Continuation<T>) continuation;
    }

    @Override
    public final CallerStackFrame getCallerFrame() {
        Continuation<T> continuation = this.continuation;
        if (continuation instanceof CallerStackFrame) {
            return (CallerStackFrame) continuation;
        }
        // A continuation that is not a stack frame ends the caller-frame chain here.
        return null;
    }

    @Override
    public void resumeWithValue(Object obj) {
        Continuation<T> continuation = this.continuation;
        // Resumes in the current call, without going through a dispatcher.
        continuation.resumeWith(MiscUtilsKt.unwrapResult(obj, continuation));
    }

    @Override
    public void resumeDispatched(Object obj) {
        // intercepted wraps the continuation with its context's interceptor, so the resume is
        // scheduled on that dispatcher.
        ContinuationResumer.resumeCancellable(
                IntrinsicsKt.intercepted(this.continuation),
                MiscUtilsKt.unwrapResult(obj, this.continuation),
                null,
                2);
    }

    @Override
    public final boolean isScopedCoroutine() {
        return true;
    }
}
