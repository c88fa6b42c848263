/*
 * Room declares the GroupContact table operations here as suspend functions, which
 * GroupContactDaoImpl implements.
 */
package max

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

/** Room access to the GroupContact table. */
@Dao
abstract class GroupContactDao {

    /**
     * A row with a conflicting key is replaced instead of failing the insert. The returned value
     * is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insert(groupContact: GroupContact): Long?

    @Update
    abstract suspend fun update(groupContact: GroupContact): Int

    @Query("DELETE FROM GroupContact WHERE groupContactId = :groupContactId")
    abstract suspend fun delete(groupContactId: Long): Int

    @Query("SELECT * FROM GroupContact WHERE groupContactId = :groupContactId")
    abstract suspend fun getById(groupContactId: Long): GroupContact?

    @Query("SELECT * FROM GroupContact ORDER BY groupName COLLATE NOCASE")
    abstract suspend fun getAll(): List<GroupContact>

    /**
     * The group row and its member contacts are read in one transaction, so the group and its
     * member list match.
     */
    @Transaction
    @Query("SELECT * FROM GroupContact WHERE groupContactId = :groupContactId")
    abstract suspend fun getMembers(groupContactId: Long): GroupMembersWithContacts
}
