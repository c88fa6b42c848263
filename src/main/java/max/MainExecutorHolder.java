/*
 * Supplies one shared Executor that runs each task on the main thread by posting it to a Handler
 * on the main looper; execute returns without waiting.
 */
package max;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainExecutorHolder {
    public static final Executor mainExecutor = new MainThreadExecutor();

    public static final class MainThreadExecutor implements Executor {
        public final Handler handler = new LooperHandler(Looper.getMainLooper());

        @Override // java.util.concurrent.Executor
        public final void execute(Runnable runnable) {
            this.handler.post(runnable);
        }
    }
}
