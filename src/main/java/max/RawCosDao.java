package max;

/**
 * DAO for the one-row RawCos table.
 */
public abstract class RawCosDao {
    /** The stored row, or null when nothing has been saved. */
    public abstract RawCos getRawCos();

    /** Replaces the stored row. */
    public abstract void save(RawCos rawCos);
}
