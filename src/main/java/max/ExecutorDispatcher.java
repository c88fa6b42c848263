/*
 * Adapts a plain Executor into a coroutine dispatcher that also handles delayed resumption.
 * dispatch hands runnables to the executor, resumeAfterDelay schedules on it when it is a
 * ScheduledExecutorService, and close shuts it down when it is an ExecutorService. When the
 * executor rejects work, the children of the coroutine context are cancelled, and the work is then
 * passed on: runnables to the shared fallback event queue, delays to the default delay. Equality
 * and hashing follow the identity of the wrapped executor.
 */
package max;

import java.lang.reflect.Method;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import kotlin.coroutines.CoroutineContext;
import kotlin.Unit;

public final class ExecutorDispatcher extends ExecutorDispatcherBase implements DelayedResumer {
    public final Executor executor;

    public ExecutorDispatcher(Executor executor) {
        this.executor = executor;
        Method method = ExecutorPolicy.removeOnCancelMethod;
        // For a ScheduledThreadPoolExecutor the removeOnCancel method held by ExecutorPolicy is
        // invoked reflectively with true; if that method is null nothing happens, and any failure
        // of the call is swallowed so construction still succeeds.
        try {
            ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = null;
            if (executor instanceof ScheduledThreadPoolExecutor) {
                scheduledThreadPoolExecutor = (ScheduledThreadPoolExecutor) executor;
            }
            if (scheduledThreadPoolExecutor != null) {
                Method removeOnCancelMethod = ExecutorPolicy.removeOnCancelMethod;
                if (removeOnCancelMethod != null) {
                    removeOnCancelMethod.invoke(scheduledThreadPoolExecutor, Boolean.TRUE);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void close() {
        // Non-ExecutorService executors are left running, since there is no shutdown to call.
        Executor executor = this.executor;
        ExecutorService executorService = null;
        if (executor instanceof ExecutorService) {
            executorService = (ExecutorService) executor;
        }
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only when both wrap the very same executor object, consistent with the identity
        // hash below.
        return (obj instanceof ExecutorDispatcher) && ((ExecutorDispatcher) obj).executor == this.executor;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this.executor);
    }

    @Override
    public void resumeAfterDelay(long delayMillis, Continuation2<? super Unit> continuation) {
        ScheduledFuture scheduledFuture = null;
        Executor executor = this.executor;
        ScheduledExecutorService scheduledExecutorService = null;
        if (executor instanceof ScheduledExecutorService) {
            scheduledExecutorService = (ScheduledExecutorService) executor;
        }
        if (scheduledExecutorService != null) {
            ResumeTask resumeTask = new ResumeTask(this, continuation);
            // The continuation must be a CancellableContinuationBase; the cast fails otherwise.
            CoroutineContext context = ((CancellableContinuationBase) continuation).context;
            try {
                scheduledFuture = scheduledExecutorService.schedule(resumeTask, delayMillis, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException e) {
                CancellationException cancellationException = new CancellationException("The task was rejected");
                cancellationException.initCause(e);
                MiscUtilsKt.cancelChildren(context, cancellationException);
            }
        }
        // A scheduled task gets a cancellation handler built around its future; a non-scheduling
        // executor or a rejected schedule falls through to the default delay.
        if (scheduledFuture != null) {
            FutureCancellation futureCancellation = new FutureCancellation(scheduledFuture);
            ((CancellableContinuationBase) continuation).invokeOnCancellation(futureCancellation);
            return;
        }
        DefaultDelayHolder.delay.resumeAfterDelay(delayMillis, continuation);
    }

    @Override
    public void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        try {
            this.executor.execute(runnable);
        } catch (RejectedExecutionException e) {
            CancellationException cancellationException = new CancellationException("The task was rejected");
            cancellationException.initCause(e);
            MiscUtilsKt.cancelChildren(coroutineContext, cancellationException);
            ((EventQueueDispatcher) DispatcherHolder.fallback).enqueue(runnable, false);
        }
    }

    @Override
    public String toString() {
        return this.executor.toString();
    }
}
