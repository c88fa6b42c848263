package max;

/**
 * Thread queue task to remove an entry from a store.
 */
public final class RemoveEntryTask extends BaseTask {
    /**
     * The owner of the current entry store.
     */
    public final EntryOwner owner;

    /**
     * The ID of the entry to remove from the store.
     */
    public final int entryId;

    /**
     * The callback handed to the store together with the entry ID.
     */
    public final EntryCallback callback;

    public RemoveEntryTask(String taskName, boolean cancelable, String tag, boolean ignoreException,
                           EntryOwner owner,
                           int entryId, EntryCallback callback) {
        super(tag, ignoreException);
        this.owner = owner;
        this.entryId = entryId;
        this.callback = callback;
    }

    @Override
    public long execute() {
        // The store removal runs outside the owner lock. Only the entries update below is
        // synchronized on owner.
        owner.store.removeEntry(entryId, callback);
        synchronized(owner) {
            owner.entries.remove(entryId);
        }
        return -1L;
    }
}
