/*
 * The database is created at version 1 the first time mailbox.db is opened, and onCreate builds
 * all four tables in one pass. Rows in messages and call_list point back to a mailbox through
 * mailbox_id, and report_recipients rows point to a message. onUpgrade leaves the schema as it is.
 */
package max;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Arrays;
import java.util.List;

/**
 * Opens the mailbox database and creates its tables: the mailbox row, its messages, the delivery
 * report recipients of each message and the call list.
 */
public final class MailboxOpenHelper extends SQLiteOpenHelper {
    public static final Companion Companion = new Companion();

    /** The columns ReportRecipientsDao selects from report_recipients. */
    public static final List<String> reportRecipientsColumns =
        Arrays.asList("_id", "message", "status", "dial_number", "display_number");

    public MailboxOpenHelper(Context context) {
        // No cursor factory is passed. The file is opened on the first getReadableDatabase or
        // getWritableDatabase call, and that is when onCreate runs.
        super(context, "mailbox.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // number is the only column that must be set. Most flags are integers that default to 0,
        // and ctd_source_numbers has its own text default.
        db.execSQL("CREATE TABLE mailboxes (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT NOT NULL,"
            + " display_name TEXT, host TEXT, curr_host TEXT, cust TEXT, session TEXT, version TEXT,"
            + " security_email TEXT, web_collab_id TEXT, web_collab_token TEXT, outgoing_type INTEGER,"
            + " only_show_contacts_with_numbers INTEGER DEFAULT 0, incoming_primary_phone INTEGER DEFAULT 0,"
            + " last_mailbox_sync INTEGER DEFAULT 0, last_trash_sync INTEGER DEFAULT 0,"
            + " last_call_list_clear INTEGER DEFAULT 0, notify_when INTEGER DEFAULT 0, last_viewed TEXT,"
            + " show_stt INTEGER DEFAULT 0, client_changed_show_stt INTEGER DEFAULT 0,"
            + " cmd_outstanding_show_stt INTEGER DEFAULT 0, timezone TEXT, wifi_only INTEGER DEFAULT 0,"
            + " in_call_features_enabled INTEGER DEFAULT 0, native_voice_enabled INTEGER DEFAULT 0,"
            + " ctd_source_numbers TEXT DEFAULT 'XXX:XXX', ctd_call_from INTEGER DEFAULT 0)");
        // folder defaults to 1 when an insert leaves it out. mailbox_id has no foreign key, so
        // deleting a mailbox row leaves its messages in place.
        db.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, mailbox_id INTEGER,"
            + " folder INTEGER NOT NULL DEFAULT 1, commportal_id TEXT, type INTEGER DEFAULT 0,"
            + " date INTEGER, duration INTEGER DEFAULT 0, pages INTEGER DEFAULT 0, urgent INTEGER DEFAULT 0,"
            + " private INTEGER DEFAULT 0, read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0,"
            + " deleted INTEGER DEFAULT 0, undeleted INTEGER DEFAULT 0, client_changed_read INTEGER DEFAULT 0,"
            + " cmd_outstanding INTEGER DEFAULT 0, body_downloaded INTEGER DEFAULT 0, body_location TEXT,"
            + " cp_contact_name TEXT, dial_number TEXT, display_number TEXT, called_number_type INTEGER,"
            + " report_type INTEGER, reminder_time INTEGER, text TEXT, rich_text TEXT,"
            + " transcription_status INTEGER DEFAULT 0)");
        // The composite index serves lookups by folder alone or by folder and commportal_id
        // together, but not by commportal_id alone.
        db.execSQL("CREATE INDEX messages_folder_commportal_id ON messages (folder, commportal_id)");
        // ON DELETE CASCADE removes a message's recipients when the message is deleted. In SQLite
        // this only works while foreign keys are turned on for the connection, and they are off by
        // default.
        db.execSQL("CREATE TABLE report_recipients (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " message INTEGER NOT NULL REFERENCES messages(_id) ON DELETE CASCADE, status INTEGER,"
            + " dial_number TEXT, display_number TEXT)");
        // call_list rows are linked to a mailbox only through mailbox_id, with no constraint.
        // is_server defaults to 0.
        db.execSQL("CREATE TABLE call_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, mailbox_id INTEGER,"
            + " type INTEGER, datetime INTEGER, timezone TEXT, duration INTEGER, dn TEXT, dn_dial TEXT,"
            + " cp_name TEXT, cp_message_id TEXT, data TEXT, is_server INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    public static final class Companion {
    }
}
