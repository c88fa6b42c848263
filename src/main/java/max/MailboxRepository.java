/*
 * Reads and writes the mailbox table and related rows through the database held by
 * MailboxDatabase. Multi-step writes run inside a begin, markTransactionSuccessful, endTransaction
 * sequence, and endTransaction in a finally block rolls back unless success was marked. Four text
 * fields are encoded before storing (stripSecuredValuesFor, updateMailbox) and decoded after
 * reading (getLatestMailboxValues), so the field lists in these methods must stay the same. A
 * coroutine scope on the IO dispatcher, resolved from Koin at construction, is kept for background
 * work.
 */
package max;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import kotlin.LazyThreadSafetyMode;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlin.LazyKt;
import kotlin.Lazy;
import org.koin.core.Koin;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;

public final class MailboxRepository implements KoinComponent {
    public static final AppLog2 LOG = new AppLog2(MailboxRepository.class);
    public final MailboxDatabase dbAdapter;
    public final Lazy databaseLazy;
    public final CoroutineScope scope;

    public MailboxRepository(MailboxDatabase mailboxDatabase) {
        Intrinsics.checkNotNullParameter(mailboxDatabase, "dbAdapter");
        this.dbAdapter = mailboxDatabase;
        // A synchronized lazy, so concurrent first reads resolve the dispatchers only once.
        this.databaseLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new DatabaseLookup(this, null, null));
        // Read immediately, so CoroutineDispatchers must be resolvable when the repository is
        // constructed.
        this.scope = CoroutineScopeKt.CoroutineScope(((CoroutineDispatchers) this.databaseLazy.getValue()).getDispatchers().io());
    }

    public final void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public final void deleteMailbox() {
        LOG.info("Delete mailbox");
        beginTransaction();
        try {
            // A null where clause removes every mailbox row.
            getDatabase().delete("mailboxes", null, null);
            LOG.info("Mailbox deleted successfully");
            AppLog2 appLog = LOG;
            // A where clause of "1" makes delete return the number of rows removed, which is
            // logged, and each table is cleared whole.
            appLog.info("Deleted " + getDatabase().delete("messages", "1", null) + " messages related to previously deleted mailbox");
            appLog.info("Deleted " + getDatabase().delete("call_list", "1", null) + " call logs related to previously deleted mailbox");
            // Reached only if all three deletes succeed; otherwise endTransaction rolls every one
            // of them back.
            markTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public final void endTransaction() {
        getDatabase().endTransaction();
    }

    public final SQLiteDatabase getDatabase() {
        return this.dbAdapter.getDatabase();
    }

    public final ContentValues getLatestMailboxValues() {
        // Reads only the newest row, and if the conversion yields null, decoding is skipped and
        // null is returned.
        ContentValues mailboxCursorToValues = MessageColumns.INSTANCE.mailboxCursorToValues(queryLatestMailbox());
        if (mailboxCursorToValues != null) {
            ValueMigrator.decodeField(mailboxCursorToValues, "security_email");
            ValueMigrator.decodeField(mailboxCursorToValues, "web_collab_id");
            ValueMigrator.decodeField(mailboxCursorToValues, "web_collab_token");
            ValueMigrator.decodeField(mailboxCursorToValues, "display_name");
        }
        return mailboxCursorToValues;
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public final long getScalarLong() {
        LOG.getClass();
        // The prepared statement is shared, so its bindings are cleared after each query and the
        // next caller starts with none.
        SQLiteStatement notifyStatement = this.dbAdapter.notifyStatement;
        Intrinsics.checkNotNull(notifyStatement);
        long simpleQueryForLong = notifyStatement.simpleQueryForLong();
        notifyStatement.clearBindings();
        return simpleQueryForLong;
    }

    public final void markTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public final Cursor queryLatestMailbox() {
        // Ordering by _id descending with a limit of 1 picks the row with the highest id.
        return getDatabase().query("mailboxes", null, null, null, null, null, "_id DESC", "1");
    }

    public final Cursor queryMailboxNumbers() {
        return getDatabase().query("mailboxes", new String[]{"_id", "number"}, null, null, null, null, null);
    }

    public final void runStatement() {
        beginTransaction();
        try {
            // A null statement fails this check before anything runs, and endTransaction then ends
            // the transaction without marking it successful.
            SQLiteStatement viewedStatement = this.dbAdapter.viewedStatement;
            Intrinsics.checkNotNull(viewedStatement);
            viewedStatement.execute();
            markTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /**
     * Takes the credentials (password and PAT, which the account manager keeps) out of a mailbox
     * row about to be stored, and encodes the fields that getLatestMailboxValues decodes.
     */
    public final void stripSecuredValuesFor(ContentValues contentValues) {
        contentValues.remove("password");
        contentValues.remove("pat");
        ValueMigrator.encodeField(contentValues, "security_email");
        ValueMigrator.encodeField(contentValues, "web_collab_id");
        ValueMigrator.encodeField(contentValues, "web_collab_token");
        ValueMigrator.encodeField(contentValues, "display_name");
    }

    public final void updateMailbox(ContentValues contentValues) {
        // Values are redacted in place before encoding, and because update has no where clause,
        // every mailbox row receives these values.
        PiiRedactor.instance.redactContentValues(contentValues);
        LOG.getClass();
        ValueMigrator.encodeField(contentValues, "security_email");
        ValueMigrator.encodeField(contentValues, "web_collab_id");
        ValueMigrator.encodeField(contentValues, "web_collab_token");
        ValueMigrator.encodeField(contentValues, "display_name");
        getDatabase().update("mailboxes", contentValues, null, null);
    }
}
