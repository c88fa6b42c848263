/*
 * Interface with no members, usable only as a type marker.
 */
package max;

public interface NoOpMarker {
}
