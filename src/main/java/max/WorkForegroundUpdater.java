package max;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.ForegroundProcessor;
import androidx.work.ForegroundUpdater;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;
import androidx.work.impl.model.WorkSpecDao;

/**
 * Foreground updater holding the foreground processor, task executor and work spec DAO.
 */
public class WorkForegroundUpdater implements ForegroundUpdater {

    static {
        WorkLogger.tagWithPrefix("WMFgUpdater");
    }

    public final TaskExecutor taskExecutor;

    public final ForegroundProcessor foregroundProcessor;
    public final WorkSpecDao workSpecDao;

    /**
     * The database is used only to fetch the WorkSpecDao and is not kept.
     */
    public WorkForegroundUpdater(
            WorkDatabase workDatabase,
            ForegroundProcessor foregroundProcessor,
            TaskExecutor taskExecutor) {
        this.foregroundProcessor = foregroundProcessor;
        this.taskExecutor = taskExecutor;
        this.workSpecDao = workDatabase.workSpecDao();
    }

}
