package max;

/**
 * Has no members; it only carries the K and V type parameters.
 */
public interface TypedPair<K, V> {

}
