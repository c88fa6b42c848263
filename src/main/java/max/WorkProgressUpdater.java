/*
 * Tags the log with its name when the class loads; the constructor keeps neither of its arguments.
 */
package max;

import androidx.work.impl.WorkDatabase;

public class WorkProgressUpdater implements ProgressUpdateListener {
    static {
        WorkLogger.tagWithPrefix("WorkProgressUpdater");
    }

    public WorkProgressUpdater(WorkDatabase workDatabase, WorkTaskExecutor taskExecutor) {
    }
}
