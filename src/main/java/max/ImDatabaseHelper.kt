/*
 * Builds and resets the SQLite schema of the IM store. onCreate creates the ItemContract item
 * table and its two indexes, then every statement in TABLES, then every statement in VIEWS.
 * onUpgrade and resetTables drop everything by the names in VIEW_NAMES and TABLE_NAMES and rerun
 * onCreate. The companion holds the schema text that both paths share, so these lists must be kept
 * in step with each other.
 */
package max

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.cysadex.im.ItemContract

/**
 * The IM database behind IMProvider: the tables and views that ImUriType names, with the columns
 * that the provider's callers read and write.
 */
class ImDatabaseHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    companion object {
        @JvmField
        val log = AppLog2(ImDatabaseHelper::class.java)

        /**
         * File name of the database that SQLiteOpenHelper opens, or creates, when a database is
         * first requested from this helper.
         */
        const val DATABASE_NAME = "im.db"
        /**
         * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database, and
         * onUpgrade wipes every IM table; a device moving from 2 to 3 keeps no messages, roster
         * entries or group chats.
         */
        const val DATABASE_VERSION = 2

        /**
         * Each statement is a plain CREATE without IF NOT EXISTS, so it throws when the table
         * already exists, and resetTables must drop it first. COLLATE NOCASE makes the JID columns
         * compare case-insensitively, so inserting Roster user Bob@host conflicts with an existing
         * bob@host. ParticipantsTable allows one row for each pair of group chat and participant
         * under the same rule.
         */
        private val TABLES = arrayOf(
            "CREATE TABLE Roster (_id INTEGER PRIMARY KEY AUTOINCREMENT, user TEXT NOT NULL UNIQUE COLLATE NOCASE, " +
                "name TEXT, nick TEXT, status INTEGER DEFAULT 0, type INTEGER DEFAULT 0, presence_type INTEGER DEFAULT 0, " +
                "presence_mode INTEGER DEFAULT 0, presence_status TEXT, entry_type INTEGER DEFAULT 0, avatar BLOB, avatar_hash TEXT)",
            "CREATE TABLE ItemMapTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, remote_jid TEXT NOT NULL COLLATE NOCASE, " +
                "xmpp_id TEXT, smpp_id TEXT)",
            "CREATE TABLE ItemFragmentTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, remote_jid TEXT NOT NULL COLLATE NOCASE, " +
                "item_id TEXT, multipart_id TEXT, part INTEGER, body TEXT, timestamp INTEGER)",
            "CREATE TABLE AttachmentTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, item_id INTEGER NOT NULL, " +
                "external_filename TEXT, mime_type TEXT, file_size INTEGER DEFAULT 0, file_status INTEGER DEFAULT 0, progress INTEGER DEFAULT 0, " +
                "deleted INTEGER DEFAULT 0, text TEXT)",
            "CREATE TABLE GroupChatTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, group_chat_id TEXT NOT NULL UNIQUE COLLATE NOCASE, " +
                "subject_id TEXT, notifications_id INTEGER DEFAULT 0, status INTEGER DEFAULT 0)",
            "CREATE TABLE ParticipantsTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, group_chat_id TEXT NOT NULL COLLATE NOCASE, " +
                "remote_bare_jid_id TEXT NOT NULL COLLATE NOCASE, status_id INTEGER DEFAULT 0, UNIQUE (group_chat_id, remote_bare_jid_id))",
            "CREATE TABLE GroupItemTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, group_chat_id TEXT NOT NULL COLLATE NOCASE, " +
                "type_id INTEGER, participant_jid_id TEXT, object_jid TEXT, acked INTEGER DEFAULT 0, date INTEGER, subject TEXT, msg_id TEXT)",
            "CREATE TABLE GroupContactTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT)",
            "CREATE TABLE GroupContactMemberTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, group_contact_id INTEGER NOT NULL, jid TEXT)"
        )

        /**
         * In LatestItemView, when two items of a conversation share a date, the one with the
         * higher _id wins. The second branch of ConversationListView must give the same 22 columns
         * in the same order as the first. GroupItemTable ids are positive under AUTOINCREMENT, so
         * that branch's negated ids are negative; event 7 appears as _id -7.
         */
        private val VIEWS = arrayOf(
            // Unread (unacked) items of each conversation
            "CREATE VIEW UnackedItemCount AS SELECT conversation_id, COUNT(*) AS count FROM ItemTable " +
                "WHERE acked = 0 AND deleted = 0 GROUP BY conversation_id",
            // The newest item of each conversation
            "CREATE VIEW LatestItemView AS SELECT * FROM ItemTable i WHERE i.deleted = 0 AND i._id = " +
                "(SELECT j._id FROM ItemTable j WHERE j.conversation_id = i.conversation_id AND j.deleted = 0 " +
                "ORDER BY j.date DESC, j._id DESC LIMIT 1)",
            // One row a conversation, in DbColumns.CONVERSATION_COLUMNS: its newest item with its unread count,
            // attachment and group chat; a group chat with no items yet shows its newest group event unless it was left (status 2)
            "CREATE VIEW ConversationListView AS " +
                "SELECT l._id AS _id, l.conversation_id AS conversation_id, IFNULL(u.count, 0) AS count, l.text AS text, " +
                "l.date AS date, l.type AS type, l.delivery_state AS status, l.edited AS edited, l.delivery_report AS delivery_report, " +
                "g.subject_id AS subject_id, g.notifications_id AS notifications_id, g.status AS status_joined, " +
                "NULL AS group_item_subject, NULL AS type_id, l.type AS item_table_type, l.remote_jid AS remote_jid, l.dir AS dir, " +
                "a.file_status AS file_status, a.file_size AS file_size, a.external_filename AS external_filename, " +
                "NULL AS object_jid, l.nick AS nick " +
                "FROM LatestItemView l LEFT JOIN UnackedItemCount u ON u.conversation_id = l.conversation_id " +
                "LEFT JOIN GroupChatTable g ON g.group_chat_id = l.conversation_id " +
                "LEFT JOIN AttachmentTable a ON a.item_id = l._id AND a.deleted = 0 " +
                "UNION ALL " +
                "SELECT -gi._id, g.group_chat_id, 0, NULL, gi.date, NULL, NULL, 0, 0, g.subject_id, g.notifications_id, g.status, " +
                "gi.subject, gi.type_id, NULL, NULL, NULL, NULL, NULL, NULL, gi.object_jid, NULL " +
                "FROM GroupChatTable g JOIN GroupItemTable gi ON gi._id = (SELECT h._id FROM GroupItemTable h " +
                "WHERE h.group_chat_id = g.group_chat_id ORDER BY h.date DESC, h._id DESC LIMIT 1) " +
                "WHERE g.status != 2 AND NOT EXISTS (SELECT 1 FROM ItemTable i WHERE i.conversation_id = g.group_chat_id AND i.deleted = 0)",
            // Each participant of a group chat with its roster name and presence; pending until it joins (status 4)
            "CREATE VIEW ParticipantsView AS SELECT p._id AS _id, p.group_chat_id AS group_chat_id, " +
                "p.remote_bare_jid_id AS remote_bare_jid_id, p.status_id AS status_id, " +
                "CASE WHEN p.status_id = 4 THEN NULL ELSE p.status_id END AS pending, r.name AS name, " +
                "r.presence_type AS presence_type, r.presence_mode AS presence_mode, r.presence_status AS presence_status, " +
                "r.entry_type AS entry_type FROM ParticipantsTable p LEFT JOIN Roster r ON r.user = p.remote_bare_jid_id",
            // Each group chat under its conversation id
            "CREATE VIEW ConversationView AS SELECT _id, group_chat_id AS conversation_id, subject_id, notifications_id, status " +
                "FROM GroupChatTable"
        )

        /**
         * Must name every view in VIEWS, or the view survives resetTables and its CREATE VIEW in
         * onCreate then throws.
         */
        private val VIEW_NAMES = arrayOf("ConversationListView", "LatestItemView", "UnackedItemCount", "ParticipantsView", "ConversationView")
        /**
         * Must name every table in TABLES for the same reason; the item table is dropped
         * separately through ItemContract.
         */
        private val TABLE_NAMES = arrayOf("Roster", "ItemMapTable", "ItemFragmentTable", "AttachmentTable", "GroupChatTable",
            "ParticipantsTable", "GroupItemTable", "GroupContactTable", "GroupContactMemberTable")
    }

    /**
     * Runs inside the transaction that SQLiteOpenHelper opens for creation; if any statement
     * throws, the version is not recorded.
     */
    override fun onCreate(db: SQLiteDatabase) {
        log.info("Create IM database")
        db.execSQL(ItemContract.itemTable.createStatement)
        db.execSQL(ItemContract.remoteJidIndex.createIndexSql())
        db.execSQL(ItemContract.remoteIdIndex.createIndexSql())
        TABLES.forEach { db.execSQL(it) }
        VIEWS.forEach { db.execSQL(it) }
    }

    /**
     * Both version numbers are ignored: an upgrade from any old version rebuilds the schema empty
     * and migrates no rows.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        resetTables(db)
    }

    /** Drops every IM table and view and creates them empty. */
    fun resetTables(db: SQLiteDatabase) {
        // Views are dropped first, before the tables they read. IF EXISTS lets a partly created
        // schema be dropped without error.
        VIEW_NAMES.forEach { db.execSQL("DROP VIEW IF EXISTS $it") }
        TABLE_NAMES.forEach { db.execSQL("DROP TABLE IF EXISTS $it") }
        db.execSQL(ItemContract.remoteJidIndex.dropIndexSql())
        db.execSQL(ItemContract.remoteIdIndex.dropIndexSql())
        db.execSQL(ItemContract.itemTable.dropStatement)
        // Recreating runs the same path as a first install, so the schema after a reset matches
        // that of a new database.
        onCreate(db)
    }

    /**
     * Called after each provider operation. The database stays open for the provider's lifetime:
     * cursors handed out by query still read from it, so nothing is closed here.
     */
    fun release() {
    }
}
