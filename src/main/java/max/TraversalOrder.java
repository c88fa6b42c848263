/*
 * Two traversal directions: top down or bottom up.
 */
package max;

public enum TraversalOrder {
    TOP_DOWN,
    BOTTOM_UP
}
