package max;

/**
 * Declares no members; implementing it adds no behaviour at all.
 */
public interface Marker {
}
