/*
 * Passes failed task results on to a failure listener. onComplete ignores successful tasks, checks
 * under mLock that a listener is still set, and then posts a FailureNotifier to the executor. The
 * lock covers only the null check, not the run of the notifier.
 */
package max;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

public final class CompletionListenerHolder<TResult> implements TaskListener<TResult> {
    @GuardedBy("mLock")
    @Nullable
    public FailureListener listener;

    public final Executor executor;

    public final Object mLock = new Object();

    public CompletionListenerHolder(Executor executor, FailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(TaskResult<TResult> task) {
        if (!task.isSuccessful()) {
            synchronized (mLock) {
                if (listener == null) {
                    return;
                }
            }

            executor.execute(new FailureNotifier(this, task));
        }

    }
}
