package max;

/**
 * A database handed out by a DatabaseOpenHelper.
 */
public interface SqlDatabase {
}
