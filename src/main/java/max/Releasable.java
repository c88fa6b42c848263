/*
 * Declares a single release method that takes no arguments and returns nothing.
 */
package max;

public interface Releasable {
    void release();
}
