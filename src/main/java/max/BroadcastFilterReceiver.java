package max;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import kotlin.jvm.internal.Reflection;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

/**
 * A receiver of the app's local broadcasts: register() puts it on the Broadcaster with the filter
 * that createIntentFilter() builds, unregister() takes it off again.
 */
public abstract class BroadcastFilterReceiver extends BroadcastReceiver implements KoinComponent {

    public abstract IntentFilter createIntentFilter();

    public final Broadcaster getBroadcaster() {
        return (Broadcaster) getKoin().getScopeRegistry().getRootScope()
            .get(Reflection.getOrCreateKotlinClass(Broadcaster.class), null, null);
    }

    public void register() {
        getBroadcaster().registerReceiver(this, createIntentFilter());
    }

    public void unregister() {
        getBroadcaster().unregisterReceiver(this);
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
