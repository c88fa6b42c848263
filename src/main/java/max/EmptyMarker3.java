/*
 * Marker interface with no methods and one shared anonymous instance.
 */
package max;

public interface EmptyMarker3 {

    EmptyMarker3 INSTANCE = new EmptyMarker3() {};
}
