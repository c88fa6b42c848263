/*
 * Mutable holder for a single boolean flag, which starts false.
 */
package max;

public final class FlagHolder {
    public boolean enabled;
}
