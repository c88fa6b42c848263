/*
 * Runs a deferred save for a PendingSave. It sets the store's current key, flushes each cached
 * entry of the current generation when the cache is active, and then commits with the pending
 * timestamp.
 */
package max;

public class PendingSaveRunnable implements Runnable {
    public final PendingSave pending;

    public PendingSaveRunnable(PendingSave pending) {
        this.pending = pending;
    }

    @Override
    public void run() {
        PendingSave pending = this.pending;
        KeyValueStore store = pending.store;
        String key = pending.key;
        // The cast throws ClassCastException if the store is not a CachedStore.
        CachedStore cache = (CachedStore) store;
        cache.currentKey = key;
        if (cache.active) {
            for (CachedStore.Entry entry : cache.entries.values()) {
                // Entries from other generations are skipped. When the cache is inactive, nothing
                // is flushed, but the commit below still runs.
                if (entry.generation == cache.generation) {
                    cache.flush(entry);
                }
            }
        }
        PendingSave pendingAgain = this.pending;
        KeyValueStore storeAgain = pendingAgain.store;
        long timestamp = pendingAgain.timestamp;
        ((CachedStore) storeAgain).commit(timestamp);
    }
}
