/*
 * Process-wide concurrent map from integer keys to PathBounds values.
 */
package max;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ActiveCallRegistry {
    public static final Map<Integer, PathBounds> entries = new ConcurrentHashMap<>();
}
