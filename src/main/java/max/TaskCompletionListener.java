/*
 * Forwards a task's completion to a listener by running a CompleteTask on the given executor,
 * unless the listener has been cleared.
 */
package max;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

public final class TaskCompletionListener<TResult> implements TaskCallback<TResult> {
    public final Executor executor;
    public final Object lock;
    @Nullable
    @GuardedBy("mLock")
    public CompletionListener<TResult> listener;

    public TaskCompletionListener(Executor executor, CompletionListener<TResult> completionListener) {
        this.lock = new Object();
        this.executor = executor;
        this.listener = completionListener;
    }

    @Override
    public final void onComplete(TaskResult<TResult> task) {
        synchronized (this.lock) {
            // Only the null check runs under the lock; if the listener is null, the completion is
            // dropped.
            if (this.listener == null) {
                return;
            }
        }
        // execute is called after the lock is released, so the executor's work is never queued
        // while the lock is held.
        this.executor.execute(new CompleteTask(this, task));
    }
}
