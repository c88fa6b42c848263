package max;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * A receiver of system-wide broadcasts (for example a notification's delete intent), registered on
 * a context with the filter that getIntentFilter() builds.
 */
public abstract class ActionFilterReceiver extends BroadcastReceiver {

    public abstract IntentFilter getIntentFilter();

    public void register(Context context) {
        context.registerReceiver(this, getIntentFilter());
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }
}
