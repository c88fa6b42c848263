/*
 * Provides a lazily created, process-wide TaskExecutor that forwards main-thread checks,
 * main-thread posting and disk-IO work to an androidx DefaultTaskExecutor held in a public field.
 * The static executor sends every Runnable through getInstance() to the current delegate's
 * postToMainThread. Replacing the delegate field therefore changes where both the instance methods
 * and the static executor send work.
 */
package max;

import androidx.arch.core.executor.TaskExecutor;

import java.util.concurrent.Executor;
import androidx.arch.core.executor.DefaultTaskExecutor;

public class AppExecutor extends TaskExecutor {
    public TaskExecutor delegate;
    /**
     * This is volatile so that the unsynchronized first check in getInstance sees a fully
     * constructed instance.
     */
    public static volatile AppExecutor instance = null;
    public static final Executor executor = new Executor() {
        @Override // java.util.concurrent.Executor
        public void execute(Runnable command) {
            AppExecutor.getInstance().delegate.postToMainThread(command);
        }
    };

    public AppExecutor() {
        super();
        this.delegate = new DefaultTaskExecutor();
    }

    public static AppExecutor getInstance() {
        // This is double-checked locking. Once the instance is set, the fast path skips the lock,
        // and the second check inside the lock stops two racing threads from each building an
        // instance.
        if (instance != null) {
            return instance;
        }
        synchronized (AppExecutor.class) {
            if (instance == null) {
                instance = new AppExecutor();
            }
        }
        return instance;
    }

    @Override // androidx.arch.core.executor.TaskExecutor
    public void postToMainThread(Runnable runnable) {
        this.delegate.postToMainThread(runnable);
    }

    @Override // androidx.arch.core.executor.TaskExecutor
    public boolean isMainThread() {
        return this.delegate.isMainThread();
    }

    @Override // androidx.arch.core.executor.TaskExecutor
    public void executeOnDiskIO(Runnable runnable) {
        this.delegate.executeOnDiskIO(runnable);
    }
}
