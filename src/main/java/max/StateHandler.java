package max;

/**
 * Responds to updates for a specific state.
 */
public abstract class StateHandler<S> {

    /**
     * Does nothing by default; override it only to react to cancellation.
     */
    public void onCancel() {
    }

    public abstract void onValue(S value);
}
