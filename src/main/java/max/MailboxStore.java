package max;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;

import com.cysadex.common.PhoneNumberFormatter;

/**
 * The messages table of the mailbox database: the queries of the message lists and the writes of
 * the sync. Values always go in as bound arguments.
 */
public final class MailboxStore {
    public static final AppLog2 LOG = new AppLog2(MailboxStore.class);

    /** The visible messages of one folder (argument 1), delivery and read reports (type 1) included, newest first. */
    public static String msgListRawQueryString;

    /** The visible messages of two folders (arguments 1 and 2) of any type, newest first. */
    public static String msgListRawQueryStringWithoutType;

    /** The database whose compiled statements (count, read update) this store uses. */
    public final MailboxDatabase statements;
    public final MailboxRepository mailboxRepository;
    public final PhoneNumberFormatter formatter;

    public MailboxStore(MailboxDatabase database, MailboxRepository mailboxRepository, PhoneNumberFormatter formatter) {
        this.statements = database;
        this.mailboxRepository = mailboxRepository;
        this.formatter = formatter;
        if (msgListRawQueryString == null) {
            msgListRawQueryString = "SELECT * FROM messages WHERE (folder=?) AND (deleted=0) AND (undeleted=0)"
                + " ORDER BY date DESC";
            msgListRawQueryStringWithoutType = "SELECT * FROM messages WHERE (folder IN (?,?)) AND (deleted=0)"
                + " AND (undeleted=0) ORDER BY date DESC";
        }
    }

    public final SQLiteDatabase getDatabase() {
        return statements.getDatabase();
    }

    public final Cursor queryMessage(long messageId) {
        return getDatabase().query("messages", null, "_id=?", new String[]{String.valueOf(messageId)},
            null, null, null);
    }

    public final Cursor getMessage(long messageId) {
        return queryMessage(messageId);
    }

    /** Every message row, in the given order (null for the table's order). */
    public final Cursor getAllMessageData(String orderBy) {
        return getDatabase().query("messages", null, null, null, null, null, orderBy);
    }

    public final Cursor queryCommPortalId(long messageId) {
        return getDatabase().query("messages", new String[]{"commportal_id"}, "_id=?",
            new String[]{String.valueOf(messageId)}, null, null, null);
    }

    public final Cursor queryFolders(int folder1, int folder2) {
        return getDatabase().query("messages", null, "folder IN (?,?)",
            new String[]{String.valueOf(folder1), String.valueOf(folder2)}, null, null, "date DESC");
    }

    public final Cursor query(String selection, String[] selectionArgs) {
        return getDatabase().query("messages", null, selection, selectionArgs, null, null, null);
    }

    /**
     * The messages whose read state the user changed to the given value and the server does not know yet: changed
     * here, or still outstanding (a folder-1 row not deleted) after a send that did not complete.
     */
    public final Cursor queryReadChanges(boolean read) {
        return query("((client_changed_read=1) OR ((folder=1) AND (deleted=0) AND (cmd_outstanding=1))) AND (read=?)", new String[]{read ? "1" : "0"});
    }

    public final int updateMessage(long messageId, ContentValues values) {
        return getDatabase().update("messages", values, "_id=?", new String[]{String.valueOf(messageId)});
    }

    public final int updateFolder(int folder, ContentValues values) {
        return getDatabase().update("messages", values, "folder=?", new String[]{String.valueOf(folder)});
    }

    /**
     * The row id of the message with this CommPortal id in the folder. Throws SQLiteDoneException
     * when there is none, so the caller inserts it.
     */
    public final long findOrCreateMessage(int folder, String commPortalId) throws SQLiteDoneException {
        SQLiteStatement statement = statements.closeStatement;
        synchronized (statement) {
            statement.bindLong(1, folder);
            statement.bindString(2, commPortalId);
            try {
                return statement.simpleQueryForLong();
            } finally {
                statement.clearBindings();
            }
        }
    }

    /** Inserts a message seen by this sync; from is its sender's number. */
    public final long insertMessage(ContentValues values, String from) {
        ContentValues row = new ContentValues(values);
        row.put("seen", 1);
        if (from != null && from.length() != 0) {
            putNumbers(row, from);
        }
        return getDatabase().insertOrThrow("messages", null, row);
    }

    /**
     * Takes the server's read state for a message this sync found, unless the user changed it here
     * and the change is not sent yet. notifyWhen is the mailbox's notify_when setting of this sync.
     */
    public final void updateStatus(long messageId, int notifyWhen, boolean read) {
        setRead(messageId, read);
    }

    /** Sets the read state through the database's guarded update statement. */
    public final void setRead(long messageId, boolean read) {
        SQLiteStatement statement = statements.updateReadStatement;
        synchronized (statement) {
            statement.bindLong(1, read ? 1 : 0);
            statement.bindLong(2, messageId);
            statement.bindLong(3, read ? 0 : 1);
            try {
                statement.executeUpdateDelete();
            } finally {
                statement.clearBindings();
            }
        }
    }

    public final void setFrom(long messageId, String from) {
        ContentValues values = new ContentValues(2);
        putNumbers(values, from);
        updateMessage(messageId, values);
    }

    /** The sender's number as dialled (E.164) and as shown. */
    public final void putNumbers(ContentValues values, String from) {
        values.put("dial_number", formatter.formatToE164(from, null));
        values.put("display_number", formatter.formatForDisplay(from));
    }

    public final void setAttribute(long messageId, String column, String value) {
        ContentValues values = new ContentValues(1);
        values.put(column, value);
        updateMessage(messageId, values);
    }

    public final void insertTranscription(long messageId, int status, String text, String richText) {
        ContentValues values = new ContentValues(3);
        values.put("transcription_status", status);
        values.put("text", text);
        values.put("rich_text", richText);
        updateMessage(messageId, values);
    }

    /**
     * Ends a sync of the folder: messages the sync did not see are gone from the server and are
     * removed, unless a local command on them is still outstanding; the rest are unmarked for the
     * next sync.
     */
    public final void refreshFolder(int folder) {
        String[] args = {String.valueOf(folder)};
        int removed = getDatabase().delete("messages", "(folder=?) AND (seen=0) AND (cmd_outstanding=0)", args);
        LOG.info("Removed " + removed + " messages no longer on the server from folder " + folder);
        ContentValues values = new ContentValues(1);
        values.put("seen", 0);
        getDatabase().update("messages", values, "folder=?", args);
    }
}
