/*
 * Helpers for reading and changing message storage. cacheColumnIndices stores column positions
 * from the first cursor it sees in static fields shared by every caller. cursorToValues and
 * mailboxCursorToValues copy a cursor's first row and always close the cursor. The boolean helpers
 * treat only an integer 1 as true. addColumnIfMissing reads a table's schema and alters it only
 * when the column is absent.
 */
package max;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import kotlin.jvm.internal.Intrinsics;

public final class MessageColumns {
    public static final MessageColumns INSTANCE = new MessageColumns();
    public static final AppLog2 LOG = new AppLog2(MessageColumns.class);
    public static int idColumn;
    public static int urgentColumn;
    public static int dateColumn;
    public static int readColumn;
    public static int durationColumn;
    public static int contactNameColumn;
    public static int privateColumn;
    public static int dialNumberColumn;
    public static int typeColumn;
    public static int textColumn;
    public static int pagesColumn;
    public static int transcriptionStatusColumn;
    /**
     * Set once the indices are stored; later calls skip every lookup, so each later cursor must
     * share the first cursor's column layout.
     */
    public static boolean columnsCached;

    /**
     * Synchronized so that two threads cannot fill the static indices at once. Each lookup throws
     * IllegalArgumentException for an absent column, so the first cursor must carry all fifteen
     * names.
     */
    public final synchronized void cacheColumnIndices(Cursor cursor) {
        if (!columnsCached) {
            idColumn = cursor.getColumnIndexOrThrow("_id");
            urgentColumn = cursor.getColumnIndexOrThrow("urgent");
            dateColumn = cursor.getColumnIndexOrThrow("date");
            readColumn = cursor.getColumnIndexOrThrow("read");
            durationColumn = cursor.getColumnIndexOrThrow("duration");
            cursor.getColumnIndexOrThrow("reminder_time");
            contactNameColumn = cursor.getColumnIndexOrThrow("cp_contact_name");
            privateColumn = cursor.getColumnIndexOrThrow("private");
            dialNumberColumn = cursor.getColumnIndexOrThrow("dial_number");
            cursor.getColumnIndexOrThrow("display_number");
            typeColumn = cursor.getColumnIndexOrThrow("type");
            textColumn = cursor.getColumnIndexOrThrow("text");
            cursor.getColumnIndexOrThrow("rich_text");
            pagesColumn = cursor.getColumnIndexOrThrow("pages");
            transcriptionStatusColumn = cursor.getColumnIndexOrThrow("transcription_status");
            columnsCached = true;
        }
    }

    public final ContentValues cursorToValues(Cursor cursor) {
        if (cursor != null) {
            try {
                // Only the first row is copied; an empty cursor falls through to return null, and
                // the finally block closes the cursor in both cases.
                if (cursor.moveToFirst()) {
                    ContentValues contentValues = new ContentValues(cursor.getColumnCount());
                    DatabaseUtils.cursorRowToContentValues(cursor, contentValues);
                    return contentValues;
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    public final boolean getBooleanColumn(Cursor cursor, String columnName) {
        // Any stored value other than 1, such as 0 or 2, reads as false; an absent column throws.
        return cursor.getInt(cursor.getColumnIndexOrThrow(columnName)) == 1;
    }

    public final boolean getBooleanValue(ContentValues contentValues, String key, boolean defaultValue) {
        Intrinsics.checkNotNullParameter(contentValues, "values");
        Intrinsics.checkNotNullParameter(key, "key");
        Integer asInteger = contentValues.getAsInteger(key);
        // A missing key, or a value that cannot be converted to an integer, keeps the default;
        // otherwise 1 gives true and anything else false, so a call with a missing key and default
        // true returns true.
        if (asInteger != null) {
            defaultValue = asInteger.intValue() == 1;
        }
        return defaultValue;
    }

    public final void addColumnIfMissing(SQLiteDatabase db, ColumnDefinition columnDefinition, TableDefinition tableDefinition) {
        Intrinsics.checkNotNullParameter(db, "db");
        Intrinsics.checkNotNullParameter(tableDefinition, "table");
        AppLog2 appLog2 = LOG;
        MessageLogger2.log("maybeAddColumnToTable ", columnDefinition.columnName, " ", tableDefinition.getTableName(), appLog2);
        Cursor rawQuery = db.rawQuery("PRAGMA table_info(" + tableDefinition.getTableName() + ')', null);
        boolean exists = false;
        if (rawQuery != null) {
            while (true) {
                if (!rawQuery.moveToNext()) {
                    break;
                }
                String string = rawQuery.getString(rawQuery.getColumnIndexOrThrow("name"));
                Intrinsics.checkNotNullExpressionValue(string, "cursor.getString(cursor.…lumnIndexOrThrow(\"name\"))");
                // Uses exact string equality, and the scan stops at the first match.
                if (Intrinsics.areEqual(columnDefinition.columnName, string)) {
                    exists = true;
                    appLog2.getClass();
                    break;
                }
            }
            rawQuery.close();
        }
        // When the column is absent, the statement reads ALTER TABLE, then the table name, then
        // ADD, followed by whatever text appendColumn appends.
        if (!exists) {
            appLog2.info("Column does not exist. Adding it.");
            StringBuilder sb = new StringBuilder();
            sb.append("ALTER TABLE " + tableDefinition.getTableName() + " ADD ");
            columnDefinition.appendColumn(sb);
            db.execSQL(sb.toString());
        }
    }

    /** The first row of the mailbox cursor as values, closing the cursor; null for no cursor or no row. */
    public final ContentValues mailboxCursorToValues(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            ContentValues values = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(cursor, values);
            return values;
        } finally {
            cursor.close();
        }
    }
}
