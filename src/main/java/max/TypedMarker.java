/*
 * Generic marker interface with one type parameter and no methods.
 */
package max;

public interface TypedMarker<T> {
}
