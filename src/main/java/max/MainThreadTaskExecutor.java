/*
 * Implements WorkManager's TaskExecutor. Main-thread work is posted to a Handler on the main
 * Looper. Background work goes through a SerialExecutor that wraps the supplied executor, so
 * background tasks run one at a time in submission order.
 */
package max;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import androidx.work.impl.utils.SerialExecutor;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public class MainThreadTaskExecutor implements TaskExecutor {
public final Handler mainHandler = new Handler(Looper.getMainLooper());
/**
 * Posts to the same handler as postToMainThread, so work sent either way joins one main-thread
 * queue.
 */
public final Executor mainExecutor = new Executor() {
@Override
public void execute(Runnable command) {
mainHandler.post(command);
}
};
public final SerialExecutor serialExecutor;

public MainThreadTaskExecutor(Executor executor) {
serialExecutor = new SerialExecutor(executor);
}

@Override
public void postToMainThread(Runnable runnable) {
mainHandler.post(runnable);
}

@Override
public Executor getMainThreadExecutor() {
return mainExecutor;
}

@Override
public void executeOnBackgroundThread(Runnable runnable) {
serialExecutor.execute(runnable);
}

@Override
public SerialExecutor getBackgroundExecutor() {
return serialExecutor;
}
}
