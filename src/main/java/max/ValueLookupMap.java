package max;

import java.util.Map;

/**
 * A mutable Map contract plus getValueFor, which implementations define per key.
 */
public interface ValueLookupMap<K, V> extends Map<K, V>, MutableMapMarker {
    V getValueFor(K k);
}
