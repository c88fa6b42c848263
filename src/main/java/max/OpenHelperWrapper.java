package max;

/**
 * An open helper that hands its work to another one.
 */
public interface OpenHelperWrapper {
    DatabaseOpenHelper getValue();
}
