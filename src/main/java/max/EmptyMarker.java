/*
 * Marker interface that declares no methods, so implementing it adds only the type itself.
 */
package max;

public interface EmptyMarker {
}
