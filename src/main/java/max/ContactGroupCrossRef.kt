package max

import androidx.room.Entity
import androidx.room.Index

/** Membership of a display contact in a group contact (table ContactWithGroupCrossRef). */
@Entity(
    tableName = "ContactWithGroupCrossRef",
    primaryKeys = ["groupId", "displayContactId"],
    indices = [Index("displayContactId")]
)
data class ContactGroupCrossRef(
    @JvmField val groupId: Long,
    @JvmField val displayContactId: String
)
