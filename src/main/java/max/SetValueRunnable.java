/*
 * Defers a value update: run hands the argument captured at construction to the callback's
 * setValue, on whichever thread runs it.
 */
package max;

public class SetValueRunnable implements Runnable {
    public final Object argument;
    public final ObservableResult callback;

    public SetValueRunnable(ResultDispatcher dispatcher, ObservableResult callback, Object argument) {
        this.callback = callback;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.callback.setValue(this.argument);
    }
}
