package max;

import java.util.concurrent.ThreadFactory;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.internal.schedulers.RxThreadFactory;

/**
 * Scheduler whose workers run on threads from a thread factory named "RxNewThreadScheduler".
 * The thread priority comes from the "rx3.newthread-priority" system property.
 */
public final class NewThreadScheduler extends Scheduler {

    public static final RxThreadFactory SCHEDULER;
    public final ThreadFactory threadFactory;

    static {
        // The property is clamped to 1..10, defaulting to 5. For example, 15 becomes 10 and 0
        // becomes 1. It is read once, at class load.
        int priority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, Integer.getInteger("rx3.newthread-priority", Thread.NORM_PRIORITY)));
        SCHEDULER = new RxThreadFactory("RxNewThreadScheduler", priority);
    }

    public NewThreadScheduler() {
        // Every instance and its workers share the one static factory.
        this.threadFactory = SCHEDULER;
    }

    @Override
    public Scheduler.Worker createWorker() {
        return new ScheduledWorker(this.threadFactory);
    }
}
