/*
 * Adds, rewrites and removes group membership pairs; each delete returns how many rows it removed.
 */
package max

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

/** Room access to the ContactWithGroupCrossRef join table. */
@Dao
abstract class ContactGroupCrossRefDao {

    /**
     * A pair already present under the two-column key is skipped, and Room reports -1 for it in
     * the returned row ids.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insertAll(crossRefs: List<@JvmWildcard ContactGroupCrossRef>): List<Long>

    @Update
    abstract suspend fun updateAll(crossRefs: List<@JvmWildcard ContactGroupCrossRef>): Int

    @Query("DELETE FROM ContactWithGroupCrossRef")
    abstract suspend fun deleteAll(): Int

    @Query("DELETE FROM ContactWithGroupCrossRef WHERE displayContactId = :displayContactId")
    abstract suspend fun deleteByContactId(displayContactId: String): Int

    /**
     * Matches on the group only, so every contact's pair with that group is removed.
     */
    @Query("DELETE FROM ContactWithGroupCrossRef WHERE groupId = :groupId")
    abstract suspend fun deleteByGroupId(groupId: Long): Int
}
