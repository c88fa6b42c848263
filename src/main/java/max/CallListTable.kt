/*
 * Stores call log rows in the call_list table and reads them back newest first. insertEntries adds
 * a batch inside one transaction, queryRecent and latestDatetime read the newest rows, and
 * deleteOlderThan trims rows by time. A server entry whose time is no later than the newest stored
 * time first clears matching zero-duration server rows. The SELECT text is kept in the companion
 * and built by the first instance's init, so every query needs an instance to have been
 * constructed.
 */
package max

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDoneException

/** A call_list column as the query selects it: qualified by the table, under its own name. */
private fun String.replacePrefix(): String = "call_list.$this AS $this"

class CallListTable(private val dbAdapter: MailboxDatabase) {

    val database get() = dbAdapter.database

    init {
        // The query strings are shared by all instances and built only once
        if (!queriesBuilt) {
            finalQueryString = "SELECT " +
                    MailboxDatabase.CallListEntry.callListColumns.joinToString(
                            transform = { it.replacePrefix() }) +
                    " FROM " + "call_list"
            // Sorting by datetime descending with a bound LIMIT makes queryRecent(n) return the n
            // newest rows; latestDatetime relies on queryRecent(1).
            callListRawQueryString = "$finalQueryString ORDER BY " +
                    "datetime DESC LIMIT ?"

            queriesBuilt = true
        }
    }

    fun insertEntries(entries: HashSet<ContentValues>) {
        database.beginTransaction()
        try {
            for (entry in entries) {
                val datetime = entry["datetime"] as Long

                // latestDatetime runs a query for each entry inside the open transaction, so rows
                // inserted earlier in this batch count too; on an empty table it is 0, and any
                // positive time skips this check.
                if (datetime <= latestDatetime) {
                    val isServerData = entry["is_server"] as Int
                    if (isServerData == 1) {
                        // Only server entries clear older copies; a non-server entry is inserted
                        // alongside any matching row.
                        removeServerDuplicates(entry)
                    }
                }

                // Throwing here skips setTransactionSuccessful, so endTransaction rolls back every
                // row of the batch, including those already inserted.
                if (database.insert("call_list", null, entry) == -1L) {
                    throw SQLiteDoneException("Failed to add call list entry to table")
                }
            }
            LOG.debug("Added entries to call list table")
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    fun queryRecent(number: Int): Cursor? {
        return database.rawQuery(callListRawQueryString, arrayOf(number.toString()))
    }

    val latestDatetime: Long
        get() {
            queryRecent(1)?.use { callList ->
                if (callList.moveToFirst()) {
                    return callList.getLong(callList.getColumnIndexOrThrow("datetime"))
                }
            }
            // A null cursor or an empty table both give 0.
            return 0
        }

    private fun removeServerDuplicates(entry: ContentValues) {
        // Removes only server rows with zero duration and the same number, time and type; the
        // incoming entry is inserted after this returns.
        val deleted = database.delete("call_list",
                "duration = 0 " +
                        "AND dn_dial = ? " +
                        "AND datetime = ? " +
                        "AND type = ? " +
                        "AND is_server = ?",
                arrayOf(entry["dn_dial"].toString(),
                        entry["datetime"].toString(),
                        entry["type"].toString(), "1"))

        if (deleted > 0) {
            LOG.debug("Removed duplicate rows containing call but with 0 duration: " +
                    PiiRedactor.instance.redactContentValues(entry))
        }
    }

    fun deleteOlderThan(oldestAllowed: Long) {
        // The bound is inclusive: a row whose datetime equals oldestAllowed is deleted too.
        val numDeleted = database.delete("call_list",
                "datetime <= ?",
                arrayOf(oldestAllowed.toString()))

        if (numDeleted > 0) {
            LOG.debug("Remove $numDeleted rows from before $oldestAllowed")
        }
    }

    companion object {
        @JvmField val LOG = AppLog2(CallListTable::class.java)
        private var queriesBuilt = false
        private var finalQueryString: String? = null
        private lateinit var callListRawQueryString: String
    }
}
