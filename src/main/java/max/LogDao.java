/*
 * Data-access contract for call log items: reads, limited batches, ContentValues inserts,
 * clearing, and transaction commit or end.
 */
package max;

import android.content.ContentValues;

import java.util.List;

public interface LogDao {
    List<CallLogItem> getCallList();

    List<CallLogItem> queryBatch(int limit);

    void clear();

    void insert(ContentValues values);

    void commit();

    void endTransaction();

    void clearCallList();
}
