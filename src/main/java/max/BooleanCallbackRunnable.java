package max;

/**
 * A runnable that calls the ObservableResult passed to it with a value of true.
 */
public class BooleanCallbackRunnable implements Runnable {
    public final ObservableResult callback;

    /**
     * The owner is not stored. Only the callback is kept, and it later receives true.
     */
    public BooleanCallbackRunnable(CallbackOwner owner, ObservableResult myCallback) {
        this.callback = myCallback;
    }

    @Override
    public void run() {
        callback.setValue(Boolean.TRUE);
    }
}
