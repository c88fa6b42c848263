/*
 * Memberless interface; implementing it only marks a type.
 */
package max;

public interface Marker10 {
}
