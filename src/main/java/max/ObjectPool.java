/*
 * Keeps up to a fixed number of instances on an array-backed stack for reuse: release pushes, and
 * acquire pops the most recently released one. syncMode only matters in release, where any value
 * other than 0 rejects an instance already pooled; no locking is done.
 */
package max;

public class ObjectPool<T> {
    public final Object[] items;
    public int size;
    public final int syncMode;

    public ObjectPool(int i, int i2) {
        this.syncMode = i2;
        // Both branches validate and allocate the same way; a size of zero or less throws.
        if (i2 != 1) {
            if (i <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            this.items = new Object[i];
            return;
        }
        if (i <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        this.items = new Object[i];
    }

    public boolean release(Object instance) {
        switch (this.syncMode) {
            case 0:
                break;
            default:
                // Any mode other than 0 refuses to pool the same instance twice
                if (contains((T) instance)) {
                    throw new IllegalStateException("Already in the pool!");
                }
                break;
        }
        int i = this.size;
        // When the pool is full the instance is not kept and false is returned.
        if (i < this.items.length) {
            this.items[i] = instance;
            this.size = i + 1;
            return true;
        }
        return false;
    }

    public Object acquire() {
        switch (this.syncMode) {
            case 0:
                break;
            default:
                break;
        }
        int i = this.size;
        // Example: with size 3, acquire returns items[2] and leaves size 2; an empty pool returns
        // null.
        if (i <= 0) {
            return null;
        }
        int i2 = i - 1;
        Object item = this.items[i2];
        // Clearing the slot drops the pool's reference to the object handed out.
        this.items[i2] = null;
        this.size = i2;
        return item;
    }

    public boolean contains(T instance) {
        for (int i = 0; i < this.size; i++) {
            // Compares by identity, not equals, and scans only the occupied slots.
            if (this.items[i] == instance) {
                return true;
            }
        }
        return false;
    }
}
