/*
 * Moves running work into the foreground for WorkManager. setForegroundAsync does its work on the
 * background executor: it looks up the work's state in the work spec table, starts it in the
 * foreground through the processor, then sends the notify intent to the foreground dispatcher
 * service. Every outcome, including failures, is delivered through the returned future.
 */
package max;

import android.content.Context;
import androidx.work.ForegroundInfo;
import androidx.work.Logger;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.ForegroundProcessor;
import androidx.work.ForegroundUpdater;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;
import androidx.work.impl.model.WorkSpecDao;
import androidx.work.impl.foreground.SystemForegroundDispatcher;
import androidx.work.impl.utils.futures.SettableFuture;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.UUID;

/**
 * Foreground updater holding the foreground processor, task executor and work spec DAO.
 */
public class WorkForegroundUpdater implements ForegroundUpdater {

    static {
        Logger.tagWithPrefix("WMFgUpdater");
    }

    public final TaskExecutor taskExecutor;

    public final ForegroundProcessor foregroundProcessor;
    public final WorkSpecDao workSpecDao;

    public WorkForegroundUpdater(
            WorkDatabase workDatabase,
            ForegroundProcessor foregroundProcessor,
            TaskExecutor taskExecutor) {
        this.foregroundProcessor = foregroundProcessor;
        this.taskExecutor = taskExecutor;
        // The DAO is fetched once at construction and reused for every state lookup.
        this.workSpecDao = workDatabase.workSpecDao();
    }

    /**
     * On the background executor, puts the work in the foreground with the given notification; the
     * future fails when the work is no longer known or has already finished.
     */
    @Override
    public ListenableFuture<Void> setForegroundAsync(Context context, UUID id, ForegroundInfo foregroundInfo) {
        SettableFuture<Void> future = SettableFuture.create();
        this.taskExecutor.executeOnBackgroundThread(() -> {
            try {
                // A cancelled future skips all foreground work; the later set call has no effect
                // on a cancelled future.
                if (!future.isCancelled()) {
                    String workSpecId = id.toString();
                    WorkInfo.State state = this.workSpecDao.getState(workSpecId);
                    // A null state means the id is not in the work spec table. For example, a work
                    // that already succeeded fails here with IllegalStateException.
                    if (state == null || state.isFinished()) {
                        throw new IllegalStateException("Calls to setForegroundAsync() must complete before the work completes");
                    }
                    // The processor is told first, then the dispatcher service receives the
                    // notification intent for the same work id.
                    this.foregroundProcessor.startForeground(workSpecId, foregroundInfo);
                    context.startService(SystemForegroundDispatcher.createNotifyIntent(context, workSpecId, foregroundInfo));
                }
                future.set(null);
            } catch (Throwable throwable) {
                // Any throwable, including the state check above, completes the future
                // exceptionally instead of escaping on the executor thread.
                future.setException(throwable);
            }
        });
        return future;
    }

}
