package max;

/**
 * An open helper of a database: its name, its write-ahead logging switch, its writable database.
 */
public interface DatabaseOpenHelper {
    String getDatabaseName();

    void setWriteAheadLoggingEnabled(boolean enabled);

    SqlDatabase beginTransaction();

    void close();
}
