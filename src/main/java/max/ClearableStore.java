package max;

/** A store of account data that can be emptied. */
public interface ClearableStore {
    void clear();
}
