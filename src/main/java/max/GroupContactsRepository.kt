/*
 * Wraps the contact, group contact and membership DAOs behind suspend calls that read a group's
 * members, fetch or update single contacts and groups, and delete a group together with its
 * membership rows.
 */
package max

import java.util.Date
import org.koin.core.component.KoinComponent

class GroupContactsRepository(
    val displayContactDao: DisplayContactDao,
    val groupContactDao: GroupContactDao,
    val contactWithGroupCrossRefDao: ContactGroupCrossRefDao,
    val presenceWithGroupCrossRefDao: PresenceWithGroupCrossRefDao
) : KoinComponent {

    companion object {
        /**
         * One logger shared by every instance, used to record entry into the read methods.
         */
        private val log: AppLog2 = AppLog2(GroupContactsRepository::class.java)
    }

    /**
     * Membership rows for the group are removed before the group row itself, so no cross-reference
     * points at a group that no longer exists.
     */
    suspend fun deleteGroupContact(groupContactsId: Long) {
        contactWithGroupCrossRefDao.deleteByGroupId(groupContactsId)
        groupContactDao.delete(groupContactsId)
    }

    /** Deletes the group contact and its memberships. */
    suspend fun delete(groupContactsId: Long) = deleteGroupContact(groupContactsId)

    /**
     * Each member id is looked up as a source id; members with no display contact are skipped, so
     * the list may be shorter than the group, and an empty group returns an empty list.
     */
    suspend fun getAllInGroup(groupContactsId: Long): List<Contact> {
        log.debugEntering()
        val groupMembers: GroupMembersWithContacts =
            groupContactDao.getMembers(groupContactsId)
        val members = groupMembers.members
        val contacts = mutableListOf<Contact>()
        for (member in members) {
            val contact = displayContactDao.getContactBySourceId(member.id)
            if (contact != null) {
                contacts.add(contact)
            }
        }
        return contacts
    }

    suspend fun getContact(contactId: Long): DisplayContact? {
        log.debugEntering()
        return displayContactDao.getDisplayContactById(contactId)
    }

    suspend fun getGroupContact(groupContactsId: Long): GroupContact? {
        log.debugEntering()
        return groupContactDao.getById(groupContactsId)
    }

    suspend fun updateContact(contact: DisplayContact) {
        // Stamps the caller's own object with the current time before writing it.
        contact.lastUpdated = Date()
        displayContactDao.update(contact)
    }

    /**
     * Unlike updateContact, no timestamp is set here.
     */
    suspend fun updateGroupContact(groupContact: GroupContact) {
        groupContactDao.update(groupContact)
    }
}
