package max

import android.content.Context
import android.content.Intent
import coil.Coil
import com.cysadex.analytics.Analytics
import com.cysadex.im.IMProvider
import java.util.Date
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * Add/remove/read raw contacts to the raw contacts DB representing the contacts presented on our server, and NOT
 * those in the native contacts database...
 */
class RawContactsRepository(
    private val context: Context,
    private val cosInterface: CosSettings,
    val rawContactDao: RawContactDao,
    private val displayContactDao: DisplayContactDao,
    private val contactsMigrationRepository: ContactsMigrationRepository,
    private val analyticsAgent: AnalyticsTracker,
    private val contactSettingsRepository: ContactSettingsRepository,
) : KoinComponent {

    /**
     * Resolved lazily through Koin, so the group manager is only looked up when
     * migrateGroupContacts first creates a group.
     */
    private val groupCreatorLazy = inject<GroupContactManager>()

    companion object {
        private val logger = AppLog2(RawContactsRepository::class.java)
    }

    /**
     * Deletes raw contacts from the raw contacts table that are associated with the specified raw contact id's
     *
     * @param contactIdsToDelete The id's of the contacts to delete
     * @return The id's of the contacts that were deleted
     */
    suspend fun deleteContactsByNativeContactId(contactIdsToDelete: List<Long>): List<Long> {
        // Ensure chunks are no larger than 999  as sqlite has a limit of 999 placeholders that can be provided
        // in a sql query.
        val deletedContacts = contactIdsToDelete.chunked(999).map { contactIdsChunk ->
            val contactIds = rawContactDao.filterContactIds(contactIdsChunk)
            // The whole chunk is passed to the delete, but only the ids that filterContactIds
            // returned are reported as deleted.
            rawContactDao.deleteRawContactsByIds(contactIdsChunk)
            // A null filter result counts as no deletions for this chunk.
            contactIds ?: emptyList()
        }
        // Flatten into a list of the deleted contact ids
        return deletedContacts.flatten()
    }

    /**
     * Deletes any contacts from the contacts database that are no longer present on the server
     *
     * When deleting contacts that were on the server we must specify which kind of connections types, ie contact
     * sync, have been checked. ImResolution is performed locally rather than against the server
     *
     * @param contactList List of contacts returned from the server
     * @param bgOnSwitch  True if contact sync BG OnSwitch and BG OffSwitch contacts are to be checked
     * @param cp True if contact sync CP contacts are to be checked
     * @return List of contacts that were deleted or empty if no contacts were deleted
     */
    suspend fun deleteContactsThatAreNotOnServer(
        contactList: List<RawContact>,
        bgOnSwitch: Boolean,
        cp: Boolean
    ): List<RawContact> {
        val deletedContacts: MutableList<RawContact> = mutableListOf()
        val startTime = System.currentTimeMillis()

        // IM contacts are resolved locally, so they never decide which server contacts are kept.
        val serverContactList = contactList.filterNot { it.isImType }

        val hasBgOnSwitch = serverContactList.any {
            it.isBackgroundSwitchType
        }

        val hasCp = serverContactList.any {
            it.isCpType
        }

        val trackingTypes = mutableListOf<ConnectionMode>()

        // A type is checked if the caller asks for it or if the server list contains it. BG
        // OnSwitch always brings BG OffSwitch with it.
        if (hasBgOnSwitch || bgOnSwitch) {
            trackingTypes.add(ConnectionMode.BG_ONSWITCH)
            trackingTypes.add(ConnectionMode.BG_OFFSWITCH)
        }

        if (hasCp || cp) {
            trackingTypes.add(ConnectionMode.CP)
        }

        // With no types to check, nothing is queried, deleted or sent to analytics.
        if (trackingTypes.isEmpty()) {
            logger.info("Nothing to delete")
            return emptyList()
        }

        val storedContactList = rawContactDao.getRawContactsForTypes(trackingTypes)

        // Only look for contacts to delete when more contacts are stored than the server returned.
        if (storedContactList.size > serverContactList.size) {
            // Stored contacts with a null serverUid are local-only and are never deleted here. For
            // example, 5 stored and 3 returned leaves the 2 whose serverUid is missing from the
            // server list.
            storedContactList
                .filter { storedContact ->
                    storedContact.serverUid != null
                }.filterNot { storedContact ->
                    serverContactList.map { serverContact ->
                        serverContact.serverUid
                    }.contains(storedContact.serverUid)
                }.map { notOnServerContact ->
                    ContactMapper.toRawContact(notOnServerContact)
                }.apply {
                    // The same mapped list is deleted and returned, so the caller sees exactly
                    // what was removed.
                    rawContactDao.deleteRawContacts(this)
                    deletedContacts.addAll(this)
                }
        }

        val durationMs = System.currentTimeMillis() - startTime
        val numDeleted = deletedContacts.size
        // For example, 1500 ms is logged as 1.5 seconds.
        val durationDecimal = durationMs / 1000f
        logger.info("$numDeleted contacts deleted in $durationDecimal seconds")
        val analytics = Analytics()
        analytics.add("Deleted contact count", numDeleted)
        analytics.add("Delete duration ms", durationMs)
        analyticsAgent.trackEventWithAnalytics("Event - Delete contacts not present on server", analytics)
        return deletedContacts
    }

    /**
     * Deletes any local contacts in the contacts database if the server database is full
     *
     * @param contactList List of contacts returned from the server
     * @return List of contacts that were deleted or empty list if no contacts were deleted
     */
    suspend fun deleteLocalContactsIfServerFull(contactList: List<ServerContact>): List<RawContact> {
        // Ensure we don't delete local contacts if contact sync populates fewer than the maximum number of contacts
        if (contactList.size < cosInterface.getMaxNumContacts())
            return emptyList()

        // A null serverUid marks a contact that did not come from the server.
        val storedContactList = rawContactDao.getContacts().filter { storedContact ->
            storedContact.serverUid == null
        }
        // Returns the empty list without touching the DB or setting the deleted flag.
        if (storedContactList.isEmpty())
            return storedContactList

        rawContactDao.deleteRawContacts(storedContactList)
        // Records that local contacts were removed, only after a non-empty delete.
        PreferenceStore2.putBoolean("com.cysadex.cp.New_Horizon_Communications_1216.ContactDeleted", true)

        return storedContactList
    }


    /**
     * Check the contact sync database for a contact with the chat address representing it..
     *
     * @param address The chat address to check..
     *
     * @return The avatar hash of the contact with this chat address, or null if there is no such
     * contact or it has no contact data..
     */
    suspend fun getChatContactAvatarHash(address: String): String? {
        return rawContactDao.getRawContactByKey(address)?.data?.let { data ->
            data.photoHash
        }
    }

    /**
     * Get a list of raw contacts with a given address..
     *
     * @return A list of raw contact records..
     */
    suspend fun getRawContactsByAddress(address: String): List<RawContact> {
        return rawContactDao.getContactsByName(address)
    }

    /**
     * Migrates favourites of contacts synced to native db in older versions of the app
     */
    suspend fun migrateContactFavourites() {
        val favouritesRepository: FavouriteContactsRepository = get()
        val dbVersionFixIssueFlag = "migrate_contact_favourites"
        // A missing flag defaults to false, so the migration runs only when the flag was
        // explicitly set true.
        val isMigrationRequired = contactsMigrationRepository.getMigrationFlag(
            dbVersionFixIssueFlag,
            false
        )
        if (!isMigrationRequired) {
            return
        }
        favouritesRepository.getFavourites().forEach {
            // Group favourites are left to migrateGroupFavourites.
            if (it.isGroup) {
                return@forEach
            }
            // Throws if a non-group favourite has a null name.
            val favouritesToMigrate = displayContactDao.findContactsByName(it.name!!)
            // Keeps only the contacts not yet processed.
            val processedFavourites = favouritesToMigrate.filterNot { contact -> contact.isProcessed }
            if (processedFavourites.isEmpty()) {
                // Nothing left for this favourite, so move on to the next one.
                return@forEach
            }
            processedFavourites.forEach { processedFavourite ->
                displayContactDao.updateContactFlag(
                    processedFavourite.displayContact.id,
                    true
                )
            }
        }
        // Clearing the flag makes later calls return early.
        contactsMigrationRepository.setMigrationFlag(dbVersionFixIssueFlag, false)
    }

    /**
     * Migrates groups of contacts synced to native db in older versions of the app
     */
    suspend fun migrateGroupContacts() {
        val dbVersionFixIssueFlag = "migrate_group_contacts"
        val isMigrationRequired = contactsMigrationRepository.getMigrationFlag(
            dbVersionFixIssueFlag,
            false
        )
        if (!isMigrationRequired) {
            return
        }
        val groupContactsRepository: LegacyGroupContactsRepository = get()
        val groups = ArrayList<GroupRecord>()
        // Groups are read from the IM provider before any are recreated.
        groupContactsRepository.context.contentResolver.query(
            IMProvider.groupContactsUri,
            null,
            null,
            null,
            null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Throws if the cursor lacks the column.
                val id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
                val name = cursor.getString(cursor.getColumnIndexOrThrow("display_name"))
                val members = groupContactsRepository.getGroupMembers(id)
                groups.add(GroupRecord(id, name, members.toList()))
            }
        }
        val groupsToMigrate = groups.map { groupRecord ->
            val displayContactIds = mutableListOf<String>()
            groupRecord.members.forEach {
                // Only the first display contact matching a member number is used.
                val displayContactId = displayContactDao.getContactsByNumber(it).firstOrNull()?.displayContact?.id
                displayContactId?.let { dcId ->
                    displayContactIds.add(dcId)
                }
            }
            // Abandon the migration if any group member has no display contact
            if (displayContactIds.size != groupRecord.members.size) {
                // This exits migrateGroupContacts. No group is created and the flag stays set, so
                // the migration is tried again on a later call.
                return
            }
            Triple(groupRecord.name, displayContactIds, groupRecord.id)
        }
        // Groups are created only after every group has passed the member check.
        val migratedGroupsContactsList: List<Pair<GroupContact, Long>> = groupsToMigrate.map {
            val groupContact = groupCreatorLazy.value.createGroupContact(it.first, it.second)
            return@map Pair(groupContact, it.third)
        }

        // Runs before this flag is cleared. It checks its own flag, so it may do nothing.
        migrateGroupFavourites(migratedGroupsContactsList)
        contactsMigrationRepository.setMigrationFlag(dbVersionFixIssueFlag, false)
    }

    /**
     * Migrates group favourites synced to native db in older versions of the app
     * First Pair parameter is the new group contact
     * Second Pair parameter is group id (for older style groups)
     *
     * @param groupContacts Group contacts synced from native db
     */
    suspend fun migrateGroupFavourites(groupContacts: List<Pair<GroupContact, Long>>) {
        val favouritesRepository: FavouriteContactsRepository = get()
        val dbVersionFixIssueFlag = "migrate_group_favourites"
        val isMigrationRequired = contactsMigrationRepository.getMigrationFlag(
            dbVersionFixIssueFlag,
            false
        )
        if (!isMigrationRequired) {
            return
        }
        favouritesRepository.getFavourites().forEach { favouriteContact ->
            if (!favouriteContact.isGroup) {
                return@forEach
            }
            // Throws if a group favourite has no matching migrated group.
            val groupContactToMigrate = groupContacts.first { favouriteContact.groupId == it.second }
            val displayContact = displayContactDao.getDisplayContactById(groupContactToMigrate.first.groupContactId)!!
            displayContactDao.updateContactFlag(displayContact.id, true)
        }
        contactsMigrationRepository.setMigrationFlag(dbVersionFixIssueFlag, false)
    }

    /**
     * Updates an avatar of a contact that exists from a pull.
     *
     * @param updatedContact with new avatar in its data
     */
    suspend fun updateIMContactAvatar(updatedContact: RawContact, currentTime: Date) {
        val data = updatedContact.data
        val result = rawContactDao.insertRawContactData(
            updatedContact.uid,
            updatedContact.dataHash,
            data.photo,
            data.photoHash,
            data.isPhotoResolved,
            currentTime,
            currentTime
        )
        // Caches are cleared and a sync requested only when the insert reports affected rows.
        if (result > 0) {
            logger.info("Clear image cache")
            val imageCache = Coil.imageLoader(context)
            // Both caches are cleared in full, not just for this contact.
            imageCache.memoryCache.clear()
            imageCache.bitmapPool.clear()
            if (contactSettingsRepository.isNativeSyncEnabled) {
                // Ask for only the changed avatar to be synced to the native contacts database.
                val contactsToSync = arrayOf(updatedContact.displayContactId)
                val intent = Intent("com.cysadex.cp.New_Horizon_Communications_1216.SyncContactsToNativeDb")
                intent.putExtra("DisplayContactIdsToSyncWithNativeDb", contactsToSync)
                // Restricts the native sync to avatars for the listed display contact.
                intent.putExtra("SyncOnlyAvatars", true)
                context.sendBroadcast(intent)
            }
        }
    }
}
