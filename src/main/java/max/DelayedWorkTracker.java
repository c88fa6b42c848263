/*
 * Holds what is needed to track delayed work for WorkManager's GreedyScheduler: the scheduler, a
 * lifecycle logger, and a map of Runnables keyed by String.
 */
package max;

import androidx.work.Logger;
import androidx.work.impl.background.greedy.GreedyScheduler;
import java.util.HashMap;
import java.util.Map;

public class DelayedWorkTracker {

    public static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");

    public final GreedyScheduler scheduler;
    public final LifecycleLogger logger;
    public final Map<String, Runnable> runnables;

    public DelayedWorkTracker(
            GreedyScheduler workScheduler,
            LifecycleLogger lifecycleLogger) {
        this.scheduler = workScheduler;
        this.logger = lifecycleLogger;
        // HashMap is not synchronized, so threads sharing this tracker must coordinate access to
        // runnables themselves.
        this.runnables = new HashMap<>();
    }
}
