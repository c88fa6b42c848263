/*
 * Stores and maintains group contacts: each group is a group row, a display contact pointing at
 * it, and two sets of member cross refs, one by user id and one by the phone number of an IM raw
 * contact. createGroupContact runs insertGroupContact in a database transaction, and the group row
 * must be inserted first because the display contact and cross refs use its generated id. Reads
 * turn members into chat recipients or into sorted displayable contacts. Renames and member
 * replacement keep the group name and its display contact's lowercased normalized name in step.
 */
package max

import max.Recipient
import com.cysadex.database.AppDatabase
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Locale
import java.util.UUID

class GroupContactManager(
    private val database: AppDatabase,
    private val groupContactsRepository: GroupContactsRepository,
    private val contactsRepository: ContactsRepository,
    private val rawContactsRepository: RawContactsRepository,
) : KoinComponent {
    /**
     * Injected lazily through Koin; here it only supplies the io dispatcher for member lookup.
     */
    private val coroutineDispatchers: CoroutineDispatchers by inject()

    /** The repository that stores the group contacts. */
    val groupContacts: GroupContactsRepository
        get() = groupContactsRepository

    suspend fun getGroupContact(groupId: Long) =
        groupContactsRepository.getGroupContact(groupId)

    /**
     * Runs on the io dispatcher; members come from the set built by getGroupMemberNames, so equal
     * members yield one recipient, each made from its jid with a null first argument.
     */
    suspend fun getGroupContactMembersAsIMRecipients(groupId: Long) =
        withContext(coroutineDispatchers.dispatchers.io()) {
            getGroupMemberNames(groupId).map {
                Recipient.fromJid(null, it.jid)
            }
        }

    /** Every group contact, by name. */
    suspend fun getAllGroupContacts(): List<GroupContact> = groupContactsRepository.groupContactDao.getAll()

    /** The members of a group contact as chat recipients. */
    suspend fun getGroupMembers(groupId: Long): List<Recipient> = getGroupContactMembersAsIMRecipients(groupId)

    /**
     * Runs on the caller's dispatcher and orders members with a comparator that receives this
     * manager.
     */
    suspend fun getGroupContactMembersAsDisplayableContacts(groupId: Long) =
        groupContactsRepository
            .getAllInGroup(groupId)
            .sortedWith(DisplayableContactComparator(this))

    private suspend fun getGroupMemberNames(
        groupContactId: Long,
    ) = groupContactsRepository.getAllInGroup(groupContactId)
        .map {
            // first throws if a member has no raw contact with a phone number, and the !! on the
            // next line throws if that raw contact has no displayContactId.
            val singleSignOnRawContact = it.rawContacts.first { rawContact -> rawContact.data.phoneNumber != null }
            GroupContactMember(singleSignOnRawContact.displayContactId!!, singleSignOnRawContact.data.phoneNumber!!)
        }
        .toHashSet()

    fun createGroupContact(
        groupDisplayName: String,
        userIdsToAdd: List<String>,
    ): GroupContact {
        val groupContact =
            // Id 0 until the insert writes back the generated one.
            GroupContact(0L, groupDisplayName, userIdsToAdd.size)

        // Group contact and cross refs need to be made in one transaction so
        // it's not possible to create a group without any members
        database.runInTransaction {
            // runInTransaction takes a plain block, so runBlocking holds the thread until the
            // suspend inserts finish and they all fall inside the transaction.
            runBlocking {
                insertGroupContact(groupContact, userIdsToAdd)
            }
        }
        // Same instance insertGroupContact mutated, so it carries the generated id rather than 0.
        return groupContact
    }

    suspend fun insertCrossRefValues(
        userIds: List<String>,
        groupId: Long,
    ) {
        // Every user id gets a membership cross ref, whether or not a contact exists for it.
        userIds
            .map { ContactGroupCrossRef(groupId, it) }
            .let { groupContactsRepository.contactWithGroupCrossRefDao.insertAll(it) }

        userIds
            .mapNotNull {
                // Unknown user ids, and contacts with no IM raw contact (a saved chat address not on
                // the roster), get a membership cross ref but no presence cross ref. An IM raw
                // contact without a phone number fails the !!.
                contactsRepository.getById(it)?.rawContacts?.firstOrNull { rawContact -> rawContact.isImType() }
                    ?.let { imRawContact -> PresenceWithGroupCrossRef(groupId, imRawContact.data.phoneNumber!!) }
            }
            .let { groupContactsRepository.presenceWithGroupCrossRefDao.insertAll(it) }
    }

    /*
        Insert all the things related to group contact creation
     */
    suspend fun insertGroupContact(
        groupContact: GroupContact,
        userIdsToAdd: List<String>,
    ) {
        // The generated id is written back onto the passed object; the !! throws if the insert
        // returns null.
        val groupContactId = groupContactsRepository.groupContactDao.insert(groupContact)!!
        groupContact.groupContactId = groupContactId

        // Create contact that's associated with group contact
        val contactForGroup =
            // A group's contact has no phone number or chat address of its own, is not merged and
            // not a favourite.
            DisplayContact(
                UUID.randomUUID().toString(),
                groupContact.groupContactId,
                groupContact.groupName,
                TextNormalizer.normalize(groupContact.groupName).lowercase(Locale.getDefault()),
                false, false, false, false,
            )
        // Inserted before the cross refs, after the id is known, because it links to the group
        // through that id.
        groupContactsRepository.displayContactDao.insert(contactForGroup)

        insertCrossRefValues(userIdsToAdd, groupContactId)
    }

    /**
     * Returns without change when no raw contact has this address, its display contact is missing
     * or has no groupId, or that group no longer exists.
     */
    suspend fun removeContactFromAllGroupContacts(userId: String) {
        logger.warning("Remove IM contact ${PiiRedactor.instance.redact(userId)} from all group contacts")

        val removePhoneNumberFromCrossRef =
            rawContactsRepository.rawContactDao.getRawContactByAddress(userId)?.displayContactId?.let { displayContactId ->
                contactsRepository.contactDataSource.getContactById(displayContactId)
            }

        val groupId = removePhoneNumberFromCrossRef?.displayContact?.groupId ?: return
        val groupContact = groupContactsRepository.getGroupContact(groupId) ?: return
        // If it's the last group member, delete the group contact
        if (groupContact.membersCount == 1) {
            // A group of 1 is deleted outright; a group of 3 is rewritten with membersCount 2.
            groupContactsRepository.deleteGroupContact(groupId)
        } else {
            val updateGroupWithLessMembers =
                GroupContact(groupContact.groupContactId, groupContact.groupName, groupContact.membersCount - 1)

            val oneOfContactIdsForGroup = removePhoneNumberFromCrossRef.displayContact.id
            // first throws if the contact has no IM raw contact; a null phone number passes and
            // only skips the presence delete below.
            val phoneNumberToRemoveFromGroup =
                removePhoneNumberFromCrossRef.rawContacts.first { rawContact -> rawContact.isImType() }.data.phoneNumber

            groupContactsRepository.updateGroupContact(updateGroupWithLessMembers)
            // Deletes by contact id alone; the group id is not passed.
            groupContactsRepository.contactWithGroupCrossRefDao.deleteByContactId(oneOfContactIdsForGroup)
            if (phoneNumberToRemoveFromGroup != null) {
                groupContactsRepository.presenceWithGroupCrossRefDao.deleteByPhoneNumber(phoneNumberToRemoveFromGroup)
            }
        }
    }

    /**
     * Both rows are fetched before either is written, so a missing group or display contact leaves
     * both unchanged.
     */
    suspend fun updateGroupContactDisplayName(
        groupId: Long,
        groupName: String,
    ) {
        val groupContact = groupContactsRepository.getGroupContact(groupId) ?: return
        groupContact.groupName = groupName
        val contactForGroup = groupContactsRepository.getContact(groupId) ?: return
        contactForGroup.displayName = groupName
        contactForGroup.displayNameNormalized = TextNormalizer.normalize(groupName).lowercase(Locale.getDefault())

        groupContactsRepository.updateGroupContact(groupContact)
        groupContactsRepository.updateContact(contactForGroup)
    }

    /**
     * memberCount holds user ids; all cross refs for the group are dropped and rebuilt, and its
     * size becomes the count, so four ids give membersCount 4.
     */
    suspend fun updateGroupContactRaw(
        groupId: Long,
        memberCount: List<String>,
        groupName: String,
    ) {
        groupContactsRepository.contactWithGroupCrossRefDao.deleteByGroupId(groupId)
        groupContactsRepository.presenceWithGroupCrossRefDao.deleteByGroupId(groupId)

        insertCrossRefValues(memberCount, groupId)
        val groupContact =
            GroupContact(groupId, groupName, memberCount.size)
        groupContactsRepository.updateGroupContact(groupContact)
        // If the group's display contact is missing, the group row above is already updated but
        // its display name is not.
        val contactForGroup = groupContactsRepository.getContact(groupId) ?: return
        contactForGroup.displayName = groupName
        contactForGroup.displayNameNormalized = TextNormalizer.normalize(groupName).lowercase(Locale.getDefault())
        groupContactsRepository.updateContact(contactForGroup)
    }

    companion object {
        /**
         * Shared by all instances; used for the member-removal warning, which passes the user id
         * through the redactor.
         */
        private val logger = AppLog2(GroupContactManager::class.java)
    }
}
