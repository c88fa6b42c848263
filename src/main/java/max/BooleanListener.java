package max;

/**
 * Simple listener for anything that needs to be notified of a boolean change.
 */
public interface BooleanListener {
    /**
     * The thing that this listener is bound to has changed boolean state.
     *
     * @param b new state
     */
    void onToggle(boolean b);
}
