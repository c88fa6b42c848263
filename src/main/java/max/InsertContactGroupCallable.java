package max;

import java.util.concurrent.Callable;

/**
 * Inserts one contact group in a transaction and returns its row id (-1 when OR IGNORE skipped it).
 */
public final class InsertContactGroupCallable implements Callable<Long> {
    public final ContactGroupDao dao;
    public final ContactGroupEntity group;

    public InsertContactGroupCallable(ContactGroupDao dao, ContactGroupEntity group) {
        this.dao = dao;
        this.group = group;
    }

    @Override
    public Long call() {
        dao.database.assertNotSuspendingTransaction();
        dao.database.beginTransaction();
        try {
            long id = dao.insertionAdapter.insertAndReturnId(group);
            dao.database.setTransactionSuccessful();
            return id;
        } finally {
            dao.database.endTransaction();
        }
    }
}
