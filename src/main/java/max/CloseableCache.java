/*
 * Keeps a string-keyed map of shared values. Reads and first writes lock on the map itself.
 * putIfAbsent returns whichever value ends up stored for the key, and once closed is set it closes
 * any Closeable it is about to return.
 */
package max;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class CloseableCache {
    public final Map<String, Object> values = new HashMap<String, Object>();
    /**
     * Declared volatile so that a close flag set on another thread is seen by putIfAbsent, which
     * checks it outside the map lock.
     */
    public volatile boolean closed = false;

    public void onCleared() {
    }

    public <T> T get(String key) {
        T t;
        if (this.values == null) {
            return null;
        }
        Map<String, Object> map = this.values;
        synchronized (map) {
            t = (T)this.values.get(key);
        }
        return t;
    }

    public <T> T putIfAbsent(String key, T value) {
        Object oldValue;
        Map<String, Object> map = this.values;
        synchronized (map) {
            oldValue = this.values.get(key);
            // A key mapped to null counts as absent, so a later call overwrites it.
            if (oldValue == null) {
                this.values.put(key, value);
            }
        }
        T object = oldValue != null ? (T)oldValue : value;
        // Values stored after the cache was closed are closed right away.
        if (this.closed && object instanceof Closeable) {
            try {
                ((Closeable)object).close();
            }
            catch (IOException e) {
                // An IOException from close is rethrown unchecked, so the caller gets the
                // exception instead of the value.
                throw new RuntimeException(e);
            }
        }
        return object;
    }
}
