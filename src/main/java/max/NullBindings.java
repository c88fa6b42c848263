package max;

import androidx.sqlite.db.SupportSQLiteProgram;

/**
 * Binds SQL NULL at each of the given positions of a statement.
 */
public final class NullBindings {
    public static void bindNulls(SupportSQLiteProgram statement, int... positions) {
        for (int position : positions) {
            statement.bindNull(position);
        }
    }
}
