/*
 * Runnable that sets the wrapped result to FALSE when run; the observable passed to the
 * constructor is not stored.
 */
package max;

public class CallbackRunnable implements Runnable {
    public final ObservableResult callback;

    public CallbackRunnable(CallbackOwner observable, ObservableResult callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.setValue(Boolean.FALSE);
    }
}
