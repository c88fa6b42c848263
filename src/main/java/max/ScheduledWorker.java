/*
 * Runs RxJava work on its own single-thread scheduled executor. schedule forwards to
 * scheduleActual, which wraps the runnable in a ScheduledRunnable, registers it with an optional
 * parent container, and submits it at once or after a delay, storing the returned future on the
 * task. dispose sets the flag and calls shutdownNow on the executor; later schedule calls get an
 * empty disposable instead of running anything.
 */
package max;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.disposables.DisposableContainer;
import io.reactivex.rxjava3.internal.schedulers.ScheduledRunnable;
import io.reactivex.rxjava3.internal.schedulers.SchedulerPoolFactory;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.core.Scheduler;

public class ScheduledWorker extends Scheduler.Worker {

    /**
     * volatile so a dispose on one thread is seen by schedule calls on other threads.
     */
    public volatile boolean disposed;

    public ScheduledWorker(ThreadFactory threadFactory) {
        boolean useNewExecutor = SchedulerPoolFactory.PURGE_ENABLED;

        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, threadFactory);
        // With the purge flag set, cancelled delayed tasks leave the executor queue at once
        // instead of waiting for their delay.
        executor.setRemoveOnCancelPolicy(SchedulerPoolFactory.PURGE_ENABLED);
        this.executor = executor;
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    @Override
    public void dispose() {
        // A second dispose finds the flag set and does nothing.
        if (!disposed) {
            disposed = true;
            executor.shutdownNow();
        }
    }

    @Override
    public Disposable schedule(Runnable run) {
        // A zero delay makes scheduleActual submit directly, so the null unit is never read.
        return schedule(run, 0L, null);
    }

    @Override
    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
        if (disposed) {
            return EmptyDisposable.INSTANCE;
        }
        return scheduleActual(run, delay, unit, null);
    }

    /**
     * Schedules the task on the executor, registering it with the parent first if one is given.
     * Returns the task even if the parent refused it or the executor rejected it.
     */
    public ScheduledRunnable scheduleActual(Runnable run, long delay, TimeUnit unit, DisposableContainer parent) {
        Objects.requireNonNull(run, "run is null");

        ScheduledRunnable task = new ScheduledRunnable(run, parent);
        if (parent != null) {
            // If the parent refuses the task, it is returned without ever being submitted.
            if (!((DisposableContainer) parent).add(task)) {
                return task;
            }
        }

        Future<?> future;
        try {
            if (delay <= 0) {
                // The cast picks the executor overloads that take a Callable.
                future = executor.submit((Callable) task);
            } else {
                future = executor.schedule((Callable) task, delay, unit);
            }
            task.setFuture(future);
        } catch (RejectedExecutionException ex) {
            // On rejection, for example after dispose has shut the executor down, the task is
            // taken back out of the parent and the error goes to the global RxJava error handler
            // rather than to the caller.
            if (parent != null) {
                ((DisposableContainer) parent).remove(task);
            }
            RxJavaPlugins.onError(ex);
        }

        return task;
    }

    /**
     * Single-thread executor created in the constructor and shut down by dispose.
     */
    public final ScheduledExecutorService executor;

}
