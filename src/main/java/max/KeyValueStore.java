/*
 * Minimal map-like contract that looks up and stores values by key.
 */
package max;

public interface KeyValueStore<K, V> {

    V get(K key);

    V put(K key, V value);

}
