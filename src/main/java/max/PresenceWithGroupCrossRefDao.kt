/*
 * Declares Room's suspending insert and delete operations on the group-to-presence join table.
 */
package max

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/** Room access to the PresenceWithGroupCrossRef join table. */
@Dao
abstract class PresenceWithGroupCrossRefDao {

    /**
     * A pair already stored is skipped, and its entry in the returned list is -1.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insertAll(crossRefs: List<PresenceWithGroupCrossRef>): List<Long>

    @Query("DELETE FROM PresenceWithGroupCrossRef WHERE groupId = :groupId")
    abstract suspend fun deleteByGroupId(groupId: Long): Int

    /**
     * Matches on presenceId, the member's phone number.
     */
    @Query("DELETE FROM PresenceWithGroupCrossRef WHERE presenceId = :presenceId")
    abstract suspend fun deleteByPhoneNumber(presenceId: String): Int
}
