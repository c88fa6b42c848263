package max;

public class ValueHolder2 implements ViewCallbacks {
    public static final AppLog2 LOGGER = new AppLog2(ValueHolder2.class);
    public ViewCallbacks.Listener value;

    /**
     * callerName is ignored. getListener returns null until setValue is called.
     */
    public ValueHolder2(String callerName) {
    }

    @Override
    public ViewCallbacks.Listener getListener() {
        return value;
    }

    public final void setValue(ViewCallbacks.Listener newVal) {
        this.value = newVal;
    }

    public final void setListener(ViewCallbacks.Listener listener) {
        this.value = listener;
    }

    /** The listener, for copying into another holder of the same request. */
    public final ViewCallbacks.Listener snapshot() {
        return value;
    }

    /** Takes the listener copied from another holder. */
    public final void restore(ViewCallbacks.Listener listener) {
        this.value = listener;
    }
}
