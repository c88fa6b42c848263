/*
 * SQLite statement that also reports a count and a duration in milliseconds.
 */
package max;

import androidx.sqlite.db.SupportSQLiteStatement;

public interface TimedCounter extends SupportSQLiteStatement {
    int getCount();

    long getDurationMillis();
}
