/*
 * Declares no members of its own and only extends Marker4.
 */
package max;

public interface QualifierHolder extends Marker4 {
}
