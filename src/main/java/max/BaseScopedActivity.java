/*
 * Base activity that lazily resolves a PinFailureTracker and a ForegroundTracker from Koin and
 * forwards lifecycle and service events to a LifecycleLogger. onCreate builds the logger, adds a
 * listener that clears the PIN failure whenever the app goes to the background, and observes
 * pinFailed. onDestroy removes that listener again. The menu seen in onMenuOpened is kept so
 * onPause can close it. The other lifecycle and service callbacks use lifecycleLogger, so they
 * depend on onCreate having run first.
 */
package max;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;

import com.cysadex.common.ForegroundTracker;

import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;
import kotlin.Lazy;
import org.koin.core.Koin;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;

public abstract class BaseScopedActivity extends BaseAppCompatActivity implements KoinComponent {

    public static final AppLog2 LOG = new AppLog2(BaseScopedActivity.class);
    public final Lazy viewModelLazy;
    public boolean paused;
    public Menu optionsMenu;

    public LifecycleLogger lifecycleLogger;


    public final Lazy foregroundTrackerLazy;
    public final ForegroundTracker.Listener foregroundListener;

    public final PinFailureTracker getViewModel() { return (PinFailureTracker) viewModelLazy.getValue(); }

    @Override public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public BaseScopedActivity() {
        super();

        // The Koin lookup is deferred to the first getValue, so it happens in onCreate at the
        // earliest rather than during construction; SYNCHRONIZED makes concurrent first calls
        // resolve only once.
        viewModelLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new ViewModelProvider(this, null, null));

        foregroundTrackerLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new ForegroundTrackerProvider(this, null, null));

        foregroundListener = new ForegroundTracker.Listener() {
            @Override
            public void onAppBackground() {
                // Resets the view model's failure state each time the app is backgrounded; coming
                // back to the foreground does nothing.
                getViewModel().clearFailure();
            }

            @Override public void onAppForeground() {}
        };

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before anything else in the lifecycle so the overrides below can use it without
        // a null check.
        lifecycleLogger = new LifecycleLogger(this, savedInstanceState);
        ((ForegroundTracker) foregroundTrackerLazy.getValue())
         .addListener(foregroundListener);
        // Observing with this activity as lifecycle owner ties the UiUpdateListener's updates to
        // the activity's lifecycle.
        getViewModel().pinFailed.observe(this, new UiUpdateListener(this));
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy; without removeListener the tracker would keep this
        // destroyed activity reachable through the anonymous listener, which holds a reference to
        // it.
        lifecycleLogger.onDestroy();
        ((ForegroundTracker) foregroundTrackerLazy.getValue())
         .removeListener(foregroundListener);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleLogger.onResume();
    }

    @Override public boolean onMenuOpened(int featureId, Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        // Remembers the most recently opened menu so that onPause can close it.
        optionsMenu = menu;
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public void onPause() {
        lifecycleLogger.onPause();
        // A local copy keeps the null check and the close on the same reference; null means no
        // menu has been opened.
        Menu menu = optionsMenu;
        if (menu != null) menu.close();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        lifecycleLogger.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        lifecycleLogger.onServiceConnected(name, service);
    }

    public void onServiceDisconnected(ComponentName name) {
        lifecycleLogger.onServiceDisconnected(name);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleLogger.onStart();
    }

    @Override
    public void onStop() {
        // Logs before super.onStop, as onPause and onDestroy do, while onStart and onResume log
        // after calling super.
        lifecycleLogger.onStop();
        super.onStop();
    }

}
