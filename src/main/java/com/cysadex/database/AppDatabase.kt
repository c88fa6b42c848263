/*
 * Defines the Room database for the app's local models: contacts, groups, presence,
 * class-of-service (RawCos), identities and MLHG tables. getInstance builds one shared instance on
 * first use and registers the ordered migration chain and DatabaseCallback. Room then runs the
 * migrations needed to bring the stored schema up to date before the database opens. The 3->4
 * migration sets the companion flag needsPostMigrationSync; DatabaseCallback.onOpen reads and
 * clears it to start background work on the IO dispatcher, so the flag links a migration step to
 * the first open after it. Two migrations rebuild a table by creating a copy, moving the rows,
 * dropping the old table and renaming the copy, because SQLite's ALTER TABLE cannot change a
 * column's type or nullability.
 */
package com.cysadex.database

import com.cysadex.global.App
import max.AppLog2
import max.ContactGroupCrossRefDao
import max.ContactGroupDao
import max.ContactGroupDaoBase
import max.ContactsMigrationRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import max.DisplayContactDao
import max.ContactPresenceDao
import max.IdentityDao
import max.FavouritesDaoBase
import androidx.room.migration.Migration
import max.MlhgDao
import max.GroupContactDao
import max.MlhgMembersDao
import max.PreferenceStore
import max.PresenceWithGroupCrossRefDao
import max.RawContactDao
import max.RawCosDao
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import kotlinx.coroutines.launch
import max.writeFields

/**
 * Database to store local models.
 */
abstract class AppDatabase : RoomDatabase() {
    /**
     * Room generates the bodies of these abstract DAO accessors in its generated subclass, so
     * callers reach every table through the instance returned by getInstance.
     */
    abstract fun getAdditionalIdentityDao(): IdentityDao

    abstract fun getRawCosDao(): RawCosDao

    abstract fun getGroupContactDao(): GroupContactDao

    abstract fun getContactWithGroupCrossRefDao(): ContactGroupCrossRefDao

    abstract fun getDisplayContactDao(): DisplayContactDao

    abstract fun getFavouritesDao(): FavouritesDaoBase

    abstract fun getContactGroupDao(): ContactGroupDao

    abstract fun getContactPresenceDao(): ContactPresenceDao

    abstract fun getMlhgDao(): MlhgDao

    abstract fun getPresenceWithGroupCrossRefDao(): PresenceWithGroupCrossRefDao

    abstract fun getRawContactDao(): RawContactDao

    abstract fun getMlhgMemberDao(): MlhgMembersDao

    companion object {
        /**
         * Holds the single database instance. It is null until the first getInstance call and is
         * then reused. Because it is internal rather than private, code elsewhere in the module
         * can read or replace it.
         */
        internal var instance: AppDatabase? = null

        @JvmField val logger = AppLog2(AppDatabase::class.java)

        /**
         * Set by the 3->4 migration so that onOpen launches the post-migration work.
         */
        private var needsPostMigrationSync = false

        /**
         * Schema migrations, applied in strict incremental order from older
         * versions to newer versions.
         */
        val migrations = arrayOf<Migration>(
                object : Migration(2, 3) {
                    // Creates the identity table keyed by the E.164 number, so each number can
                    // appear in only one row. IF NOT EXISTS keeps the step from failing if the
                    // table is already there.
                    override fun migrate(database: SupportSQLiteDatabase) {
                        logger.info("Migrate 2->3: Add AdditionalIdentityModel table")
                        // The backtick-quoted DDL must match the entity Room expects at this
                        // version; a column type or nullability that differs would fail Room's
                        // schema check after migration.
                        val createIdentityModelTableQuery = "CREATE TABLE IF NOT EXISTS `AdditionalIdentityModel` (" +
                                "`e164Number` TEXT NOT NULL, " +
                                "PRIMARY KEY(`e164Number`))"
                        database.execSQL(createIdentityModelTableQuery)
                    }
                },
                object : Migration(3, 4) {
                    // Creates the class-of-service table with one INTEGER NOT NULL column per
                    // flag, keyed by `key`, and marks that post-migration work is needed once the
                    // database opens.
                    override fun migrate(database: SupportSQLiteDatabase) {
                        logger.info("Migrate 3->4: Add RawCos table")
                        val createRawCosTableQuery = "CREATE TABLE IF NOT EXISTS `RawCos` (" +
                                "`key` INTEGER NOT NULL, " +
                                "`isVoicemailAllowed` INTEGER NOT NULL, " +
                                "`isVoicemailTranscriptionAllowed` INTEGER NOT NULL, " +
                                "`isMessageCachingAllowed` INTEGER NOT NULL, " +
                                "`isTrashAllowed` INTEGER NOT NULL, " +
                                "`isFaxesAllowed` INTEGER NOT NULL, " +
                                "`isBCMAllowed` INTEGER NOT NULL, " +
                                "`isECMAllowed` INTEGER NOT NULL, " +
                                "`isICMAllowed` INTEGER NOT NULL, " +
                                "`isPhoneRemoteAllowed` INTEGER NOT NULL, " +
                                "`isContactsTabAllowed` INTEGER NOT NULL, " +
                                "`isContactsIntegrationAllowed` INTEGER NOT NULL, " +
                                "`isVoipAllowed` INTEGER NOT NULL, " +
                                "`isNativeVoiceAllowed` INTEGER NOT NULL, " +
                                "`isVideoCallAllowed` INTEGER NOT NULL, " +
                                "`useNetworkCallHistory` INTEGER NOT NULL, " +
                                "`isIMAllowed` INTEGER NOT NULL, " +
                                "`isGroupIMAllowed` INTEGER NOT NULL, " +
                                "`isIntegratedSmsAllowed` INTEGER NOT NULL, " +
                                "`isCallJumpAllowed` INTEGER NOT NULL, " +
                                "`isPushToCellAllowed` INTEGER NOT NULL, " +
                                "`isAttendedCallTransferAllowed` INTEGER NOT NULL, " +
                                "`isCallHoldAllowed` INTEGER NOT NULL, " +
                                "`isThreeWayCallingAllowed` INTEGER NOT NULL, " +
                                "`isMeetingAllowed` INTEGER NOT NULL, " +
                                "`supportOver10kLines` INTEGER NOT NULL, " +
                                "`maxNumContacts` INTEGER NOT NULL, " +
                                "PRIMARY KEY(`key`))"
                        database.execSQL(createRawCosTableQuery)
                        // This is set only after the CREATE TABLE has run, so a failure in execSQL
                        // leaves the flag false. onOpen reads it after Room has finished every
                        // pending migration, not right after this step.
                        needsPostMigrationSync = true
                        logger.info("Migrate 3->4: complete")
                    }
                },
                object : Migration(4, 5) {
                    // Adds a nullable INTEGER column. Rows that already exist get NULL because no
                    // default is given; for example, a RawCos row with key 1 reads
                    // externalLineCode = NULL after this step.
                    override fun migrate(database: SupportSQLiteDatabase) {
                        logger.info("Migrate 4->5: Add externalLineCode column to RawCos table")
                        database.execSQL("ALTER TABLE `RawCos` ADD COLUMN `externalLineCode` INTEGER")
                        logger.info("Migrate 4->5: complete")
                    }
                },
                object : Migration(5, 6) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        logger.info("Migrate 5->6: Add maxVoicemailLengthSeconds column to RawCos table")
                        // SQLite needs a non-null DEFAULT when it adds a NOT NULL column to a
                        // table that may hold rows, so each existing RawCos row gets
                        // maxVoicemailLengthSeconds = 60. The COLUMN keyword is optional in
                        // SQLite's ALTER TABLE ADD.
                        database.execSQL("ALTER TABLE `RawCos` ADD `maxVoicemailLengthSeconds` INTEGER NOT NULL DEFAULT 60")
                        logger.info("Migrate 5->6: complete")
                    }
                },

                object : Migration(6, 7) {
                    // Creates the two MLHG tables. Neither declares a foreign key, so a member row
                    // whose group_name has no matching mlhgs row is not rejected by the database.
                    override fun migrate(database: SupportSQLiteDatabase)                    {
                        logger.info("Migrate 6->7: Add MLHG tables")

                        // `name` is the primary key, so two groups with the same name cannot be
                        // stored together; inserting a second one conflicts with the first.
                        val mlhgCreateTableQuery =
                            """CREATE TABLE IF NOT EXISTS `mlhgs`
                (`group_type` TEXT NOT NULL, 
                `name` TEXT NOT NULL, 
                `department` TEXT NOT NULL, 
                `logged_in` INTEGER NOT NULL, 
                `login_logout_supported` INTEGER NOT NULL, 
                `number_of_members` INTEGER NOT NULL, 
                `number_of_logged_in_members` INTEGER NOT NULL, 
                `is_enabled` INTEGER NOT NULL, 
                PRIMARY KEY(`name`))"""
                        database.execSQL(mlhgCreateTableQuery)

                        // The composite key (group_name, member_directory_number) lets one
                        // directory number belong to several groups but only once per group. In
                        // this version `name` is NOT NULL; the 10->11 step relaxes that.
                        val mlhgMembersCreateTableQuery =
                            """CREATE TABLE IF NOT EXISTS `mlhg_members`
                (`group_name` TEXT NOT NULL, 
                `member_directory_number` TEXT NOT NULL, 
                `login_logout_supported` INTEGER NOT NULL, 
                `logged_in` INTEGER NOT NULL, 
                `subscriber_type` TEXT NOT NULL, 
                `intercom_dialing_Code` TEXT, 
                `name` TEXT NOT NULL, 
                `department` TEXT NOT NULL, 
                PRIMARY KEY(`group_name`, `member_directory_number`))"""
                        database.execSQL(mlhgMembersCreateTableQuery)

                        logger.info("Migrate 6->7: complete")
                    }
                },

                object : Migration(7, 8) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        logger.info("Migrate 7->8: Add useAsCallerIdForOutgoingCalls column to AdditionalIdentityModel table")
                        // The flag is stored as an INTEGER with DEFAULT 0, so every identity that
                        // already exists starts out not used as the outgoing caller ID.
                        database.execSQL("ALTER TABLE `AdditionalIdentityModel` ADD COLUMN `useAsCallerIdForOutgoingCalls` INTEGER NOT NULL DEFAULT 0")
                        logger.info("Migrate 7->8: complete")
                    }
                },

                object : Migration(8,9) {
                    // Builds the new contact schema (raw and display contacts, groups, presence,
                    // full-text search and cross-reference tables) and then records flags asking
                    // for the contact data to be moved. The step itself copies no contact rows.
                    override fun migrate(database: SupportSQLiteDatabase) {
                        logger.info("Migrate 8->9: Add new tables RawContact, DisplayContact, GroupContact,\n" +
                                "                        ContactGroup, ContactPresence, DisplayContactFts, ContactWithGroupCrossRef \n" +
                                "                        and PresenceWithGroupCrossRef"
                        )
                        // `uid` uses AUTOINCREMENT, so SQLite never reuses the id of a deleted
                        // row. The foreign key names ContactGroup before that table is created
                        // later in this step; SQLite accepts such forward references and checks
                        // them only when rows change while foreign-key enforcement is on.
                        val rawContactTableQuery =
                            """CREATE TABLE IF NOT EXISTS `RawContact`
                (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 
                `serverUid` TEXT, 
                `displayContactId` TEXT, 
                `contactGroupId` INTEGER, 
                `nativeContactRawId` INTEGER, 
                `contactType` TEXT NOT NULL, 
                `dataHash` TEXT, 
                `contactSourceAccount` TEXT NOT NULL, 
                `isAdditionalNumber` INTEGER NOT NULL, 
                `isLargeBGContact` INTEGER NOT NULL, 
                `isLinked` INTEGER NOT NULL, 
                `isPrimaryContact` INTEGER NOT NULL, 
                `updatedFromServer` TEXT, 
                `lastUpdated` TEXT NOT NULL, 
                `directoryNumber` TEXT, 
                `givenName` TEXT, 
                `familyName` TEXT, 
                `chatAddress` TEXT, 
                `sms` TEXT, 
                `preferredEmail` TEXT, 
                `email1` TEXT, 
                `email2` TEXT, 
                `otherPhone` TEXT, 
                `fax` TEXT, 
                `cellPhone` TEXT, 
                `workPhone` TEXT, 
                `homePhone` TEXT, 
                `preferredPhone` TEXT, 
                `organization` TEXT, 
                `jobTitle` TEXT, 
                `nickname` TEXT, 
                `isDeleted` INTEGER NOT NULL, 
                `photo` BLOB, 
                `photoHash` TEXT, 
                `isPhotoResolved` INTEGER NOT NULL, 
                FOREIGN KEY(`contactGroupId`) 
                REFERENCES `ContactGroup`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE)"""

                        // Each index below speeds up lookups on one RawContact column. Each one
                        // can only be created after the RawContact table exists.
                        val rawContactContactGroupIdIndexQuery = """
            CREATE INDEX IF NOT EXISTS `index_RawContact_contactGroupId` 
            ON `RawContact` (`contactGroupId`)"""

                        val rawContactUidIndexQuery = """
            CREATE INDEX IF NOT EXISTS `index_RawContact_uid` ON `RawContact` (`uid`)"""

                        val rawContactDisplayIdQuery = """
            CREATE INDEX IF NOT EXISTS `index_RawContact_displayContactId` 
            ON `RawContact` (`displayContactId`)"""

                        val rawContactChatAddressQuery = """
            CREATE INDEX IF NOT EXISTS `index_RawContact_chatAddress` 
            ON `RawContact` (`chatAddress`)"""

                        val rawContactContactTypeQuery = """
            CREATE INDEX IF NOT EXISTS `index_RawContact_contactType` 
            ON `RawContact` (`contactType`)"""

                        val rawContactServerUidQuery = """
            CREATE INDEX IF NOT EXISTS `index_RawContact_serverUid` ON `RawContact` (`serverUid`)"""

                        // The table must be created before the contactGroupId index on the next
                        // line, because CREATE INDEX fails on a table that does not exist.
                        database.execSQL(rawContactTableQuery)
                        database.execSQL(rawContactContactGroupIdIndexQuery)
                        // The statements are passed to writeFields in dependency order, and every
                        // index here refers to a RawContact table already created above.
                        database.writeFields(
                            rawContactUidIndexQuery,
                            rawContactDisplayIdQuery,
                            rawContactChatAddressQuery,
                            rawContactContactTypeQuery
                        )

                        // DisplayContact uses a TEXT id supplied by the caller rather than a
                        // generated one. With ON DELETE CASCADE, deleting a GroupContact row
                        // removes its display contacts when foreign-key enforcement is on.
                        val displayContactTableQuery =
                            """CREATE TABLE IF NOT EXISTS `DisplayContact`
                (`id` TEXT NOT NULL, 
                `groupId` INTEGER, 
                `displayName` TEXT NOT NULL, 
                `displayNameNormalized` TEXT NOT NULL, 
                `hasPhoneNumber` INTEGER NOT NULL, 
                `hasChatAddress` INTEGER NOT NULL, 
                `isMergedContact` INTEGER NOT NULL, 
                `isFavourite` INTEGER NOT NULL, 
                `lastUpdated` TEXT NOT NULL, 
                `androidRawContactId` INTEGER, 
                PRIMARY KEY(`id`), 
                FOREIGN KEY(`groupId`) REFERENCES `GroupContact`(`groupContactId`) 
                ON UPDATE NO ACTION ON DELETE CASCADE )"""

                        val displayContactIndexIdQuery = """
            CREATE INDEX IF NOT EXISTS `index_DisplayContact_id` ON `DisplayContact` (`id`)"""

                        val displayContactGroupIdQuery = """
            CREATE INDEX IF NOT EXISTS `index_DisplayContact_groupId` 
            ON `DisplayContact` (`groupId`)"""

                        // The serverUid index goes into this batch next to the DisplayContact
                        // statements. It depends only on RawContact, which already exists at this
                        // point.
                        database.writeFields(
                            rawContactServerUidQuery,
                            displayContactTableQuery,
                            displayContactIndexIdQuery,
                            displayContactGroupIdQuery
                        )

                        // GroupContact ids are generated by SQLite with AUTOINCREMENT.
                        // DisplayContact.groupId refers to these ids.
                        val groupContactTableQuery = """
            CREATE TABLE IF NOT EXISTS `GroupContact` 
            (`groupContactId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 
            `groupName` TEXT NOT NULL, 
            `membersCount` INTEGER NOT NULL)"""

                        val groupContactIndexGroupIdQuery = """
            CREATE INDEX IF NOT EXISTS `index_GroupContact_groupContactId` 
            ON `GroupContact` (`groupContactId`)"""

                        // ContactGroup's `id` is an INTEGER primary key without AUTOINCREMENT, so
                        // callers may supply it. RawContact.contactGroupId refers to this column.
                        val contactGroupTableQuery =
                            """CREATE TABLE IF NOT EXISTS `ContactGroup`
                (`id` INTEGER NOT NULL, 
                `sourceId` TEXT NOT NULL, 
                `androidGroupId` INTEGER, 
                `title` TEXT NOT NULL, 
                `accountName` TEXT NOT NULL, 
                `accountType` TEXT NOT NULL, 
                `isVisible` INTEGER NOT NULL, 
                `isDeleted` INTEGER NOT NULL, 
                `lastUpdated` TEXT NOT NULL, 
                PRIMARY KEY(`id`))"""

                        // Presence is keyed by `user`, giving one row per user. Status, name and
                        // entry_type are nullable for entries that lack them.
                        val contactPresenceTableQuery = """
            CREATE TABLE IF NOT EXISTS `ContactPresence` 
            (`user` TEXT NOT NULL, 
            `type` INTEGER NOT NULL, 
            `presence_type` INTEGER NOT NULL, 
            `presence_mode` INTEGER NOT NULL, 
            `presence_status` TEXT, 
            `name` TEXT, 
            `status` INTEGER, 
            `entry_type` INTEGER, 
            PRIMARY KEY(`user`))"""

                        database.writeFields(
                            groupContactTableQuery,
                            groupContactIndexGroupIdQuery,
                            contactGroupTableQuery,
                            contactPresenceTableQuery
                        )

                        // An external-content FTS4 table: it indexes id and displayNameNormalized
                        // but reads the text from DisplayContact. It is kept in step only by the
                        // four triggers below, and searches match against the row's docid, which
                        // equals the DisplayContact rowid.
                        val displayContactFtsTableQuery = """
            CREATE VIRTUAL TABLE IF NOT EXISTS `DisplayContactFts` 
            USING FTS4(`id` TEXT NOT NULL, 
            `displayNameNormalized` TEXT NOT NULL, 
            content=`DisplayContact`)"""

                        // Before a DisplayContact row changes, its old entry is deleted from the
                        // index by docid. Together with the AFTER UPDATE trigger this turns an
                        // update into delete-then-insert; for example, renaming the contact in
                        // rowid 7 removes docid 7 and re-adds docid 7 with the new normalized
                        // name.
                        val displayContactFtsTriggerQuery = """
            CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_DisplayContactFts_BEFORE_UPDATE 
            BEFORE UPDATE ON `DisplayContact` 
            BEGIN DELETE FROM `DisplayContactFts` 
            WHERE `docid`=OLD.`rowid`; END"""

                        val displayContactFtsBeforeDeleteQuery = """
            CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_DisplayContactFts_BEFORE_DELETE 
            BEFORE DELETE ON `DisplayContact` 
            BEGIN DELETE FROM `DisplayContactFts` 
            WHERE `docid`=OLD.`rowid`; END"""

                        // Re-inserts the updated row under the same rowid. Without this trigger,
                        // an update would leave the contact missing from search results.
                        val displayContactFtsUpdateQuery = """
            CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_DisplayContactFts_AFTER_UPDATE 
            AFTER UPDATE ON `DisplayContact` 
            BEGIN INSERT INTO 
            `DisplayContactFts`(`docid`, `id`, `displayNameNormalized`) 
            VALUES (NEW.`rowid`, NEW.`id`, NEW.`displayNameNormalized`); END"""

                        // The trigger names follow Room's room_fts_content_sync_<table>_<timing>
                        // pattern, and the virtual table is created in this batch ahead of the
                        // triggers that write to it.
                        database.writeFields(
                            displayContactFtsTableQuery,
                            displayContactFtsTriggerQuery,
                            displayContactFtsBeforeDeleteQuery,
                            displayContactFtsUpdateQuery
                        )

                        // New DisplayContact rows are added to the index with their rowid as
                        // docid. Without this trigger, newly inserted contacts would not be found
                        // by search.
                        val displayContactFtsAfterInsertQuery = """
            CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_DisplayContactFts_AFTER_INSERT 
            AFTER INSERT ON `DisplayContact` 
            BEGIN INSERT INTO 
            `DisplayContactFts`(`docid`, `id`, `displayNameNormalized`) 
            VALUES (NEW.`rowid`, NEW.`id`, NEW.`displayNameNormalized`); END"""

                        // The composite primary key lets a display contact belong to many groups
                        // but only once per group. Its index serves lookups that start with
                        // groupId.
                        val contactWithGroupCrossRefTableQuery = """
            CREATE TABLE IF NOT EXISTS `ContactWithGroupCrossRef` 
            (`groupId` INTEGER NOT NULL, 
            `displayContactId` TEXT NOT NULL, 
            PRIMARY KEY(`groupId`, `displayContactId`))"""

                        // A lookup by displayContactId alone cannot use the (groupId,
                        // displayContactId) key index, because that column is not first in the
                        // key, so it gets its own index.
                        val contactWithGroupCrossRefTableQueryIndex = """
            CREATE INDEX IF NOT EXISTS `index_ContactWithGroupCrossRef_displayContactId` 
            ON `ContactWithGroupCrossRef` (`displayContactId`)"""

                        // The same pattern as the contact cross-reference: one row per (groupId,
                        // presenceId) pair, with a separate index on presenceId below.
                        val presenceWithGroupCrossRefTableQuery = """
            CREATE TABLE IF NOT EXISTS `PresenceWithGroupCrossRef` 
            (`groupId` INTEGER NOT NULL, 
            `presenceId` TEXT NOT NULL, 
            PRIMARY KEY(`groupId`, `presenceId`))"""

                        val presenceWithGroupCrossRefTableQueryIndex = """
            CREATE INDEX IF NOT EXISTS `index_PresenceWithGroupCrossRef_presenceId` 
            ON `PresenceWithGroupCrossRef` (`presenceId`)"""

                        database.writeFields(
                            displayContactFtsAfterInsertQuery,
                            contactWithGroupCrossRefTableQuery,
                            contactWithGroupCrossRefTableQueryIndex,
                            presenceWithGroupCrossRefTableQuery
                        )
                        // Run on its own after the batch that creates PresenceWithGroupCrossRef,
                        // since the index needs that table.
                        database.execSQL(presenceWithGroupCrossRefTableQueryIndex)

                        // The schema step moves no data. Instead it stores five true flags in
                        // ContactsMigrationRepository so that code reading these keys can move
                        // group contacts, favourites and contacts and delete the old-version data
                        // later.
                        val contactsMigrationRepository: PreferenceStore =
                            ContactsMigrationRepository()
                        contactsMigrationRepository.putBoolean(
                            "migrate_group_contacts",
                            true
                        )
                        contactsMigrationRepository.putBoolean(
                            "migrate_group_favourites",
                            true
                        )
                        contactsMigrationRepository.putBoolean(
                            "migrate_contact_favourites",
                            true
                        )
                        contactsMigrationRepository.putBoolean(
                            "migrate_contacts_to_display",
                            true
                        )
                        contactsMigrationRepository.putBoolean(
                            "delete_contacts_from_old_version",
                            true
                        )
                        // The flags are written after all DDL has run, so if any statement above
                        // throws, none of the flags is set by this step.
                        logger.info("Migrate 8->9: complete")
                    }
                },

                object : Migration(9, 10) {
                    // Converts externalLineCode from INTEGER to TEXT. SQLite's ALTER TABLE cannot
                    // change a column type, so the values are staged in a new column and the table
                    // is rebuilt.
                    override fun migrate(database: SupportSQLiteDatabase) {
                        logger.info("Migrate 9->10: Change externalLineCode column to TEXT in RawCos table")
                        
                        val addNewExternalLineCodeStringColumn =
                            "ALTER TABLE `RawCos` ADD COLUMN `externalLineCodeString` TEXT "
                        // The staging column is nullable with no default, so existing rows hold
                        // NULL until the UPDATE below fills it.
                        database.execSQL(addNewExternalLineCodeStringColumn)

                        val insertCastExternalLineCode =
                            "UPDATE `RawCos` SET `externalLineCodeString`= CAST(`externalLineCode`AS TEXT)"
                        // CAST turns each integer into its text form, for example 9 becomes '9',
                        // while NULL stays NULL.
                        database.execSQL(insertCastExternalLineCode)

                        // The rebuilt table declares externalLineCode as TEXT and has no
                        // externalLineCodeString column, so the staging column disappears when
                        // this table replaces RawCos.
                        val createNewRawCosTable =
                            "CREATE TABLE IF NOT EXISTS `TempRawCos` (`isVoicemailAllowed` INTEGER NOT NULL, `isVoicemailTranscriptionAllowed` INTEGER NOT NULL, `isMessageCachingAllowed` INTEGER NOT NULL, `isTrashAllowed` INTEGER NOT NULL, `isFaxesAllowed` INTEGER NOT NULL, `isBCMAllowed` INTEGER NOT NULL, `isECMAllowed` INTEGER NOT NULL, `isICMAllowed` INTEGER NOT NULL, `isPhoneRemoteAllowed` INTEGER NOT NULL, `isContactsTabAllowed` INTEGER NOT NULL, `isContactsIntegrationAllowed` INTEGER NOT NULL, `isVoipAllowed` INTEGER NOT NULL, `isNativeVoiceAllowed` INTEGER NOT NULL, `isVideoCallAllowed` INTEGER NOT NULL, `useNetworkCallHistory` INTEGER NOT NULL, `isIMAllowed` INTEGER NOT NULL, `isGroupIMAllowed` INTEGER NOT NULL, `isIntegratedSmsAllowed` INTEGER NOT NULL, `isCallJumpAllowed` INTEGER NOT NULL, `isPushToCellAllowed` INTEGER NOT NULL, `isAttendedCallTransferAllowed` INTEGER NOT NULL, `isCallHoldAllowed` INTEGER NOT NULL, `isThreeWayCallingAllowed` INTEGER NOT NULL, `isMeetingAllowed` INTEGER NOT NULL, `supportOver10kLines` INTEGER NOT NULL, `maxNumContacts` INTEGER NOT NULL, `maxVoicemailLengthSeconds` INTEGER NOT NULL, `externalLineCode` TEXT, `key` INTEGER NOT NULL, PRIMARY KEY(`key`))"

                        // Copies every row, reading the text value from externalLineCodeString
                        // into the new TEXT externalLineCode column. All other columns keep their
                        // names and values, and `key` stays the primary key.
                        val insertExistingDataQuery =
                            "INSERT INTO `TempRawCos` (`isVoicemailAllowed`, `isVoicemailTranscriptionAllowed`,`isMessageCachingAllowed`, `isTrashAllowed`, `isFaxesAllowed`, `isBCMAllowed`,`isECMAllowed`, `isICMAllowed`, `isPhoneRemoteAllowed`, `isContactsTabAllowed`,`isContactsIntegrationAllowed`, `isVoipAllowed`, `isNativeVoiceAllowed`, `isVideoCallAllowed`, `useNetworkCallHistory`, `isIMAllowed`, `isGroupIMAllowed`, `isIntegratedSmsAllowed`, `isCallJumpAllowed`, `isPushToCellAllowed`, `isAttendedCallTransferAllowed`, `isCallHoldAllowed`, `isThreeWayCallingAllowed`, `isMeetingAllowed`, `supportOver10kLines`, `maxNumContacts`, `maxVoicemailLengthSeconds`, `externalLineCode`, `key`) SELECT `isVoicemailAllowed`, `isVoicemailTranscriptionAllowed`, `isMessageCachingAllowed`, `isTrashAllowed`, `isFaxesAllowed`, `isBCMAllowed`, `isECMAllowed`, `isICMAllowed`, `isPhoneRemoteAllowed`, `isContactsTabAllowed`, `isContactsIntegrationAllowed`, `isVoipAllowed`, `isNativeVoiceAllowed`, `isVideoCallAllowed`, `useNetworkCallHistory`, `isIMAllowed`, `isGroupIMAllowed`, `isIntegratedSmsAllowed`, `isCallJumpAllowed`, `isPushToCellAllowed`, `isAttendedCallTransferAllowed`, `isCallHoldAllowed`, `isThreeWayCallingAllowed`, `isMeetingAllowed`, `supportOver10kLines`, `maxNumContacts`, `maxVoicemailLengthSeconds`, `externalLineCodeString`, `key` FROM `RawCos`"
                        // The old table must be dropped before the rename, since the rename fails
                        // while a table called RawCos still exists.
                        val dropRawCosTable = "DROP TABLE `RawCos`"

                        val alterNewRawCosTableName =
                            "ALTER TABLE `TempRawCos` RENAME TO `RawCos`"
                        // These four statements must run in this order: create, copy, drop,
                        // rename. Any other order either loses the rows or fails on a name clash.
                        database.writeFields(
                            createNewRawCosTable,
                            insertExistingDataQuery,
                            dropRawCosTable,
                            alterNewRawCosTableName
                        )

                        logger.info("Migrate 9->10: complete")
                    }
                },

                object : Migration(10, 11) {
                    // Makes mlhg_members.name nullable. SQLite cannot drop a NOT NULL constraint
                    // with ALTER TABLE, so the table is rebuilt with the same create, copy, drop,
                    // rename sequence, keeping its composite primary key.
                    override fun migrate(database: SupportSQLiteDatabase) {
                        logger.info("Migrate 10->11: Change column 'name' in MlhgMember table to be nullable")

                        //Create a temp table with a nullable name column
                        database.execSQL(
                            """CREATE TABLE IF NOT EXISTS `temp_mlhg_members_nullable_name`
                (`group_name` TEXT NOT NULL, 
                `member_directory_number` TEXT NOT NULL, 
                `login_logout_supported` INTEGER NOT NULL, 
                `logged_in` INTEGER NOT NULL, 
                `subscriber_type` TEXT NOT NULL, 
                `intercom_dialing_Code` TEXT, 
                `name` TEXT, 
                `department` TEXT NOT NULL, 
                PRIMARY KEY(`group_name`, `member_directory_number`))"""
                        )

                        //Copy the existing data to temp table
                        database.execSQL(
                            """INSERT INTO `temp_mlhg_members_nullable_name` (`group_name`, `member_directory_number`, `login_logout_supported`, `logged_in`, `subscriber_type`, `intercom_dialing_Code`, `name`, `department`) SELECT `group_name`, `member_directory_number`, `login_logout_supported`, `logged_in`, `subscriber_type`, `intercom_dialing_Code`, `name`, `department` FROM `mlhg_members`"""
                        )

                        //Drop the old table
                        database.execSQL("""DROP TABLE `mlhg_members`""")

                        //Rename the temp table
                        database.execSQL(
                            "ALTER TABLE `temp_mlhg_members_nullable_name` RENAME TO `mlhg_members`"
                        )

                        // Every existing member row is carried over unchanged. After this step,
                        // rows without a name can be stored.
                        logger.info("Migrate 10->11: complete")
                    }
                },
        )

        /**
         * Returns the database instance
         */
        @Synchronized
        fun getInstance(): AppDatabase {
            // @Synchronized on the companion object makes concurrent first callers wait, so only
            // one of them builds the database and the rest receive that same instance.
            if (instance == null) {
                logger.info("Build database")
                // The file name "app_database" ties this instance to that database file in the app
                // context's database directory; a different name would open a separate, empty
                // database.
                val builder = Room.databaseBuilder(
                        App.context,
                        AppDatabase::class.java,
                        "app_database"
                )
                // The spread passes each Migration separately. Room chains them by their start and
                // end versions to get from the stored version to the current one; a database at
                // version 3 would run 3->4, then 4->5, and so on in turn.
                builder.addMigrations(*migrations)

                // Without this, Room throws when a query runs on the main thread; with it, DAO
                // calls from the UI thread are allowed.
                builder.allowMainThreadQueries()

                // The callback must be registered before build(), because the builder only uses
                // callbacks added beforehand.
                builder.addCallback(callback)
                instance = builder.build()

                logger.info("Build database complete")
            }
            // The if-block above assigns instance whenever it was null, so the non-null assertion
            // holds unless instance is set back to null from elsewhere.
            return instance!!
        }

        /**
         * Room DB callbacks that log creation, opening and destructive migrations.
         */
        val callback: Callback = DatabaseCallback()
    }

    /**
     * Hooks Room's lifecycle events. Each one is logged, and onOpen also starts the post-migration
     * work that the 3->4 migration asks for.
     */
    class DatabaseCallback : Callback() {
        override fun onCreate(db: SupportSQLiteDatabase) {
            logger.info("onCreate callback")
        }

        /**
         * Room calls this after any pending migrations have run, so a flag set during migration is
         * already visible here on the same open.
         */
        override fun onOpen(db: SupportSQLiteDatabase) {
            logger.info("onOpen callback begin")
            if (needsPostMigrationSync) {
                // The flag is cleared before the work is launched, so the job starts once per
                // migration, not on every later open.
                needsPostMigrationSync = false
                // The work runs on a new CoroutineScope on the IO dispatcher, so onOpen returns
                // without waiting for it. The scope has no parent job, so nothing here cancels or
                // awaits it.
                CoroutineScope(Dispatchers.IO).launch {
                    (LegacyCosMigrationCoroutine(null) as suspend CoroutineScope.() -> Unit)(this)
                }
            }
            logger.info("onOpen callback end")
        }

        /**
         * Only logs. The builder in getInstance enables no destructive fallback.
         */
        override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
            logger.info("onDestructiveMigration callback")
        }

    }
}
