/*
 * Resumes a coroutine continuation with a result in one of three ways: by dispatching it, by
 * queueing it on the thread's unconfined event loop, or by running it inline. Inline resumption
 * first checks the job for cancellation. It then swaps in the coroutine's thread context around
 * the call, restores that context afterwards, and finally drains any queued unconfined work.
 */
package max;

import kotlinx.coroutines.CompletedWithCancellation;
import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.EventLoop;
import kotlinx.coroutines.UndispatchedCoroutine;
import kotlinx.coroutines.internal.DispatchedContinuation;

import java.util.concurrent.CancellationException;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.ResultKt;
import kotlin.Unit;

public final class ContinuationResumer {
    public static final BracketedString REUSABLE_CLAIMED_MARKER = new BracketedString("REUSABLE_CLAIMED");
    public static final BracketedString UNDEFINED_MARKER = new BracketedString("UNDEFINED");

    /* Dispatches the continuation when needed, otherwise resumes it directly on the current thread's event loop. */
    public static final <T> void resumeCancellableWith(Continuation<? super T> continuation, Object result, Function1<? super Throwable, Unit> onCancellation) {
        // Only a DispatchedContinuation gets the dispatch logic; any other continuation is resumed
        // directly in the final else branch.
        if (continuation instanceof DispatchedContinuation) {
            DispatchedContinuation dispatched = (DispatchedContinuation) continuation;
            // The result is packaged together with onCancellation, and that package is what goes
            // into _state whenever resumption is deferred.
            Object state = MiscUtilsKt.createResult(result, onCancellation);
            // On the deferred path, mode 1 and the packaged state are written before dispatch,
            // because the dispatcher may run the continuation on another thread at once.
            if (dispatched.dispatcher.isDispatchNeeded(dispatched.getContext())) {
                dispatched._state = state;
                dispatched.resumeMode = 1;
                dispatched.dispatcher.dispatch(dispatched.getContext(), dispatched);
            } else {
                EventLoopHolder holder = EventLoopHolder.INSTANCE;
                EventLoop eventLoop = EventLoopHolder.current();
                // An active unconfined loop on this thread means another inline resume is already
                // running; queueing here instead of recursing keeps nested resumes from deepening
                // the stack.
                if (eventLoop.isUnconfinedLoopActive()) {
                    dispatched._state = state;
                    dispatched.resumeMode = 1;
                    eventLoop.dispatchUnconfined(dispatched);
                } else {
                    // Marks the loop busy for the inline run; every exit below decrements the
                    // count once, either in the fatal-rethrow branch or after the try.
                    eventLoop.incrementUseCount(true);
                    try {
                        CoroutineJob job = dispatched.getContext().get(CoroutineJob.Key.INSTANCE);
                        int cancelled;
                        // A job that is no longer active turns the result into a failure carrying
                        // the job's cancellation cause, after first passing that cause to any
                        // cancellation callback held in the state.
                        if (job != null && !job.isActive()) {
                            CancellationException cause = job.getCancellationException();
                            if (state instanceof CompletedWithCancellation) {
                                ((CompletedWithCancellation) state).onCancellation.invoke(cause);
                            }
                            dispatched.resumeWith(ResultKt.createFailure(cause));
                            cancelled = 1;
                        } else {
                            cancelled = 0;
                        }
                        if (cancelled == 0) {
                            Continuation delegate = dispatched.continuation;
                            Object countOrElement = dispatched.countOrElement;
                            CoroutineContext context = delegate.getContext();
                            // Installs the delegate's thread-context elements; when any were
                            // installed, the undispatched completion decides whether the finally
                            // block still restores them.
                            Object oldValue = ThreadContextKt.updateThreadContext(context, countOrElement);
                            UndispatchedCoroutine undispatched;
                            if (oldValue != ThreadContextKt.NO_THREAD_ELEMENTS) {
                                undispatched = CoroutineContextKt.updateUndispatchedCompletion(delegate, context, oldValue);
                            } else {
                                undispatched = null;
                            }
                            try {
                                dispatched.continuation.resumeWith(result);
                            } finally {
                                if (undispatched == null || undispatched.clearThreadContext()) {
                                    ThreadContextKt.restoreThreadContext(context, oldValue);
                                }
                            }
                        }
                        // Runs every unconfined task queued during the resume before the loop's
                        // use count is released.
                        while (eventLoop.processUnconfinedEvent()) {}
                    } catch (Throwable e) {
                        // Exceptions from the inline run go to handleFatalException instead of
                        // propagating; only a throw from that handler escapes.
                        try {
                            dispatched.handleFatalException(e, null);
                        } catch (Throwable fatal) {
                            eventLoop.decrementUseCount(true);
                            throw fatal;
                        }
                    }
                    eventLoop.decrementUseCount(true);
                }
            }
        } else {
            // A plain continuation has no dispatcher, so it is resumed synchronously on the
            // caller's thread.
            continuation.resumeWith(result);
        }
    }

    /**
     * Hands the result to resumeCancellableWith with a null cancellation callback.
     */
    public static void resumeCancellable(Continuation continuation, Object result, Function1 onCancellation, int mask) {
        resumeCancellableWith(continuation, result, null);
    }
}
