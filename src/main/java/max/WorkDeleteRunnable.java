/*
 * Cancels each unfinished work id that the DAO returns for one work spec id, then optionally
 * reschedules through SchedulerUtils.
 */
package max;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import androidx.work.impl.model.WorkSpecDao;

public class WorkDeleteRunnable extends WorkRunnable {
    public final boolean mRescheduleEnabled;
    public final WorkManagerInstance mProcessor;
    public final String mWorkSpecId;

    public WorkDeleteRunnable(WorkManagerInstance processor,
                             String workSpecId,
                             boolean rescheduleEnabled) {
        mProcessor = processor;
        mWorkSpecId = workSpecId;
        mRescheduleEnabled = rescheduleEnabled;
    }

    /**
     * The cancels sit between h() and m() in a try whose finally calls i(). So i() runs even when
     * a cancel throws, and m() is reached only after every cancel has finished.
     */
    @Override
    public void runInTransaction() {
        WorkDatabase workDatabase = mProcessor.workDatabase;
        workDatabase.a();
        workDatabase.h();
        try {
            WorkSpecDao workSpecDao = workDatabase.t();
            // Cancel every unfinished work id found for this key.
            ArrayList<String> idsToCancel =
                    (ArrayList<String>) (ArrayList) ((WorkSpecDaoImpl) workSpecDao).getUnfinishedWorkIds(mWorkSpecId);
            for (String id : idsToCancel) {
                cancel(mProcessor, id);
            }
            workDatabase.m();
        } finally {
            workDatabase.i();
        }
        // Rescheduling happens after the finally block, and only if the block completed without
        // throwing.
        if (mRescheduleEnabled) {
            SchedulerUtils.schedule(mProcessor.configuration, mProcessor.workDatabase, mProcessor.schedulers);
        }
    }
}
