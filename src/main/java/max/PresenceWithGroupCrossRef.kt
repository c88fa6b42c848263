package max

import androidx.room.Entity
import androidx.room.Index

/** Links a group contact to the chat presence (phone number) of one of its members. */
@Entity(
    tableName = "PresenceWithGroupCrossRef",
    primaryKeys = ["groupId", "presenceId"],
    indices = [Index("presenceId")]
)
data class PresenceWithGroupCrossRef(
    @JvmField val groupId: Long,
    @JvmField val presenceId: String
)
