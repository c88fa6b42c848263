/*
 * A mutable map type that adds a getValueFor lookup by key.
 */
package max;

import java.util.Map;
import kotlin.jvm.internal.markers.KMutableMap;

public interface ValueLookupMap<K, V> extends Map<K, V>, KMutableMap {
    V getValueFor(K k);
}
