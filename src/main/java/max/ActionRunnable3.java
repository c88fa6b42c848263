package max;

/**
 * Delays setting argument on callback until run is called. dispatcher is not kept.
 */
public class ActionRunnable3 implements Runnable {
    public final Object argument;
    public final ObservableResult callback;

    public ActionRunnable3(ResultDispatcher dispatcher, ObservableResult callback, Object argument) {
        this.callback = callback;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.callback.setValue(this.argument);
    }
}
