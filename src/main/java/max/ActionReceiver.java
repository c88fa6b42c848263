package max;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * A receiver of one action broadcast through the system (connectivity, idle mode, media and the
 * like), registered with a context and unregistered from the same one.
 */
public abstract class ActionReceiver extends BroadcastReceiver {
    public final String action;

    public ActionReceiver(String action) {
        this.action = action;
    }

    public void register(Context context) {
        context.registerReceiver(this, new IntentFilter(action));
    }

    /** Unregistering a receiver that is not registered is ignored. */
    public void unregister(Context context) {
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            // Not registered
        }
    }
}
