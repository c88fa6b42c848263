/*
 * Combines ChildProvider and Named2 into one type, adding no members.
 */
package max;

public interface ComposedInterface extends ChildProvider, Named2 {
}
