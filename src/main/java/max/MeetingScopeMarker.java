/*
 * Marker interface with no members of its own beyond TypedElement.
 */
package max;

public interface MeetingScopeMarker extends TypedElement {
}
