package max

/**
 * Base class used to sync remote IDs with local database records.
 */
abstract class RemoteIdSource<T> {

    /**
     * Gets multiple IDs.
     */
    protected abstract suspend fun fetchIds(records: List<T?>): List<Long>

    /**
     * Fetches the IDs for the provided records, and deletes every non-null record
     * whose ID is -1.
     */
    open suspend fun syncMissingIds(records: List<T?>): List<Long> {
        // IDs are matched to records by index, so fetchIds must return at most one ID per record,
        // in the same order.
        val ids = fetchIds(records)
        // collect the records without a valid id
        val records2Del = ArrayList<T>()
        for (i in ids.indices) {
            val id = ids[i]
            if (id == -1L) {
                // A -1 at the position of a null record is skipped, since there is nothing to
                // delete.
                records[i]?.let { r ->
                    records2Del.add(r)
                }
            }
        }

        // delete the collected records
        if (records2Del.isNotEmpty()) {
            deleteItems(records2Del)
        }

        // The returned list still holds the -1 entries, so callers can tell which positions had no
        // valid ID.
        return ids
    }

    /**
     * Insert a single record, returning its ID.
     */
    protected abstract suspend fun insertItem(record: T): Long

    /**
     * Do an update for a single record.
     */
    protected abstract suspend fun updateItem(record: T): Int

    /**
     * Delete a single item.
     */
    protected abstract suspend fun deleteItem(item: T): Int

    /**
     * Delete the given items from our id source.
     */
    protected abstract suspend fun deleteItems(records: List<T>): Int

    protected abstract suspend fun countItems(records: List<T?>): Int
}
