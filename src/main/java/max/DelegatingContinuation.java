/*
 * Wraps a continuation so that it reports a given coroutine context, while every resume goes
 * straight to the wrapped continuation.
 */
package max;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;
import kotlin.coroutines.CoroutineContext;

public final class DelegatingContinuation<T> implements Continuation<T>, CoroutineStackFrame {
    public final CoroutineContext context;
    public final Continuation<T> delegate;

    public DelegatingContinuation(Continuation<? super T> continuation, CoroutineContext coroutineContext) {
        this.delegate = (Continuation<T>) continuation;
        this.context = coroutineContext;
    }

    @Override // max.Continuation
    public CoroutineContext getContext() {
        return this.context;
    }

    /**
     * Exposes the wrapped continuation as the caller frame when it is one, so stack walking
     * continues through it; otherwise the chain ends here.
     */
    @Override // max.CoroutineStackFrame
    public CoroutineStackFrame getCallerFrame() {
        Continuation<T> continuation = this.delegate;
        if (continuation instanceof CoroutineStackFrame) {
            return (CoroutineStackFrame) continuation;
        }
        return null;
    }

    /**
     * Null means this wrapper adds no element of its own to a recovered stack trace.
     */
    @Override
    public StackTraceElement getStackTraceElement() {
        return null;
    }

    @Override // max.Continuation
    public void resumeWith(Object obj) {
        this.delegate.resumeWith(obj);
    }
}
