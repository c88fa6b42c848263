/*
 * Thread factory that names each thread with a prefix and a counter shared across calls, giving
 * "androidx.work-1", "androidx.work-2" and so on.
 */
package max;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    public final AtomicInteger mThreadCount;
    public final boolean mDaemon;

    public NamedThreadFactory(androidx.work.Configuration configuration, boolean z) {
        this.mDaemon = z;
        this.mThreadCount = new AtomicInteger(0);
    }

    @Override
    public Thread newThread(Runnable r) {
        String str;
        String str2 = "androidx.work-";
        // When mDaemon is set, the prefix becomes "WM.task-" instead.
        if (this.mDaemon) {
            str = "WM.task-";
        } else {
            str = str2;
        }
        return new Thread(r, new StringBuilder().append(str).append(this.mThreadCount.incrementAndGet()).toString());
    }
}
