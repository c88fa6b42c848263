/*
 * Runs submitted tasks one at a time, in submission order, on a wrapped executor.
 */
package max;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class SerialExecutor implements Executor {
    public Runnable activeTask;
    public final Executor executor;
    public final ArrayDeque<Runnable> pendingTasks = new ArrayDeque<>();

    public SerialExecutor(Executor executor2) {
        this.executor = executor2;
    }

    public synchronized void scheduleNext() {
        Runnable poll = this.pendingTasks.poll();
        this.activeTask = poll;
        if (poll != null) {
            this.executor.execute(poll);
        }
    }

    @Override // java.util.concurrent.Executor
    public synchronized void execute(Runnable runnable) {
        // The wrapper schedules the next task in finally, so a task that throws does not stall the
        // queue.
        this.pendingTasks.offer(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } finally {
                    SerialExecutor.this.scheduleNext();
                }
            }
        });
        // activeTask is null only when nothing is running or handed to the delegate, so only then
        // does a new submission start the chain.
        if (this.activeTask == null) {
            scheduleNext();
        }
    }
}
