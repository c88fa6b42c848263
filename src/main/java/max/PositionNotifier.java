/*
 * Runnable that delivers a stored position to the listener of its source when run.
 */
package max;

public class PositionNotifier implements Runnable {
    public final PositionSource source;
    public final int position;
    public PositionNotifier(TypefaceCallbackDispatcher dispatcher, PositionSource source, int i) {
        this.source = source;
        this.position = i;
    }

    @Override
    public void run() {
        PositionSource source = this.source;
        int position = this.position;
        // The source must be a PositionAdapters.Forwarder or this cast throws. A null listener
        // makes the run a no-op.
        PositionAdapters.Forwarder forwarder = (PositionAdapters.Forwarder) source;
        PositionEvents.Listener listener = forwarder.listener;
        if (listener != null) {
            listener.onPosition(position);
        }
    }
}
