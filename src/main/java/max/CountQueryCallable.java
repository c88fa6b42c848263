/*
 * Runs one update of a contact group entity inside a database transaction and returns the
 * adapter's count as an Integer.
 */
package max;

import java.util.concurrent.Callable;

public class CountQueryCallable implements Callable {
    public final ContactGroupDao repository;
    public final ContactGroupEntity entity;

    public CountQueryCallable(ContactGroupDao repository, ContactGroupEntity entity) {
        this.repository = repository;
        this.entity = entity;
    }

    @Override
    public Object call() {
        // The assert rejects a call made inside a suspending transaction. The transaction always
        // ends in finally and is marked successful only when handle returns without throwing, so a
        // failure rolls the update back.
        this.repository.database.assertNotSuspendingTransaction();
        this.repository.database.beginTransaction();
        try {
            int i = 0 + this.repository.updateAdapter.handle(this.entity);
            this.repository.database.setTransactionSuccessful();
            return Integer.valueOf(i);
        } finally {
            this.repository.database.endTransaction();
        }
    }
}
