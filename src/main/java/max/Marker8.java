/*
 * Empty marker interface with no members.
 */
package max;

public interface Marker8 {
}
