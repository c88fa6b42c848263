/*
 * Keeps the WorkManager WorkDatabase passed in at construction for later use.
 */
package max;

import androidx.work.impl.WorkDatabase;

public class WorkDatabaseHolder {
    public final WorkDatabase database;

    public WorkDatabaseHolder(WorkDatabase workDatabase) {
        this.database = workDatabase;
    }
}
