package max;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import org.koin.java.KoinJavaComponent;

/**
 * A receiver of one of the app's own actions, sent through the Broadcaster inside the process.
 * register() starts listening, unregister() stops it.
 */
public abstract class ActionReceiverBase extends BroadcastReceiver {
    public final String action;

    public ActionReceiverBase(String action) {
        this.action = action;
    }

    private static Broadcaster broadcaster() {
        return (Broadcaster) KoinJavaComponent.get(Broadcaster.class);
    }

    public void register() {
        broadcaster().registerReceiver(this, new IntentFilter(action));
    }

    /** Unregistering a receiver that is not registered is ignored. */
    public void unregister() {
        try {
            broadcaster().unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            // Not registered
        }
    }
}
