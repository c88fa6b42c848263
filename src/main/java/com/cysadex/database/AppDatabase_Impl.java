/*
 * Connects the app's AppDatabase to SQLite through Room. It defines how the thirteen tables, their
 * indices, the full-text table and its sync triggers are created, dropped and checked against the
 * expected schema. It also hands out one lazily built DAO per data area. Room calls
 * createOpenHelper and createInvalidationTracker while it builds the database. The delegate inside
 * the open helper then runs createAllTables, onCreate, onOpen, the migrate hooks and
 * onValidateSchema as the file is created, opened or upgraded. Each DAO getter caches its instance
 * in a volatile field, so every caller on this database shares one DAO of each kind.
 */
package com.cysadex.database;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import max.IdentityDao;
import max.AdditionalIdentityDaoImpl;
import max.ContactPresenceDao;
import max.ContactPresenceDaoImpl;
import max.ContactGroupCrossRefDao;
import max.ContactGroupCrossRefDaoImpl;
import max.ContactGroupDao;
import max.ContactGroupDaoBase;
import max.RawCosDao;
import max.RawCosDaoImpl;
import max.DisplayContactDao;
import max.DisplayContactDaoImpl;
import max.FavouritesDao;
import max.GroupContactDao;
import max.GroupContactDaoImpl;
import max.HuntGroupDao;
import max.MemberDao;
import max.FavouritesDaoBase;
import max.MlhgDao;
import max.MlhgMembersDao;
import max.PresenceWithGroupCrossRefDao;
import max.PresenceWithGroupCrossRefDaoImpl;
import max.RawContactDao;
import max.RawContactRoomDao;
import androidx.room.RoomDatabase;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.Room;
import androidx.room.util.TableInfo;
import androidx.room.util.FtsTableInfo;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Concrete database class. It supplies the schema, open-helper wiring and DAO instances that the
 * abstract AppDatabase declares, and it inherits the Room fields it touches, such as mCallbacks
 * and mDatabase.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Starting index for the callback loops below. The static block sets it to 0, so each loop
     * visits every registered callback from the first one.
     */
    public static final int ZERO_INDEX;
    /**
     * Each DAO field starts null and is filled at most once by its getter. They are volatile so
     * that a DAO published inside the synchronized block is seen fully built by threads that read
     * the field without taking the lock.
     */
    public volatile IdentityDao additionalIdentityDao;
    public volatile ContactGroupDao contactGroupDao;
    public volatile MlhgMembersDao mlhgMemberDao;
    public volatile ContactGroupCrossRefDao contactWithGroupCrossRefDao;
    public volatile RawCosDao cosDao;
    public volatile ContactPresenceDao contactPresenceDao;
    public volatile GroupContactDao groupContactDao;
    /**
     * Declared as FavouritesDaoBase but filled with a FavouritesDao in getFavouritesDao. Callers
     * only see the base type.
     */
    public volatile FavouritesDaoBase favouritesDao;
    public volatile DisplayContactDao displayContactDao;
    /**
     * Declared as MlhgDao but filled with a HuntGroupDao in getMlhgDao.
     */
    public volatile MlhgDao mlhgDao;
    public volatile PresenceWithGroupCrossRefDao presenceWithGroupCrossRefDao;
    /**
     * Filled with a RawContactRoomDao by getRawContactDao. Like the other DAO fields, it holds
     * that single instance for the life of this database object.
     */
    public volatile RawContactDao rawContactDao;

    static {
        // Runs once when the class loads, before any loop below can read the value.
        ZERO_INDEX = 0;
    }

    /**
     * Builds the tracker that Room uses to tell observers which tables changed after a write. It
     * lists every table this database owns, so a write to any of them can trigger re-queries of
     * observed results.
     */
    @Override // max.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        HashMap shadowTablesMap = new HashMap(1);
        // Maps the full-text table to its content table. Observers of DisplayContactFts are then
        // also notified when DisplayContact itself changes, because the FTS rows are filled by
        // triggers on that table.
        shadowTablesMap.put("DisplayContactFts", "DisplayContact");
        // No database views are declared, so the view-to-table map stays empty.
        HashMap viewTables = new HashMap(0);
        // The thirteen table names passed here must match those created in createAllTables. A
        // table missing from this list would never raise change notifications for its observers.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "AdditionalIdentityModel", "ContactGroup", "ContactPresence", "ContactWithGroupCrossRef", "DisplayContact", "DisplayContactFts", "favourites", "GroupContact", "mlhgs", "mlhg_members", "PresenceWithGroupCrossRef", "RawContact", "RawCos");
    }

    /**
     * Wraps a RoomOpenHelper around the platform open-helper factory taken from the configuration.
     * Room therefore gets its create, upgrade and validation hooks whenever the underlying file is
     * opened.
     */
    @Override // max.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 11 is passed to the delegate. RoomOpenHelper compares it with the file's
        // stored version to decide whether to create, migrate or just open. The two hash strings
        // after the delegate are compared with the identity hash stored in room_master_table to
        // detect a schema that differs at the same version.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(11) {

            // Creates every table, index, the FTS table and its triggers. Each statement uses IF
            // NOT EXISTS, so a rerun on a partly built file adds only what is missing. The schema
            // here must match onValidateSchema column for column, or validation fails on the next
            // open.
            @Override // max.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase db) {
                // e164Number is the sole primary key. A second row with the same number conflicts
                // instead of adding a duplicate.
                db.execSQL("CREATE TABLE IF NOT EXISTS `AdditionalIdentityModel` (`e164Number` TEXT NOT NULL, `useAsCallerIdForOutgoingCalls` INTEGER NOT NULL, PRIMARY KEY(`e164Number`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `ContactGroup` (`id` INTEGER NOT NULL, `sourceId` TEXT NOT NULL, `androidGroupId` INTEGER, `title` TEXT NOT NULL, `accountName` TEXT NOT NULL, `accountType` TEXT NOT NULL, `isVisible` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `lastUpdated` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `ContactPresence` (`user` TEXT NOT NULL, `type` INTEGER NOT NULL, `presence_type` INTEGER NOT NULL, `presence_mode` INTEGER NOT NULL, `presence_status` TEXT, `name` TEXT, `status` INTEGER, `entry_type` INTEGER, PRIMARY KEY(`user`))");
                // The composite key (groupId, displayContactId) lets a contact belong to many
                // groups while each pair appears only once. The separate index on displayContactId
                // serves lookups by contact, which the key's leading groupId column cannot.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ContactWithGroupCrossRef` (`groupId` INTEGER NOT NULL, `displayContactId` TEXT NOT NULL, PRIMARY KEY(`groupId`, `displayContactId`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_ContactWithGroupCrossRef_displayContactId` ON `ContactWithGroupCrossRef` (`displayContactId`)");
                // Deleting a GroupContact row cascades to the DisplayContact rows pointing at it.
                // For example, removing group 3 deletes every contact with groupId 3. This only
                // works on connections where onOpen has turned foreign keys on. A null groupId is
                // allowed and ties the contact to no group.
                db.execSQL("CREATE TABLE IF NOT EXISTS `DisplayContact` (`id` TEXT NOT NULL, `groupId` INTEGER, `displayName` TEXT NOT NULL, `displayNameNormalized` TEXT NOT NULL, `hasPhoneNumber` INTEGER NOT NULL, `hasChatAddress` INTEGER NOT NULL, `isMergedContact` INTEGER NOT NULL, `isFavourite` INTEGER NOT NULL, `lastUpdated` TEXT NOT NULL, `androidRawContactId` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`groupId`) REFERENCES `GroupContact`(`groupContactId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_DisplayContact_id` ON `DisplayContact` (`id`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_DisplayContact_groupId` ON `DisplayContact` (`groupId`)");
                // An FTS4 table with external content. It stores only the search index for id and
                // displayNameNormalized and reads row data from DisplayContact. Its docid must
                // equal the DisplayContact rowid, which the four triggers below maintain.
                db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `DisplayContactFts` USING FTS4(`id` TEXT NOT NULL, `displayNameNormalized` TEXT NOT NULL, content=`DisplayContact`)");
                // The BEFORE UPDATE and BEFORE DELETE triggers remove the old index entry by
                // rowid. The AFTER triggers then insert the new values. For example, updating the
                // contact at rowid 7 first deletes docid 7 and then reinserts docid 7 with the new
                // normalized name, so the index never holds stale text.
                db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_DisplayContactFts_BEFORE_UPDATE BEFORE UPDATE ON `DisplayContact` BEGIN DELETE FROM `DisplayContactFts` WHERE `docid`=OLD.`rowid`; END");
                db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_DisplayContactFts_BEFORE_DELETE BEFORE DELETE ON `DisplayContact` BEGIN DELETE FROM `DisplayContactFts` WHERE `docid`=OLD.`rowid`; END");
                // Inserts use NEW.rowid as docid, so each FTS entry stays keyed to the same row as
                // its content. A change of the normalized name is re-indexed here after the BEFORE
                // UPDATE trigger has cleared the old entry.
                db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_DisplayContactFts_AFTER_UPDATE AFTER UPDATE ON `DisplayContact` BEGIN INSERT INTO `DisplayContactFts`(`docid`, `id`, `displayNameNormalized`) VALUES (NEW.`rowid`, NEW.`id`, NEW.`displayNameNormalized`); END");
                db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_DisplayContactFts_AFTER_INSERT AFTER INSERT ON `DisplayContact` BEGIN INSERT INTO `DisplayContactFts`(`docid`, `id`, `displayNameNormalized`) VALUES (NEW.`rowid`, NEW.`id`, NEW.`displayNameNormalized`); END");
                // id is the AUTOINCREMENT primary key although it is listed last. Inserts leave it
                // out and let SQLite assign ever-increasing values that are never reused.
                db.execSQL("CREATE TABLE IF NOT EXISTS `favourites` (`name` TEXT, `contactId` INTEGER, `presence` TEXT, `lookupUri` TEXT, `jid` TEXT, `isGroupContact` INTEGER NOT NULL, `group_name` TEXT, `groupId` INTEGER, `presence_level` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // groupContactId is assigned by AUTOINCREMENT and is the parent key that
                // DisplayContact.groupId points to.
                db.execSQL("CREATE TABLE IF NOT EXISTS `GroupContact` (`groupContactId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `groupName` TEXT NOT NULL, `membersCount` INTEGER NOT NULL)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_GroupContact_groupContactId` ON `GroupContact` (`groupContactId`)");
                // The name text is the primary key, so there is one row per name. mlhg_members
                // rows refer to it by group_name, but no foreign key enforces that link.
                db.execSQL("CREATE TABLE IF NOT EXISTS `mlhgs` (`name` TEXT NOT NULL, `group_type` TEXT NOT NULL, `department` TEXT NOT NULL, `logged_in` INTEGER NOT NULL, `login_logout_supported` INTEGER NOT NULL, `number_of_members` INTEGER NOT NULL, `number_of_logged_in_members` INTEGER NOT NULL, `is_enabled` INTEGER NOT NULL, PRIMARY KEY(`name`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `mlhg_members` (`group_name` TEXT NOT NULL, `member_directory_number` TEXT NOT NULL, `login_logout_supported` INTEGER NOT NULL, `logged_in` INTEGER NOT NULL, `subscriber_type` TEXT NOT NULL, `intercom_dialing_Code` TEXT, `name` TEXT, `department` TEXT NOT NULL, PRIMARY KEY(`group_name`, `member_directory_number`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `PresenceWithGroupCrossRef` (`groupId` INTEGER NOT NULL, `presenceId` TEXT NOT NULL, PRIMARY KEY(`groupId`, `presenceId`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_PresenceWithGroupCrossRef_presenceId` ON `PresenceWithGroupCrossRef` (`presenceId`)");
                // Deleting a ContactGroup row cascades to every RawContact whose contactGroupId
                // matches it. A null contactGroupId exempts the row. displayContactId is plain
                // text with no foreign key, so it is not checked against DisplayContact.
                db.execSQL("CREATE TABLE IF NOT EXISTS `RawContact` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverUid` TEXT, `displayContactId` TEXT, `contactGroupId` INTEGER, `nativeContactRawId` INTEGER, `contactType` TEXT NOT NULL, `dataHash` TEXT, `contactSourceAccount` TEXT NOT NULL, `isAdditionalNumber` INTEGER NOT NULL, `isLargeBGContact` INTEGER NOT NULL, `isLinked` INTEGER NOT NULL, `isPrimaryContact` INTEGER NOT NULL, `updatedFromServer` TEXT, `lastUpdated` TEXT NOT NULL, `directoryNumber` TEXT, `givenName` TEXT, `familyName` TEXT, `chatAddress` TEXT, `sms` TEXT, `preferredEmail` TEXT, `email1` TEXT, `email2` TEXT, `otherPhone` TEXT, `fax` TEXT, `cellPhone` TEXT, `workPhone` TEXT, `homePhone` TEXT, `preferredPhone` TEXT, `organization` TEXT, `jobTitle` TEXT, `nickname` TEXT, `isDeleted` INTEGER NOT NULL, `photo` BLOB, `photoHash` TEXT, `isPhotoResolved` INTEGER NOT NULL, FOREIGN KEY(`contactGroupId`) REFERENCES `ContactGroup`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // The six indices on RawContact cover the columns used for lookups. They must
                // appear with the same names and columns in onValidateSchema.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_RawContact_contactGroupId` ON `RawContact` (`contactGroupId`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_RawContact_uid` ON `RawContact` (`uid`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_RawContact_displayContactId` ON `RawContact` (`displayContactId`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_RawContact_chatAddress` ON `RawContact` (`chatAddress`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_RawContact_contactType` ON `RawContact` (`contactType`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_RawContact_serverUid` ON `RawContact` (`serverUid`)");
                // The single-column primary key `key` lets a writer replace a row by reusing its
                // key. Every flag is a NOT NULL integer, while externalLineCode is the only
                // nullable column.
                db.execSQL("CREATE TABLE IF NOT EXISTS `RawCos` (`isVoicemailAllowed` INTEGER NOT NULL, `isVoicemailTranscriptionAllowed` INTEGER NOT NULL, `isMessageCachingAllowed` INTEGER NOT NULL, `isTrashAllowed` INTEGER NOT NULL, `isFaxesAllowed` INTEGER NOT NULL, `isBCMAllowed` INTEGER NOT NULL, `isECMAllowed` INTEGER NOT NULL, `isICMAllowed` INTEGER NOT NULL, `isPhoneRemoteAllowed` INTEGER NOT NULL, `isContactsTabAllowed` INTEGER NOT NULL, `isContactsIntegrationAllowed` INTEGER NOT NULL, `isVoipAllowed` INTEGER NOT NULL, `isNativeVoiceAllowed` INTEGER NOT NULL, `isVideoCallAllowed` INTEGER NOT NULL, `useNetworkCallHistory` INTEGER NOT NULL, `isIMAllowed` INTEGER NOT NULL, `isGroupIMAllowed` INTEGER NOT NULL, `isIntegratedSmsAllowed` INTEGER NOT NULL, `isCallJumpAllowed` INTEGER NOT NULL, `isPushToCellAllowed` INTEGER NOT NULL, `isAttendedCallTransferAllowed` INTEGER NOT NULL, `isCallHoldAllowed` INTEGER NOT NULL, `isThreeWayCallingAllowed` INTEGER NOT NULL, `isMeetingAllowed` INTEGER NOT NULL, `supportOver10kLines` INTEGER NOT NULL, `maxNumContacts` INTEGER NOT NULL, `maxVoicemailLengthSeconds` INTEGER NOT NULL, `externalLineCode` TEXT, `key` INTEGER NOT NULL, PRIMARY KEY(`key`))");
                // Holds the schema identity hash that RoomOpenHelper checks on every open.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed id keeps exactly one row, so recreating the
                // tables overwrites the stored hash instead of adding a second one. This string
                // must equal the identity hash passed to RoomOpenHelper.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2dcc07c96b910b310879a39883481a5d')");
            }

            // Runs on a destructive migration. It removes every table and then tells each callback
            // that its data is gone. Dropping the tables also removes their indices and the FTS
            // triggers attached to DisplayContact. Room then calls createAllTables to build the
            // current schema on the empty file.
            @Override // max.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `AdditionalIdentityModel`");
                db.execSQL("DROP TABLE IF EXISTS `ContactGroup`");
                db.execSQL("DROP TABLE IF EXISTS `ContactPresence`");
                db.execSQL("DROP TABLE IF EXISTS `ContactWithGroupCrossRef`");
                db.execSQL("DROP TABLE IF EXISTS `DisplayContact`");
                // The FTS table is dropped by name like any other table. Its sync triggers belong
                // to DisplayContact, which is dropped just before it.
                db.execSQL("DROP TABLE IF EXISTS `DisplayContactFts`");
                db.execSQL("DROP TABLE IF EXISTS `favourites`");
                db.execSQL("DROP TABLE IF EXISTS `GroupContact`");
                db.execSQL("DROP TABLE IF EXISTS `mlhgs`");
                db.execSQL("DROP TABLE IF EXISTS `mlhg_members`");
                db.execSQL("DROP TABLE IF EXISTS `PresenceWithGroupCrossRef`");
                db.execSQL("DROP TABLE IF EXISTS `RawContact`");
                db.execSQL("DROP TABLE IF EXISTS `RawCos`");
                // mCallbacks is null when none were registered, so the null check skips the
                // notification loop in that case.
                List<RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    // The size is read once before the loop. Each element is fetched through the
                    // field again, so the loop relies on the list not shrinking while callbacks
                    // run.
                    for (int i = AppDatabase_Impl.ZERO_INDEX; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            // Runs once after createAllTables on a freshly created file. It only forwards the
            // event to each registered callback, with no schema work of its own.
            @Override // max.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase db) {
                List<RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = AppDatabase_Impl.ZERO_INDEX; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            // Runs on every open after create or migration has finished. The order matters: the
            // connection is stored first, foreign keys are enabled next, the invalidation tracker
            // is set up, and callbacks run last so they see a fully prepared database.
            @Override // max.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase db) {
                // Stores the live connection on the database object, so later queries and
                // transactions use it.
                AppDatabase_Impl.this.mDatabase = db;
                db.execSQL("PRAGMA foreign_keys = ON");
                // Installs the tracker's change tracking on this connection. Without it, observers
                // registered through createInvalidationTracker would never hear about writes.
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = AppDatabase_Impl.ZERO_INDEX; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            // Recreates the four FTS sync triggers after migrations have run, since onPreMigrate
            // dropped them. The statements match createAllTables, so the DisplayContact index
            // stays in sync after an upgrade just as on a new file.
            @Override // max.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_DisplayContactFts_BEFORE_UPDATE BEFORE UPDATE ON `DisplayContact` BEGIN DELETE FROM `DisplayContactFts` WHERE `docid`=OLD.`rowid`; END");
                db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_DisplayContactFts_BEFORE_DELETE BEFORE DELETE ON `DisplayContact` BEGIN DELETE FROM `DisplayContactFts` WHERE `docid`=OLD.`rowid`; END");
                db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_DisplayContactFts_AFTER_UPDATE AFTER UPDATE ON `DisplayContact` BEGIN INSERT INTO `DisplayContactFts`(`docid`, `id`, `displayNameNormalized`) VALUES (NEW.`rowid`, NEW.`id`, NEW.`displayNameNormalized`); END");
                db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_DisplayContactFts_AFTER_INSERT AFTER INSERT ON `DisplayContact` BEGIN INSERT INTO `DisplayContactFts`(`docid`, `id`, `displayNameNormalized`) VALUES (NEW.`rowid`, NEW.`id`, NEW.`displayNameNormalized`); END");
            }

            // Removes the FTS sync triggers before migrations run, so migration steps that rewrite
            // DisplayContact do not fire them against an FTS table that may be changing too.
            // onPostMigrate puts them back.
            @Override // max.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Reads each table's actual shape from the file and compares it with the expected
            // shape built here, one table at a time. The first mismatch returns a failed result
            // naming the table, the entity class and both shapes, and later tables are not
            // checked. RoomOpenHelper throws on a failed result, so the database does not open.
            @Override // max.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap additionalIdentityColumns = new HashMap(2);
                // The Column arguments are name, SQL type, NOT NULL flag, position in the primary
                // key (0 when not part of it, 1-based otherwise), default value and a final origin
                // marker. A single-column key such as e164Number gets position 1.
                additionalIdentityColumns.put("e164Number", new TableInfo.Column("e164Number", "TEXT", true, 1, null, 1));
                additionalIdentityColumns.put("useAsCallerIdForOutgoingCalls", new TableInfo.Column("useAsCallerIdForOutgoingCalls", "INTEGER", true, 0, null, 1));
                TableInfo additionalIdentityInfo = new TableInfo("AdditionalIdentityModel", additionalIdentityColumns, new HashSet(0), new HashSet(0));
                TableInfo additionalIdentityExisting = TableInfo.read(db, "AdditionalIdentityModel");
                // TableInfo equality compares columns, foreign keys and indices. A difference in
                // any one, such as a column that became nullable, fails validation here.
                if (!additionalIdentityInfo.equals(additionalIdentityExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "AdditionalIdentityModel(com.cysadex.engine.identity.AdditionalIdentityModel).\n Expected:\n" + additionalIdentityInfo + "\n Found:\n" + additionalIdentityExisting);
                }
                HashMap contactGroupColumns = new HashMap(9);
                // id carries key position 1 and is the only key column of ContactGroup, matching
                // PRIMARY KEY(`id`) in createAllTables.
                contactGroupColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                contactGroupColumns.put("sourceId", new TableInfo.Column("sourceId", "TEXT", true, 0, null, 1));
                contactGroupColumns.put("androidGroupId", new TableInfo.Column("androidGroupId", "INTEGER", false, 0, null, 1));
                contactGroupColumns.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                contactGroupColumns.put("accountName", new TableInfo.Column("accountName", "TEXT", true, 0, null, 1));
                contactGroupColumns.put("accountType", new TableInfo.Column("accountType", "TEXT", true, 0, null, 1));
                contactGroupColumns.put("isVisible", new TableInfo.Column("isVisible", "INTEGER", true, 0, null, 1));
                contactGroupColumns.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, 1));
                contactGroupColumns.put("lastUpdated", new TableInfo.Column("lastUpdated", "TEXT", true, 0, null, 1));
                TableInfo contactGroupInfo = new TableInfo("ContactGroup", contactGroupColumns, new HashSet(0), new HashSet(0));
                TableInfo contactGroupExisting = TableInfo.read(db, "ContactGroup");
                if (!contactGroupInfo.equals(contactGroupExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "ContactGroup(com.cysadex.contacts.model.local.ContactGroup).\n Expected:\n" + contactGroupInfo + "\n Found:\n" + contactGroupExisting);
                }
                HashMap contactPresenceColumns = new HashMap(8);
                // user is the single primary key column of ContactPresence. The nullable flags on
                // presence_status, name, status and entry_type must match their lack of NOT NULL
                // in the CREATE statement.
                contactPresenceColumns.put("user", new TableInfo.Column("user", "TEXT", true, 1, null, 1));
                contactPresenceColumns.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                contactPresenceColumns.put("presence_type", new TableInfo.Column("presence_type", "INTEGER", true, 0, null, 1));
                contactPresenceColumns.put("presence_mode", new TableInfo.Column("presence_mode", "INTEGER", true, 0, null, 1));
                contactPresenceColumns.put("presence_status", new TableInfo.Column("presence_status", "TEXT", false, 0, null, 1));
                contactPresenceColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                contactPresenceColumns.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, 1));
                contactPresenceColumns.put("entry_type", new TableInfo.Column("entry_type", "INTEGER", false, 0, null, 1));
                TableInfo contactPresenceInfo = new TableInfo("ContactPresence", contactPresenceColumns, new HashSet(0), new HashSet(0));
                TableInfo contactPresenceExisting = TableInfo.read(db, "ContactPresence");
                if (!contactPresenceInfo.equals(contactPresenceExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "ContactPresence(com.cysadex.contacts.model.local.ContactPresence).\n Expected:\n" + contactPresenceInfo + "\n Found:\n" + contactPresenceExisting);
                }
                HashMap contactWithGroupColumns = new HashMap(2);
                contactWithGroupColumns.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 1, null, 1));
                // Position 2 marks displayContactId as the second column of the composite key
                // after groupId. Swapping the positions would describe a different key order and
                // fail the comparison.
                contactWithGroupColumns.put("displayContactId", new TableInfo.Column("displayContactId", "TEXT", true, 2, null, 1));
                HashSet contactWithGroupForeignKeys = new HashSet(0);
                HashSet contactWithGroupIndices = new HashSet(1);
                // The Index arguments are name, unique flag and column list. The false flag
                // matches the plain CREATE INDEX used when the table was made.
                contactWithGroupIndices.add(new TableInfo.Index("index_ContactWithGroupCrossRef_displayContactId", false, Arrays.asList("displayContactId")));
                TableInfo contactWithGroupInfo = new TableInfo("ContactWithGroupCrossRef", contactWithGroupColumns, contactWithGroupForeignKeys, contactWithGroupIndices);
                TableInfo contactWithGroupExisting = TableInfo.read(db, "ContactWithGroupCrossRef");
                if (!contactWithGroupInfo.equals(contactWithGroupExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "ContactWithGroupCrossRef(com.cysadex.contacts.model.local.ContactWithGroupCrossRef).\n Expected:\n" + contactWithGroupInfo + "\n Found:\n" + contactWithGroupExisting);
                }
                HashMap displayContactColumns = new HashMap(10);
                displayContactColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                displayContactColumns.put("groupId", new TableInfo.Column("groupId", "INTEGER", false, 0, null, 1));
                displayContactColumns.put("displayName", new TableInfo.Column("displayName", "TEXT", true, 0, null, 1));
                displayContactColumns.put("displayNameNormalized", new TableInfo.Column("displayNameNormalized", "TEXT", true, 0, null, 1));
                displayContactColumns.put("hasPhoneNumber", new TableInfo.Column("hasPhoneNumber", "INTEGER", true, 0, null, 1));
                displayContactColumns.put("hasChatAddress", new TableInfo.Column("hasChatAddress", "INTEGER", true, 0, null, 1));
                displayContactColumns.put("isMergedContact", new TableInfo.Column("isMergedContact", "INTEGER", true, 0, null, 1));
                displayContactColumns.put("isFavourite", new TableInfo.Column("isFavourite", "INTEGER", true, 0, null, 1));
                displayContactColumns.put("lastUpdated", new TableInfo.Column("lastUpdated", "TEXT", true, 0, null, 1));
                displayContactColumns.put("androidRawContactId", new TableInfo.Column("androidRawContactId", "INTEGER", false, 0, null, 1));
                HashSet displayContactForeignKeys = new HashSet(1);
                // The ForeignKey arguments are the parent table, the ON DELETE action, the ON
                // UPDATE action, the child columns and the parent columns. Here the expectation is
                // DisplayContact.groupId → GroupContact.groupContactId with cascade on delete and
                // no action on update.
                displayContactForeignKeys.add(new TableInfo.ForeignKey("GroupContact", "CASCADE", "NO ACTION", Arrays.asList("groupId"), Arrays.asList("groupContactId")));
                HashSet displayContactIndices = new HashSet(2);
                displayContactIndices.add(new TableInfo.Index("index_DisplayContact_id", false, Arrays.asList("id")));
                displayContactIndices.add(new TableInfo.Index("index_DisplayContact_groupId", false, Arrays.asList("groupId")));
                TableInfo displayContactInfo = new TableInfo("DisplayContact", displayContactColumns, displayContactForeignKeys, displayContactIndices);
                TableInfo displayContactExisting = TableInfo.read(db, "DisplayContact");
                if (!displayContactInfo.equals(displayContactExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "DisplayContact(com.cysadex.contacts.model.local.DisplayContact).\n Expected:\n" + displayContactInfo + "\n Found:\n" + displayContactExisting);
                }
                // FTS tables are checked differently. The expected value is the set of indexed
                // column names plus the exact CREATE VIRTUAL TABLE text, which is compared with
                // what is read back from the file. That text must therefore match createAllTables
                // character for character.
                HashSet displayContactFtsColumns = new HashSet(2);
                displayContactFtsColumns.add("id");
                displayContactFtsColumns.add("displayNameNormalized");
                FtsTableInfo displayContactFtsInfo = new FtsTableInfo("DisplayContactFts", displayContactFtsColumns, "CREATE VIRTUAL TABLE IF NOT EXISTS `DisplayContactFts` USING FTS4(`id` TEXT NOT NULL, `displayNameNormalized` TEXT NOT NULL, content=`DisplayContact`)");
                FtsTableInfo displayContactFtsExisting = FtsTableInfo.read(db, "DisplayContactFts");
                if (!displayContactFtsInfo.equals(displayContactFtsExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "DisplayContactFts(com.cysadex.contacts.model.local.DisplayContactFts).\n Expected:\n" + displayContactFtsInfo + "\n Found:\n" + displayContactFtsExisting);
                }
                HashMap favouritesColumns = new HashMap(10);
                favouritesColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                favouritesColumns.put("contactId", new TableInfo.Column("contactId", "INTEGER", false, 0, null, 1));
                favouritesColumns.put("presence", new TableInfo.Column("presence", "TEXT", false, 0, null, 1));
                favouritesColumns.put("lookupUri", new TableInfo.Column("lookupUri", "TEXT", false, 0, null, 1));
                favouritesColumns.put("jid", new TableInfo.Column("jid", "TEXT", false, 0, null, 1));
                favouritesColumns.put("isGroupContact", new TableInfo.Column("isGroupContact", "INTEGER", true, 0, null, 1));
                favouritesColumns.put("group_name", new TableInfo.Column("group_name", "TEXT", false, 0, null, 1));
                favouritesColumns.put("groupId", new TableInfo.Column("groupId", "INTEGER", false, 0, null, 1));
                favouritesColumns.put("presence_level", new TableInfo.Column("presence_level", "INTEGER", false, 0, null, 1));
                // id is expected as the key column (position 1) even though it is declared last in
                // the table. Column order in the map does not affect the comparison.
                favouritesColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                TableInfo favouritesInfo = new TableInfo("favourites", favouritesColumns, new HashSet(0), new HashSet(0));
                TableInfo favouritesExisting = TableInfo.read(db, "favourites");
                if (!favouritesInfo.equals(favouritesExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "favourites(com.cysadex.favourites.db.model.Favourite).\n Expected:\n" + favouritesInfo + "\n Found:\n" + favouritesExisting);
                }
                HashMap groupContactColumns = new HashMap(3);
                // groupContactId is the key column that DisplayContact's foreign key points to, so
                // a change here must be mirrored in the displayContactForeignKeys entry.
                groupContactColumns.put("groupContactId", new TableInfo.Column("groupContactId", "INTEGER", true, 1, null, 1));
                groupContactColumns.put("groupName", new TableInfo.Column("groupName", "TEXT", true, 0, null, 1));
                groupContactColumns.put("membersCount", new TableInfo.Column("membersCount", "INTEGER", true, 0, null, 1));
                HashSet groupContactForeignKeys = new HashSet(0);
                HashSet groupContactIndices = new HashSet(1);
                groupContactIndices.add(new TableInfo.Index("index_GroupContact_groupContactId", false, Arrays.asList("groupContactId")));
                TableInfo groupContactInfo = new TableInfo("GroupContact", groupContactColumns, groupContactForeignKeys, groupContactIndices);
                TableInfo groupContactExisting = TableInfo.read(db, "GroupContact");
                if (!groupContactInfo.equals(groupContactExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "GroupContact(com.cysadex.contacts.model.local.GroupContact).\n Expected:\n" + groupContactInfo + "\n Found:\n" + groupContactExisting);
                }
                HashMap mlhgsColumns = new HashMap(8);
                // name is the single key column for mlhgs.
                mlhgsColumns.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, 1));
                mlhgsColumns.put("group_type", new TableInfo.Column("group_type", "TEXT", true, 0, null, 1));
                mlhgsColumns.put("department", new TableInfo.Column("department", "TEXT", true, 0, null, 1));
                mlhgsColumns.put("logged_in", new TableInfo.Column("logged_in", "INTEGER", true, 0, null, 1));
                mlhgsColumns.put("login_logout_supported", new TableInfo.Column("login_logout_supported", "INTEGER", true, 0, null, 1));
                mlhgsColumns.put("number_of_members", new TableInfo.Column("number_of_members", "INTEGER", true, 0, null, 1));
                mlhgsColumns.put("number_of_logged_in_members", new TableInfo.Column("number_of_logged_in_members", "INTEGER", true, 0, null, 1));
                mlhgsColumns.put("is_enabled", new TableInfo.Column("is_enabled", "INTEGER", true, 0, null, 1));
                TableInfo mlhgsInfo = new TableInfo("mlhgs", mlhgsColumns, new HashSet(0), new HashSet(0));
                TableInfo mlhgsExisting = TableInfo.read(db, "mlhgs");
                if (!mlhgsInfo.equals(mlhgsExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "mlhgs(com.cysadex.settings.mlhg.callgroups.Mlhg).\n Expected:\n" + mlhgsInfo + "\n Found:\n" + mlhgsExisting);
                }
                HashMap mlhgMembersColumns = new HashMap(8);
                // group_name and member_directory_number form a two-part key in that order. One
                // directory number can then appear under several groups but only once within each.
                mlhgMembersColumns.put("group_name", new TableInfo.Column("group_name", "TEXT", true, 1, null, 1));
                mlhgMembersColumns.put("member_directory_number", new TableInfo.Column("member_directory_number", "TEXT", true, 2, null, 1));
                mlhgMembersColumns.put("login_logout_supported", new TableInfo.Column("login_logout_supported", "INTEGER", true, 0, null, 1));
                mlhgMembersColumns.put("logged_in", new TableInfo.Column("logged_in", "INTEGER", true, 0, null, 1));
                mlhgMembersColumns.put("subscriber_type", new TableInfo.Column("subscriber_type", "TEXT", true, 0, null, 1));
                mlhgMembersColumns.put("intercom_dialing_Code", new TableInfo.Column("intercom_dialing_Code", "TEXT", false, 0, null, 1));
                mlhgMembersColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                mlhgMembersColumns.put("department", new TableInfo.Column("department", "TEXT", true, 0, null, 1));
                TableInfo mlhgMembersInfo = new TableInfo("mlhg_members", mlhgMembersColumns, new HashSet(0), new HashSet(0));
                TableInfo mlhgMembersExisting = TableInfo.read(db, "mlhg_members");
                if (!mlhgMembersInfo.equals(mlhgMembersExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "mlhg_members(com.cysadex.settings.mlhg.groupmembers.MlhgMember).\n Expected:\n" + mlhgMembersInfo + "\n Found:\n" + mlhgMembersExisting);
                }
                HashMap presenceWithGroupColumns = new HashMap(2);
                // Same two-part key layout as ContactWithGroupCrossRef, with presenceId as the
                // second key column and indexed on its own for lookups by presence.
                presenceWithGroupColumns.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 1, null, 1));
                presenceWithGroupColumns.put("presenceId", new TableInfo.Column("presenceId", "TEXT", true, 2, null, 1));
                HashSet presenceWithGroupForeignKeys = new HashSet(0);
                HashSet presenceWithGroupIndices = new HashSet(1);
                presenceWithGroupIndices.add(new TableInfo.Index("index_PresenceWithGroupCrossRef_presenceId", false, Arrays.asList("presenceId")));
                TableInfo presenceWithGroupInfo = new TableInfo("PresenceWithGroupCrossRef", presenceWithGroupColumns, presenceWithGroupForeignKeys, presenceWithGroupIndices);
                TableInfo presenceWithGroupExisting = TableInfo.read(db, "PresenceWithGroupCrossRef");
                if (!presenceWithGroupInfo.equals(presenceWithGroupExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "PresenceWithGroupCrossRef(com.cysadex.contacts.model.local.PresenceWithGroupCrossRef).\n Expected:\n" + presenceWithGroupInfo + "\n Found:\n" + presenceWithGroupExisting);
                }
                // The map is sized for the thirteen key and metadata columns plus the contact
                // detail columns. Every entry must mirror the RawContact CREATE statement exactly,
                // including nullability.
                HashMap rawContactColumns = new HashMap(35);
                rawContactColumns.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
                rawContactColumns.put("serverUid", new TableInfo.Column("serverUid", "TEXT", false, 0, null, 1));
                rawContactColumns.put("displayContactId", new TableInfo.Column("displayContactId", "TEXT", false, 0, null, 1));
                rawContactColumns.put("contactGroupId", new TableInfo.Column("contactGroupId", "INTEGER", false, 0, null, 1));
                rawContactColumns.put("nativeContactRawId", new TableInfo.Column("nativeContactRawId", "INTEGER", false, 0, null, 1));
                rawContactColumns.put("contactType", new TableInfo.Column("contactType", "TEXT", true, 0, null, 1));
                rawContactColumns.put("dataHash", new TableInfo.Column("dataHash", "TEXT", false, 0, null, 1));
                rawContactColumns.put("contactSourceAccount", new TableInfo.Column("contactSourceAccount", "TEXT", true, 0, null, 1));
                rawContactColumns.put("isAdditionalNumber", new TableInfo.Column("isAdditionalNumber", "INTEGER", true, 0, null, 1));
                rawContactColumns.put("isLargeBGContact", new TableInfo.Column("isLargeBGContact", "INTEGER", true, 0, null, 1));
                rawContactColumns.put("isLinked", new TableInfo.Column("isLinked", "INTEGER", true, 0, null, 1));
                rawContactColumns.put("isPrimaryContact", new TableInfo.Column("isPrimaryContact", "INTEGER", true, 0, null, 1));
                rawContactColumns.put("updatedFromServer", new TableInfo.Column("updatedFromServer", "TEXT", false, 0, null, 1));
                rawContactColumns.put("lastUpdated", new TableInfo.Column("lastUpdated", "TEXT", true, 0, null, 1));
                rawContactColumns.put("directoryNumber", new TableInfo.Column("directoryNumber", "TEXT", false, 0, null, 1));
                rawContactColumns.put("givenName", new TableInfo.Column("givenName", "TEXT", false, 0, null, 1));
                rawContactColumns.put("familyName", new TableInfo.Column("familyName", "TEXT", false, 0, null, 1));
                rawContactColumns.put("chatAddress", new TableInfo.Column("chatAddress", "TEXT", false, 0, null, 1));
                rawContactColumns.put("sms", new TableInfo.Column("sms", "TEXT", false, 0, null, 1));
                rawContactColumns.put("preferredEmail", new TableInfo.Column("preferredEmail", "TEXT", false, 0, null, 1));
                rawContactColumns.put("email1", new TableInfo.Column("email1", "TEXT", false, 0, null, 1));
                rawContactColumns.put("email2", new TableInfo.Column("email2", "TEXT", false, 0, null, 1));
                rawContactColumns.put("otherPhone", new TableInfo.Column("otherPhone", "TEXT", false, 0, null, 1));
                rawContactColumns.put("fax", new TableInfo.Column("fax", "TEXT", false, 0, null, 1));
                rawContactColumns.put("cellPhone", new TableInfo.Column("cellPhone", "TEXT", false, 0, null, 1));
                rawContactColumns.put("workPhone", new TableInfo.Column("workPhone", "TEXT", false, 0, null, 1));
                rawContactColumns.put("homePhone", new TableInfo.Column("homePhone", "TEXT", false, 0, null, 1));
                rawContactColumns.put("preferredPhone", new TableInfo.Column("preferredPhone", "TEXT", false, 0, null, 1));
                rawContactColumns.put("organization", new TableInfo.Column("organization", "TEXT", false, 0, null, 1));
                rawContactColumns.put("jobTitle", new TableInfo.Column("jobTitle", "TEXT", false, 0, null, 1));
                rawContactColumns.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, 1));
                rawContactColumns.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, 1));
                rawContactColumns.put("photo", new TableInfo.Column("photo", "BLOB", false, 0, null, 1));
                rawContactColumns.put("photoHash", new TableInfo.Column("photoHash", "TEXT", false, 0, null, 1));
                rawContactColumns.put("isPhotoResolved", new TableInfo.Column("isPhotoResolved", "INTEGER", true, 0, null, 1));
                HashSet rawContactForeignKeys = new HashSet(1);
                // Expects RawContact.contactGroupId → ContactGroup.id with cascade on delete,
                // matching the clause in createAllTables.
                rawContactForeignKeys.add(new TableInfo.ForeignKey("ContactGroup", "CASCADE", "NO ACTION", Arrays.asList("contactGroupId"), Arrays.asList("id")));
                // The set must hold all six indices with their exact names. An index added to the
                // table without being listed here, or the reverse, fails validation.
                HashSet rawContactIndices = new HashSet(6);
                rawContactIndices.add(new TableInfo.Index("index_RawContact_contactGroupId", false, Arrays.asList("contactGroupId")));
                rawContactIndices.add(new TableInfo.Index("index_RawContact_uid", false, Arrays.asList("uid")));
                rawContactIndices.add(new TableInfo.Index("index_RawContact_displayContactId", false, Arrays.asList("displayContactId")));
                rawContactIndices.add(new TableInfo.Index("index_RawContact_chatAddress", false, Arrays.asList("chatAddress")));
                rawContactIndices.add(new TableInfo.Index("index_RawContact_contactType", false, Arrays.asList("contactType")));
                rawContactIndices.add(new TableInfo.Index("index_RawContact_serverUid", false, Arrays.asList("serverUid")));
                TableInfo rawContactInfo = new TableInfo("RawContact", rawContactColumns, rawContactForeignKeys, rawContactIndices);
                TableInfo rawContactExisting = TableInfo.read(db, "RawContact");
                if (!rawContactInfo.equals(rawContactExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "RawContact(com.cysadex.contacts.model.local.RawContact).\n Expected:\n" + rawContactInfo + "\n Found:\n" + rawContactExisting);
                }
                HashMap rawCosColumns = new HashMap(29);
                rawCosColumns.put("isVoicemailAllowed", new TableInfo.Column("isVoicemailAllowed", "INTEGER", true, 0, null, 1));
                rawCosColumns.put("isVoicemailTranscriptionAllowed", new TableInfo.Column("isVoicemailTranscriptionAllowed", "INTEGER", true, 0, null, 1));
                rawCosColumns.put("isMessageCachingAllowed", new TableInfo.Column("isMessageCachingAllowed", "INTEGER", true, 0, null, 1));
                rawCosColumns.put("isTrashAllowed", new TableInfo.Column("isTrashAllowed", "INTEGER", true, 0, null, 1));
                rawCosColumns.put("isFaxesAllowed", new TableInfo.Column("isFaxesAllowed", "INTEGER", true, 0, null, 1));
                rawCosColumns.put("isBCMAllowed", new TableInfo.Column("isBCMAllowed", "INTEGER", true, 0, null, 1));
                rawCosColumns.put("isECMAllowed", new TableInfo.Column("isECMAllowed", "INTEGER", true, 0, null, 1));
                rawCosColumns.put("isICMAllowed", new TableInfo.Column("isICMAllowed", "INTEGER", true, 0, null, 1));
                rawCosColumns.put("isPhoneRemoteAllowed", new TableInfo.Column("isPhoneRemoteAllowed", "INTEGER", true, 0, null, 1));
                rawCosColumns.put("isContactsTabAllowed", new TableInfo.Column("isContactsTabAllowed", "INTEGER", true, 0, null, 1));
                rawCosColumns.put("isContactsIntegrationAllowed", new TableInfo.Column("isContactsIntegrationAllowed", "INTEGER", true, 0, null, 1));
                rawCosColumns.put("isVoipAllowed", new TableInfo.Column("isVoipAllowed", "INTEGER", true, 0, null, 1));
                rawCosColumns.put("isNativeVoiceAllowed", new TableInfo.Column("isNativeVoiceAllowed", "INTEGER", true, 0, null, 1));
                rawCosColumns.put("isVideoCallAllowed", new TableInfo.Column("isVideoCallAllowed", "INTEGER", true, 0, null, 1));
                rawCosColumns.put("useNetworkCallHistory", new TableInfo.Column("useNetworkCallHistory", "INTEGER", true, 0, null, 1));
                rawCosColumns.put("isIMAllowed", new TableInfo.Column("isIMAllowed", "INTEGER", true, 0, null, 1));
                rawCosColumns.put("isGroupIMAllowed", new TableInfo.Column("isGroupIMAllowed", "INTEGER", true, 0, null, 1));
                rawCosColumns.put("isIntegratedSmsAllowed", new TableInfo.Column("isIntegratedSmsAllowed", "INTEGER", true, 0, null, 1));
                rawCosColumns.put("isCallJumpAllowed", new TableInfo.Column("isCallJumpAllowed", "INTEGER", true, 0, null, 1));
                rawCosColumns.put("isPushToCellAllowed", new TableInfo.Column("isPushToCellAllowed", "INTEGER", true, 0, null, 1));
                rawCosColumns.put("isAttendedCallTransferAllowed", new TableInfo.Column("isAttendedCallTransferAllowed", "INTEGER", true, 0, null, 1));
                rawCosColumns.put("isCallHoldAllowed", new TableInfo.Column("isCallHoldAllowed", "INTEGER", true, 0, null, 1));
                rawCosColumns.put("isThreeWayCallingAllowed", new TableInfo.Column("isThreeWayCallingAllowed", "INTEGER", true, 0, null, 1));
                rawCosColumns.put("isMeetingAllowed", new TableInfo.Column("isMeetingAllowed", "INTEGER", true, 0, null, 1));
                rawCosColumns.put("supportOver10kLines", new TableInfo.Column("supportOver10kLines", "INTEGER", true, 0, null, 1));
                rawCosColumns.put("maxNumContacts", new TableInfo.Column("maxNumContacts", "INTEGER", true, 0, null, 1));
                rawCosColumns.put("maxVoicemailLengthSeconds", new TableInfo.Column("maxVoicemailLengthSeconds", "INTEGER", true, 0, null, 1));
                rawCosColumns.put("externalLineCode", new TableInfo.Column("externalLineCode", "TEXT", false, 0, null, 1));
                // key is the only primary key column, so RawCos is expected to hold one row per
                // key value.
                rawCosColumns.put("key", new TableInfo.Column("key", "INTEGER", true, 1, null, 1));
                TableInfo rawCosInfo = new TableInfo("RawCos", rawCosColumns, new HashSet(0), new HashSet(0));
                TableInfo rawCosExisting = TableInfo.read(db, "RawCos");
                // The last table's check is inverted. Reaching this point means every earlier
                // table matched, so a match here returns a successful result with no message.
                if (rawCosInfo.equals(rawCosExisting)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                // Only RawCos can still mismatch at this point, so the failure message names that
                // table alone.
                return new RoomOpenHelper.ValidationResult(false, "RawCos(com.cysadex.config.cos.RawCos).\n Expected:\n" + rawCosInfo + "\n Found:\n" + rawCosExisting);
            }
        }, "2dcc07c96b910b310879a39883481a5d", "fbf0cc7e28cb074d82fd3cce22983485");
        // The context and file name come from the configuration that Room's builder assembled.
        Context context = configuration.context;
        String name = configuration.name;
        // Fails before any helper is built when no context is present, because the platform helper
        // cannot open a file without one.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The RoomOpenHelper is passed as the platform callback, so its create, upgrade and open
        // hooks run whenever the factory's helper opens the file. A null name is passed through as
        // is, which the platform helper treats as an in-memory database.
        SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(openHelper).build();
        // The factory from the configuration builds the real helper, so the storage engine can be
        // changed through configuration without touching this class.
        return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    /**
     * Empties every table while keeping the schema, then shrinks the file. It throws when called
     * on the main thread.
     */
    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        super.assertNotMainThread();
        // Opening the writable database here may itself trigger create or migration through the
        // delegate before any rows are deleted.
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // All deletes run in one transaction, so a failure partway through rolls back to the
            // full data set instead of leaving some tables empty.
            super.beginTransaction();
            // Defers foreign key checks to commit time, so deleting parent tables such as
            // GroupContact and ContactGroup before their children cannot fail midway. By commit
            // every table is empty, so no reference is left to violate.
            db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            // The list must name every table from createAllTables. A table left out would keep its
            // rows after clearing. DisplayContactFts is emptied directly as well, on top of
            // whatever the delete triggers remove.
            for (String table : new String[]{"AdditionalIdentityModel", "ContactGroup", "ContactPresence", "ContactWithGroupCrossRef", "DisplayContact", "DisplayContactFts", "favourites", "GroupContact", "mlhgs", "mlhg_members", "PresenceWithGroupCrossRef", "RawContact", "RawCos"}) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            // Marks the transaction for commit. If any delete throws first, endTransaction in the
            // finally block rolls everything back.
            super.setTransactionSuccessful();
        } finally {
            // Ends the transaction on both success and failure, so the connection is never left
            // holding an open transaction.
            super.endTransaction();
            // Forces a full write-ahead-log checkpoint so the deletions reach the main file before
            // it is compacted. The returned cursor is closed at once because only the side effect
            // matters.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction. When this call was nested in a caller's
            // outer transaction, that transaction is still open here, so the vacuum is skipped.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Tells Room which type converters each DAO needs. Every one of the twelve DAO types maps to
     * an empty list, so none of them relies on a converter. A DAO type added to this database
     * would need its own entry here.
     */
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        int i = DisplayContactDaoImpl.DEFAULT_INDEX;
        HashMap typeConvertersMap = new HashMap();
        // Keys are the declared DAO types, such as IdentityDao and FavouritesDaoBase, not the
        // classes created in the getters.
        typeConvertersMap.put(IdentityDao.class, Collections.emptyList());
        typeConvertersMap.put(RawCosDao.class, Collections.emptyList());
        typeConvertersMap.put(GroupContactDao.class, Collections.emptyList());
        typeConvertersMap.put(ContactGroupCrossRefDao.class, Collections.emptyList());
        typeConvertersMap.put(DisplayContactDao.class, Collections.emptyList());
        typeConvertersMap.put(FavouritesDaoBase.class, Collections.emptyList());
        typeConvertersMap.put(ContactGroupDao.class, Collections.emptyList());
        typeConvertersMap.put(MlhgDao.class, Collections.emptyList());
        typeConvertersMap.put(MlhgMembersDao.class, Collections.emptyList());
        typeConvertersMap.put(PresenceWithGroupCrossRefDao.class, Collections.emptyList());
        typeConvertersMap.put(RawContactDao.class, Collections.emptyList());
        typeConvertersMap.put(ContactPresenceDao.class, Collections.emptyList());
        return typeConvertersMap;
    }

    /**
     * Lazy, thread-shared creation using double-checked locking. A non-null volatile field is
     * returned without locking. Otherwise the lock on this database is taken and the field is
     * checked again, so two racing threads still build only one AdditionalIdentityDaoImpl. The
     * same pattern repeats in every getter below.
     */
    @Override // com.cysadex.database.AppDatabase
    public IdentityDao getAdditionalIdentityDao() {
        IdentityDao additionalIdentityDao;
        // Fast path: once the DAO exists, callers skip the lock entirely.
        if (this.additionalIdentityDao != null) {
            return this.additionalIdentityDao;
        }
        // Only callers that saw null reach the lock. The second check inside stops a thread that
        // waited on the lock from replacing a DAO another thread has just built.
        synchronized (this) {
            if (this.additionalIdentityDao == null) {
                this.additionalIdentityDao = new AdditionalIdentityDaoImpl(this);
            }
            // The value is copied to a local inside the lock, so the return does not reread the
            // volatile field.
            additionalIdentityDao = this.additionalIdentityDao;
        }
        return additionalIdentityDao;
    }

    /**
     * Builds at most one RawCosDaoImpl and caches it in cosDao, using the same double-checked
     * locking as getAdditionalIdentityDao.
     */
    @Override // com.cysadex.database.AppDatabase
    public RawCosDao getRawCosDao() {
        RawCosDao rawCosDao;
        if (this.cosDao != null) {
            return this.cosDao;
        }
        synchronized (this) {
            if (this.cosDao == null) {
                this.cosDao = new RawCosDaoImpl(this);
            }
            rawCosDao = this.cosDao;
        }
        return rawCosDao;
    }

    /**
     * Builds at most one GroupContactDaoImpl for this database and returns the cached one after
     * that.
     */
    @Override // com.cysadex.database.AppDatabase
    public GroupContactDao getGroupContactDao() {
        GroupContactDao groupContactDao;
        if (this.groupContactDao != null) {
            return this.groupContactDao;
        }
        synchronized (this) {
            if (this.groupContactDao == null) {
                this.groupContactDao = new GroupContactDaoImpl(this);
            }
            groupContactDao = this.groupContactDao;
        }
        return groupContactDao;
    }

    /**
     * Builds at most one ContactGroupCrossRefDaoImpl, stored in contactWithGroupCrossRefDao.
     */
    @Override // com.cysadex.database.AppDatabase
    public ContactGroupCrossRefDao getContactWithGroupCrossRefDao() {
        ContactGroupCrossRefDao contactGroupCrossRefDao;
        if (this.contactWithGroupCrossRefDao != null) {
            return this.contactWithGroupCrossRefDao;
        }
        synchronized (this) {
            if (this.contactWithGroupCrossRefDao == null) {
                this.contactWithGroupCrossRefDao = new ContactGroupCrossRefDaoImpl(this);
            }
            contactGroupCrossRefDao = this.contactWithGroupCrossRefDao;
        }
        return contactGroupCrossRefDao;
    }

    /**
     * Builds at most one DisplayContactDaoImpl for this database and returns that shared instance
     * on every call.
     */
    @Override // com.cysadex.database.AppDatabase
    public DisplayContactDao getDisplayContactDao() {
        DisplayContactDao displayContactDao;
        if (this.displayContactDao != null) {
            return this.displayContactDao;
        }
        synchronized (this) {
            if (this.displayContactDao == null) {
                this.displayContactDao = new DisplayContactDaoImpl(this);
            }
            displayContactDao = this.displayContactDao;
        }
        return displayContactDao;
    }

    /**
     * Builds a FavouritesDao the first time but returns it as FavouritesDaoBase, the type this
     * database declares.
     */
    @Override // com.cysadex.database.AppDatabase
    public FavouritesDaoBase getFavouritesDao() {
        FavouritesDaoBase favouritesDao;
        if (this.favouritesDao != null) {
            return this.favouritesDao;
        }
        synchronized (this) {
            if (this.favouritesDao == null) {
                this.favouritesDao = new FavouritesDao(this);
            }
            favouritesDao = this.favouritesDao;
        }
        return favouritesDao;
    }

    /**
     * Creates ContactGroupDao directly as the concrete class and caches it like the other DAOs.
     */
    @Override // com.cysadex.database.AppDatabase
    public ContactGroupDao getContactGroupDao() {
        ContactGroupDao contactGroupDao;
        if (this.contactGroupDao != null) {
            return this.contactGroupDao;
        }
        synchronized (this) {
            if (this.contactGroupDao == null) {
                this.contactGroupDao = new ContactGroupDao(this);
            }
            contactGroupDao = this.contactGroupDao;
        }
        return contactGroupDao;
    }

    /**
     * Builds a MemberDao the first time and returns it as MlhgMembersDao.
     */
    @Override // com.cysadex.database.AppDatabase
    public MlhgMembersDao getMlhgMemberDao() {
        MlhgMembersDao mlhgMembersDao;
        if (this.mlhgMemberDao != null) {
            return this.mlhgMemberDao;
        }
        synchronized (this) {
            if (this.mlhgMemberDao == null) {
                this.mlhgMemberDao = new MemberDao(this);
            }
            mlhgMembersDao = this.mlhgMemberDao;
        }
        return mlhgMembersDao;
    }

    /**
     * Builds a HuntGroupDao the first time and returns it as MlhgDao.
     */
    @Override // com.cysadex.database.AppDatabase
    public MlhgDao getMlhgDao() {
        MlhgDao mlhgDao;
        if (this.mlhgDao != null) {
            return this.mlhgDao;
        }
        synchronized (this) {
            if (this.mlhgDao == null) {
                this.mlhgDao = new HuntGroupDao(this);
            }
            mlhgDao = this.mlhgDao;
        }
        return mlhgDao;
    }

    /**
     * Builds at most one PresenceWithGroupCrossRefDaoImpl for this database.
     */
    @Override // com.cysadex.database.AppDatabase
    public PresenceWithGroupCrossRefDao getPresenceWithGroupCrossRefDao() {
        PresenceWithGroupCrossRefDao presenceWithGroupCrossRefDao;
        if (this.presenceWithGroupCrossRefDao != null) {
            return this.presenceWithGroupCrossRefDao;
        }
        synchronized (this) {
            if (this.presenceWithGroupCrossRefDao == null) {
                this.presenceWithGroupCrossRefDao = new PresenceWithGroupCrossRefDaoImpl(this);
            }
            presenceWithGroupCrossRefDao = this.presenceWithGroupCrossRefDao;
        }
        return presenceWithGroupCrossRefDao;
    }

    /**
     * Builds a RawContactRoomDao the first time and returns it as RawContactDao.
     */
    @Override // com.cysadex.database.AppDatabase
    public RawContactDao getRawContactDao() {
        RawContactDao rawContactDao;
        if (this.rawContactDao != null) {
            return this.rawContactDao;
        }
        synchronized (this) {
            if (this.rawContactDao == null) {
                this.rawContactDao = new RawContactRoomDao(this);
            }
            rawContactDao = this.rawContactDao;
        }
        return rawContactDao;
    }

    /**
     * Builds at most one ContactPresenceDaoImpl. Like every getter here, the instance lives as
     * long as this database object and is shared by all its callers.
     */
    @Override // com.cysadex.database.AppDatabase
    public ContactPresenceDao getContactPresenceDao() {
        ContactPresenceDao contactPresenceDao;
        if (this.contactPresenceDao != null) {
            return this.contactPresenceDao;
        }
        synchronized (this) {
            if (this.contactPresenceDao == null) {
                this.contactPresenceDao = new ContactPresenceDaoImpl(this);
            }
            contactPresenceDao = this.contactPresenceDao;
        }
        return contactPresenceDao;
    }
}
