/*
 * State that reports whether it is active and can return itself as an AlwaysActiveState.
 */
package max;

public interface FlaggedState {
    AlwaysActiveState asActive();

    boolean isActive();
}
