package max;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * A system broadcast receiver for one action: register(context) listens for it on that context
 * and each matching intent goes to handleIntent.
 */
public abstract class ActionReceiver2 extends BroadcastReceiver {
    public final String action;

    public ActionReceiver2(String action) {
        this.action = action;
    }

    public void handleIntent(Context context, Intent intent) {
        onIntent(context, intent);
    }

    /** Receivers that do not override handleIntent get the intent here. */
    public void onIntent(Context context, Intent intent) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        handleIntent(context, intent);
    }

    public void register(Context context) {
        context.registerReceiver(this, new IntentFilter(action));
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }
}
