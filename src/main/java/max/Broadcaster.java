package max;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's own broadcasts inside its process: a receiver registered here hears the intents sent
 * here whose action, data and categories its filter matches, on the main thread. One instance per
 * process (Koin hands out the same one).
 */
public final class Broadcaster {
    private static Broadcaster instance;

    public final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<BroadcastReceiver, List<IntentFilter>> receivers = new LinkedHashMap<>();

    private Broadcaster(Context context) {
        this.context = context;
    }

    /** The process's instance; a new application object (as each test's app is) gets a new one, with no receivers. */
    public static synchronized Broadcaster getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || app instanceof Application && instance.context != app) {
            instance = new Broadcaster(app != null ? app : context);
        }
        return instance;
    }

    public static Broadcaster create(Context context) {
        return getInstance(context);
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        List<IntentFilter> filters = receivers.get(receiver);
        if (filters == null) {
            filters = new ArrayList<>();
            receivers.put(receiver, filters);
        }
        filters.add(filter);
    }

    /** Throws IllegalArgumentException when the receiver is not registered. */
    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        if (receivers.remove(receiver) == null) {
            throw new IllegalArgumentException("Receiver not registered: " + receiver);
        }
    }

    /**
     * Delivers the intent to each receiver whose filter holds its action and matches it, on the main
     * thread; returns whether any matched. As with LocalBroadcastManager, which looks receivers up
     * by action, an intent without an action reaches none (IntentFilter.match alone lets it through
     * every filter).
     */
    public boolean send(Intent intent) {
        final List<BroadcastReceiver> targets = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<BroadcastReceiver, List<IntentFilter>> entry : receivers.entrySet()) {
                for (IntentFilter filter : entry.getValue()) {
                    if (filter.hasAction(intent.getAction()) && filter.match(intent.getAction(), intent.resolveTypeIfNeeded(context.getContentResolver()),
                            intent.getScheme(), intent.getData(), intent.getCategories(), "Broadcaster") >= 0) {
                        targets.add(entry.getKey());
                        break;
                    }
                }
            }
        }
        for (final BroadcastReceiver receiver : targets) {
            handler.post(() -> {
                boolean stillRegistered;
                synchronized (Broadcaster.this) {
                    stillRegistered = receivers.containsKey(receiver);
                }
                if (stillRegistered) {
                    receiver.onReceive(context, intent);
                }
            });
        }
        return !targets.isEmpty();
    }
}
