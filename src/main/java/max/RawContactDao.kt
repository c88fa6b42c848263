/*
 * Reads, flags and deletes rows of the raw_contact table through Room, and merges incoming contact
 * lists into it via two companion routines. Both routines load the stored rows as
 * SimplifiedRawContact projections and map them back through ContactMapper. They split the input
 * into rows with no stored match, which go to fetchIds, and matched rows worth rewriting, which
 * first receive the stored uid and are then written by applyUpdates as RawContactUpdate partial
 * updates. Each returns a SyncResult built from the input list, the changed rows and whether any
 * row was new.
 */
package max

import androidx.room.Dao
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import java.util.Date

@Dao
abstract class RawContactDao : RemoteIdSource<RawContact>() {

    /**
     * A row marked deleted qualifies only when is_synced is also set; a dirty row qualifies
     * whatever its other flags.
     */
    @Transaction
    @Query("SELECT * FROM raw_contact WHERE is_dirty OR (is_synced AND is_deleted)")
    abstract suspend fun getDirtyContacts(): List<RawContact>

    @Transaction
    @Query("SELECT * FROM raw_contact WHERE is_toplevel AND NOT is_linked_contact")
    abstract suspend fun getContacts(): List<RawContact>

    /**
     * Room maps result columns by name, so each alias must match a SimplifiedRawContact property;
     * the CASTs fix account_type as integer and number as text whatever the stored affinity.
     */
    @Transaction
    @Query("SELECT CAST(account_type AS INTEGER) AS account_type, CAST(number AS TEXT) AS number, dataHash AS dataHash FROM raw_contact")
    abstract suspend fun getRawContacts(): List<SimplifiedRawContact>

    /**
     * Room expands :types into one bound parameter per element; an empty list gives IN (), which
     * matches no rows.
     */
    @Transaction
    @Query("SELECT CAST(account_type AS INTEGER) AS account_type, CAST(number AS TEXT) AS number, dataHash AS dataHash FROM raw_contact WHERE account_type IN (:types)")
    abstract suspend fun getRawContactsForTypes(types: List<ConnectionMode>): List<SimplifiedRawContact>

    /**
     * No ORDER BY, so when several rows share a number, which one LIMIT 1 returns is unspecified.
     */
    @Transaction
    @Query("SELECT * FROM raw_contact WHERE number = :key LIMIT 1")
    abstract suspend fun getRawContactByKey(key: String): RawContact?

    @Transaction
    @Query("SELECT * FROM raw_contact WHERE account_type = :account AND is_toplevel AND NOT is_linked_contact ORDER BY name COLLATE NOCASE ASC")
    abstract suspend fun getContactsByAccount(account: String): List<RawContact>

    /**
     * The one :pattern is tested against both name and number, so any % wildcards must come from
     * the caller; linked contacts are not excluded here, unlike getContacts.
     */
    @Transaction
    @Query("""
        SELECT * FROM raw_contact
        WHERE is_toplevel
        AND (name LIKE :pattern OR number LIKE :pattern)
        ORDER BY name COLLATE NOCASE
        LIMIT 10
    """)
    abstract suspend fun getContactsByName(pattern: String): List<RawContact>

    @Transaction
    @Query("SELECT * FROM raw_contact WHERE uid = :id LIMIT 1")
    abstract suspend fun getContactById(id: Long): RawContact?

    @Query("SELECT DISTINCT number FROM raw_contact WHERE account_type = :account")
    abstract suspend fun getContactKeys(account: String): List<String>

    /**
     * Returns only the ids that exist; each matching row appears once, so duplicate input ids
     * yield one result.
     */
    @Query("SELECT uid FROM raw_contact WHERE uid IN (:ids)")
    abstract suspend fun filterContactIds(ids: List<Long>): List<Long>

    /**
     * No WHERE clause: every row loses its dirty flag.
     */
    @Query("UPDATE raw_contact SET is_dirty = 0")
    abstract suspend fun resetDirtyFlags()

    /**
     * Every row loses its server link; with dataHash emptied, the next hash comparison in the
     * merge routines sees a difference.
     */
    @Query("UPDATE raw_contact SET server_uid = NULL, dataHash = '', aboutText = '', formatted_number = ''")
    abstract suspend fun clearSyncState()

    /**
     * Upsert on uid: on conflict only dataHash, data and created are rewritten, so account_type,
     * is_linked_contact and updated keep their stored values.
     */
    @Query(
        "INSERT INTO raw_contact (uid, dataHash, data, account_type, is_linked_contact, created, updated) VALUES (:pid, :ph, :pb, :pacc, :pl, :pc, :pu) ON CONFLICT(uid) DO UPDATE SET dataHash = :ph, data = :pb, created = :pc"
    )
    abstract suspend fun insertRawContactData(
        pid: Long,
        ph: String,
        pb: ByteArray,
        pacc: String,
        pl: Boolean,
        pc: Date,
        pu: Date
    ): Int

    @Query(
        "UPDATE raw_contact SET is_deleted = :deleted, is_blocked = :blocked, updated = :updated WHERE number = :number"
    )
    /**
     * Only updates existing rows and returns how many changed, 0 when no row has that number; a
     * null number compares as NULL in SQL and so matches nothing.
     */
    abstract suspend fun upsertRawContact(number: String?, deleted: Boolean, blocked: Boolean, updated: Long): Int

    /**
     * ABORT makes a constraint violation fail the call; each RawContactUpdate is matched to its
     * row by primary key.
     */
    @Update(entity = RawContact::class, onConflict = OnConflictStrategy.ABORT)
    abstract suspend fun applyUpdates(updates: List<RawContactUpdate>)

    /**
     * A row survives if it is linked, has a conversation or has a server_uid.
     */
    @Query("DELETE FROM raw_contact WHERE number IN (:keys) AND is_linked_contact = 0 AND conversation IS NULL AND server_uid IS NULL")
    abstract suspend fun deleteRawContactsByKeys(keys: List<String>)

    /**
     * Unlike deleteRawContactsByKeys, server_uid is not checked.
     */
    @Query("DELETE FROM raw_contact WHERE uid IN (:ids) AND is_linked_contact = 0 AND conversation IS NULL")
    abstract suspend fun deleteRawContactsByIds(ids: List<Long>)

    @Query("DELETE FROM raw_contact WHERE account_type = :account AND is_linked_contact = 0 AND conversation IS NULL")
    abstract suspend fun deleteRawContactsForAccount(account: String)

    /** The first raw contact whose chat address is [address]. */
    @Transaction
    @Query("SELECT * FROM RawContact WHERE chatAddress = :address LIMIT 1")
    abstract suspend fun getRawContactByAddress(address: String): RawContact?

    /** The raw contacts merged into the display contact [displayContactId]. */
    @Transaction
    @Query("SELECT * FROM RawContact WHERE displayContactId = :displayContactId")
    abstract suspend fun getRawContactsByDisplayId(displayContactId: String): List<RawContact>

    /** The raw contact with row id [uid], or null. */
    @Transaction
    @Query("SELECT * FROM RawContact WHERE uid = :uid LIMIT 1")
    abstract suspend fun getRawContactByRawId(uid: Long): RawContact?

    /** Deletes one raw contact. */
    suspend fun deleteRawContact(contact: RawContact): Int = deleteItem(contact)

    /** Stores a raw contact flagged deleted in its data, so the deletion reaches its server. */
    suspend fun markRawContactDeleted(contact: RawContact): Int = updateItem(contact)

    /** Deletes the given raw contacts (the DAO's countItems deletes by uid; its deleteItems rewrites rows). */
    suspend fun deleteRawContacts(contacts: List<RawContact>): Int = countItems(contacts)

    /** CP rows marked deleted that still carry a server id: the deletions to post. */
    abstract suspend fun getDeletedContacts(): List<RawContact>

    /** Stores the rows with their sync time, so they are no longer dirty. */
    suspend fun markAsSynced(contacts: List<RawContact>) = contacts.forEach { updateItem(it) }

    companion object {
        // Inserts native contacts not yet stored and updates stored ones whose data hash changed.
        @JvmStatic
        suspend fun mergeRawContacts(dao: RawContactDao, contacts: List<RawContact>): SyncResult {
            // Only NATIVE rows are compared, so stored rows of other types never count as matches.
            val nativeContacts = dao.getRawContactsForTypes(listOf(ConnectionMode.NATIVE)).map { ContactMapper.toRawContact(it) }
            // The newness test ignores isAdditionalNumber, while the match at the changed-row step
            // requires it.
            val newContacts = contacts.asSequence()
                .filter { nativeContacts.none { stored ->
                    stored.nativeContactRawId == it.nativeContactRawId
                } }
                .toList()

            // Skipped when empty, so fetchIds only runs with rows to handle.
            if (newContacts.isNotEmpty()) dao.fetchIds(newContacts.toMutableList())

            // minus removes by equality, leaving the contacts that have a stored counterpart.
            val changedContacts = contacts.asSequence()
                .minus(newContacts)
                .filter {
                    val stored = nativeContacts.find { candidate ->
                candidate.nativeContactRawId == it.nativeContactRawId && candidate.isAdditionalNumber == it.isAdditionalNumber
            }
            // Runs inside filter, so it fires during toList and mutates the caller's objects; the
            // update then targets the existing row.
            stored?.uid?.let { uid-> it.uid = uid }
            // Kept when hashes differ: stored "a1" and incoming "a1" drops the row, incoming "b2"
            // keeps it; with no match, null differs from any non-null hash.
            stored?.dataHash != it.dataHash
        }
                .toList()

            if (changedContacts.isNotEmpty()) dao.applyUpdates(changedContacts.map { ContactMapper.toUpdate(it) })

            return SyncResult(contacts, changedContacts, newContacts.isNotEmpty())
        }

        // Inserts unknown server contacts and updates known ones, leaving locally dirty contacts untouched.
        @JvmStatic
        suspend fun insertServerContacts(dao: RawContactDao, serverContacts: List<RawContact>): SyncResult = coroutineScope {
            // Both reads run concurrently inside coroutineScope; a failure in either cancels the
            // whole call.
            val currentContacts = async { dao.getRawContacts().map { ContactMapper.toRawContact(it) } }
            val dirtyContactIds = async { dao.getDirtyContacts().map { it.uid } }
            val storedContacts = currentContacts.await()
            // New when no stored row shares its serverUid or passes matchesContact; two null
            // serverUids compare equal under Kotlin ==.
            val newContacts = serverContacts.asSequence()
                .filter { storedContacts.none { stored -> stored.serverUid == it.serverUid || stored.matchesContact(it, true) } }
                .toList()

            if (newContacts.isNotEmpty()) dao.fetchIds(newContacts.toMutableList())

            // Awaited only after fetchIds, so the dirty read overlaps the insert step.
            val dirtyIds = dirtyContactIds.await()
            val changedContacts = serverContacts.asSequence()
                .minus(newContacts)
                .filter {
                    // Same match as the newness test, plus equal isAdditionalNumber.
                    val stored = storedContacts.find { candidate ->
                        (candidate.serverUid == it.serverUid
                        || candidate.matchesContact(it, true))
                        && candidate.isAdditionalNumber == it.isAdditionalNumber
                    }
                    stored?.uid?.let { uid ->
                        it.uid = uid
                    }

                    // Example: stored uid 7 with a different hash and equal isLargeBGContact is
                    // skipped if 7 is dirty, keeping local edits, and updated otherwise; a
                    // differing isLargeBGContact or missing serverUid updates regardless of
                    // dirtiness.
                    stored?.serverUid == null
                        || (stored.dataHash != it.dataHash && !dirtyIds.contains(stored.uid))
                        || stored.isLargeBGContact != it.isLargeBGContact
                }
                .toList()

            if (changedContacts.isNotEmpty()) dao.applyUpdates(changedContacts.map { ContactMapper.toUpdate(it) })

            SyncResult(serverContacts, changedContacts, newContacts.isNotEmpty())
        }
    }
}

/** The row synced at lastSynced (its updatedFromServer), changed at lastUpdated. */
fun RawContact.copy(lastUpdated: Date, lastSynced: Date): RawContact =
    RawContact.copy(this, 0L, null, null, null, null, null, null, null, null, false, false, false, false, lastSynced, lastUpdated, 32767 and (8192 or 16384).inv())
