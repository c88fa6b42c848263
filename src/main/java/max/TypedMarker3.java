/*
 * Declares no members; it carries only the type parameter T.
 */
package max;

public interface TypedMarker3<T> {
}
