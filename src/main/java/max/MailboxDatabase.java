/*
 * Reference-counts access to the mailbox SQLite database. The first open() gets a writable
 * database from MailboxOpenHelper and compiles five reusable statements; the close() that brings
 * the count back to zero closes them, resets the cached mailbox markers and closes the database.
 * Each open() must be paired with one close(). Both are synchronized, so the count and statement
 * fields change under the instance lock.
 */
package max;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.io.Closeable;
import java.util.Arrays;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class MailboxDatabase implements Closeable {
    public static final AppLog2 LOG = new AppLog2(MailboxDatabase.class);
    /**
     * Finds a message _id by folder and commportal_id.
     */
    public SQLiteStatement closeStatement;
    /**
     * Counts unread messages in folder 1 that are neither deleted nor undeleted.
     */
    public SQLiteStatement countStatement;
    public SQLiteDatabase db;
    public final MailboxOpenHelper dbHelper;
    public boolean cacheValid;
    public int lastMailboxId;
    public SQLiteStatement notifyStatement;
    /**
     * open() calls not yet matched by close(); the database is live while this is above zero.
     */
    public int openCount;
    /**
     * Sets read on one message only if the client has not changed it, no command is outstanding,
     * and read still equals the expected old value.
     */
    public SQLiteStatement updateReadStatement;
    /**
     * Has no WHERE clause, so it stamps every mailbox row.
     */
    public SQLiteStatement viewedStatement;

    /** The call_list table, as MailboxOpenHelper creates it. */
    public static final class CallListEntry {
        /**
         * Arrays.asList gives a fixed-size list: set works but add and remove throw.
         */
        public static final List<String> callListColumns = Arrays.asList("_id", "mailbox_id", "type", "datetime",
                "timezone", "duration", "dn", "dn_dial", "cp_name", "cp_message_id", "data", "is_server");
    }

    public MailboxDatabase(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.dbHelper = new MailboxOpenHelper(context);
        this.lastMailboxId = -1;
    }

    /**
     * Throws through the Kotlin intrinsic before the first open(); after the last close() it still
     * returns the closed database.
     */
    public final SQLiteDatabase getDatabase() {
        SQLiteDatabase database = this.db;
        if (database != null) {
            return database;
        }
        Intrinsics.throwUninitializedPropertyAccessException("db");
        throw null;
    }

    public final synchronized void open() {
        int previousCount = this.openCount;
        this.openCount = previousCount + 1;
        // Only the first of nested opens does the work; open, open, close leaves the count at 1
        // and the database usable.
        if (previousCount == 0) {
            LOG.info("Open database for writing");
            SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
            Intrinsics.checkNotNullExpressionValue(writableDatabase, "dbHelper.writableDatabase");
            Intrinsics.checkNotNullParameter(writableDatabase, "<set-?>");
            this.db = writableDatabase;
            this.closeStatement = getDatabase().compileStatement("SELECT _id FROM messages WHERE (folder=?)AND(commportal_id=?)");
            this.updateReadStatement = getDatabase().compileStatement("UPDATE messages SET read=? WHERE (_id=?)AND(client_changed_read=0)AND(cmd_outstanding=0)AND(read=?)");
            this.countStatement = getDatabase().compileStatement("SELECT COUNT(_id) FROM messages WHERE (folder=1)AND(deleted=0)AND(undeleted=0)AND(read=0)");
            this.notifyStatement = getDatabase().compileStatement("SELECT notify_when FROM mailboxes");
            this.viewedStatement = getDatabase().compileStatement("UPDATE mailboxes SET last_viewed=CURRENT_TIMESTAMP");
        }
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public synchronized void close() {
        int remaining = this.openCount - 1;
        this.openCount = remaining;
        // After two opens, only the second close releases the statements and the database.
        if (remaining == 0) {
            LOG.info("Close database");
            SQLiteStatement closeStatement = this.closeStatement;
            if (closeStatement != null) {
                closeStatement.close();
            }
            SQLiteStatement updateReadStatement = this.updateReadStatement;
            if (updateReadStatement != null) {
                updateReadStatement.close();
            }
            SQLiteStatement countStatement = this.countStatement;
            if (countStatement != null) {
                countStatement.close();
            }
            SQLiteStatement notifyStatement = this.notifyStatement;
            if (notifyStatement != null) {
                notifyStatement.close();
            }
            SQLiteStatement viewedStatement = this.viewedStatement;
            if (viewedStatement != null) {
                viewedStatement.close();
            }
            this.closeStatement = null;
            this.updateReadStatement = null;
            this.countStatement = null;
            this.notifyStatement = null;
            this.viewedStatement = null;
            // Returns the mailbox markers to their constructed values so nothing cached carries
            // into the next open cycle.
            this.lastMailboxId = -1;
            this.cacheValid = false;
            // The database is closed last, after the statements compiled from it.
            getDatabase().close();
        }
    }
}
