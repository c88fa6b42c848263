/*
 * Declares a memberless interface, usable only as a type for its implementers.
 */
package max;

public interface Listener
{
}
