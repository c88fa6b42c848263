/*
 * Holds one mutable enabled flag and has no other state.
 */
package max;

public final class ToggleState {
    public boolean enabled;
}
