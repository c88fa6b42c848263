package max

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation

/** A group contact with the display contacts that are its members. */
data class GroupMembersWithContacts(
    @Embedded @JvmField val group: GroupContact,
    @Relation(
        parentColumn = "groupContactId",
        entityColumn = "id",
        associateBy = Junction(ContactGroupCrossRef::class, parentColumn = "groupId", entityColumn = "displayContactId")
    )
    @JvmField val members: List<DisplayContact>
)
