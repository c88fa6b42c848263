/*
 * An owner creates one logger, which logs onCreate at once, and then calls the matching method
 * from each of its own lifecycle callbacks. Every method writes one lifecycle line through the
 * AppLog2 made for the owner's class.
 */
package max;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Logs each lifecycle step of an activity, fragment or dialog under its owner's class name.
 */
public final class LifecycleLogger {
    public final AppLog2 log;

    public LifecycleLogger(Object owner) {
        // Passing null logs a plain onCreate line, without the restoring-state note.
        this(owner, null);
    }

    public LifecycleLogger(Object owner, Bundle savedInstanceState) {
        // The log is keyed by the owner's runtime class, so a subclass logs under its own name; a
        // null owner throws here.
        this.log = new AppLog2(owner.getClass());
        log.logLifecycle("onCreate" + (savedInstanceState != null ? " (restoring state)" : ""));
    }

    public void onStart() { log.logLifecycle("onStart"); }

    public void onResume() { log.logLifecycle("onResume"); }

    public void onPause() { log.logLifecycle("onPause"); }

    public void onStop() { log.logLifecycle("onStop"); }

    public void onDestroy() { log.logLifecycle("onDestroy"); }

    /**
     * Logs the same onDestroy line as onDestroy.
     */
    public void destroy() { onDestroy(); }

    public void onSaveInstanceState(Bundle outState) { log.logLifecycle("onSaveInstanceState"); }

    public void onActivityCreated(Bundle savedInstanceState) { log.logLifecycle("onActivityCreated"); }

    public void onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log.logLifecycle("onCreateView");
    }

    public void onDestroyView() { log.logLifecycle("onDestroyView"); }

    public void onServiceConnected(ComponentName name, IBinder service) {
        // A null component name is logged as the text null instead of throwing.
        log.logLifecycle("onServiceConnected " + (name != null ? name.getShortClassName() : null));
    }

    public void onServiceDisconnected(ComponentName name) {
        log.logLifecycle("onServiceDisconnected " + (name != null ? name.getShortClassName() : null));
    }
}
