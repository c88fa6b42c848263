/*
 * Cancels the work whose UUID it holds through the owning work manager instance, then asks the
 * schedulers to schedule again.
 */
package max;

import java.util.UUID;

public class DeleteWorkTask extends WorkCancelTask {
    public final WorkManagerInstance workManager;
    public final UUID id;

    public DeleteWorkTask(WorkManagerInstance workManagerInstance, UUID uuid) {
        this.workManager = workManagerInstance;
        this.id = uuid;
    }

    @Override
    public void runInternal() {
        // Cancel the work inside one transaction, then reschedule the remaining work
        TaskDatabase taskDatabase = this.workManager.database;
        // The assertion runs first because these database calls must not run on the main thread.
        taskDatabase.assertNotMainThread();
        taskDatabase.beginTransaction();
        try {
            cancel(this.workManager, this.id.toString());
            taskDatabase.setTransactionSuccessful();
        } finally {
            // Ending the transaction in finally runs even if cancel throws; in that case the
            // scheduling step below is skipped.
            taskDatabase.endTransaction();
        }
        WorkManagerInstance workManagerInstance = this.workManager;
        WorkSchedulers.schedule(workManagerInstance.configuration, workManagerInstance.database, workManagerInstance.schedulers);
    }
}
