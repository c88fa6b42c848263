package max;

import java.util.HashMap;
import java.util.Map;

public class DelayedWorkTracker {

    public static final String TAG = TagFactory.create("DelayedWorkTracker");

    public final WorkScheduler scheduler;
    public final LifecycleLogger logger;
    /**
     * Each key holds one runnable; putting a duplicate key replaces the earlier entry.
     */
    public final Map<String, Runnable> runnables;

    public DelayedWorkTracker(
            WorkScheduler workScheduler,
            LifecycleLogger lifecycleLogger) {
        this.scheduler = workScheduler;
        this.logger = lifecycleLogger;
        this.runnables = new HashMap<>();
    }
}
