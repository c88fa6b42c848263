/*
 * Base screen that forwards each lifecycle callback to a LifecycleLogger created in onCreate. It
 * also observes the shared PinFailureTracker's pinFailed data through a UiUpdateListener. A
 * ForegroundTracker listener is added in onCreate and removed in onDestroy; it clears the pin
 * failure whenever the app goes to the background. The static onPinningFailureDialogOk handles the
 * dialog's OK button. The list view found in onContentChanged is collected so that onDestroy can
 * pass it to ViewCleaner.
 */
package max;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.widget.AdapterView;

import java.util.LinkedHashSet;
import java.util.Set;

import com.cysadex.common.ForegroundTracker;

import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;
import org.koin.core.Koin;
import kotlin.Lazy;
import org.koin.core.component.KoinComponent;

/**
 * Base activity that logs its lifecycle and reacts to certificate pinning failures.
 */
public abstract class BaseListActivity extends ListContentFragment implements KoinComponent {
    public static final AppLog2 log = new AppLog2(BaseListActivity.class);

    // Cleared again when the pinning failure dialog is dismissed with 'OK'.
    public boolean pinningDialogShown = false;

    /**
     * Resolved from Koin on first read. SYNCHRONIZED makes concurrent first reads share one
     * tracker instance.
     */
    public final Lazy viewModel = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new BaseActivityViewModelProvider(this, null, null));
    private PinFailureTracker requireViewModel() {
        return (PinFailureTracker)viewModel.getValue();
    }

    public final Lazy foregroundTracker = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new BaseActivityTrackerProvider(this, null, null));
    /**
     * Kept in a field so onDestroy removes the same listener object that onCreate added.
     */
    public final ForegroundTracker.Listener foregroundListener = new ForegroundTracker.Listener() {
        @Override public void onAppForeground() { }

        @Override
        public void onAppBackground() { requireViewModel().clearFailure(); }
    };

    public LifecycleLogger lifecycleLogger;
    public Menu menu;
    /** Views whose adapters onDestroy detaches: the list view that onContentChanged finds. */
    public final Set<AdapterView<?>> clearableViews = new LinkedHashSet<>();

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // The LinkedHashSet ignores repeat additions, so calling onContentChanged again with the
        // same list view does not store it twice.
        clearableViews.add(listView);
    }

    public static void onPinningFailureDialogOk(BaseListActivity activity, DialogInterface dialog, int which) {
        log.logUserAction("Clicked 'OK' on the pinning failure dialog");
        activity.pinningDialogShown = false;
        // Runs after the flag is cleared, so setFailed is the last step of the OK click.
        activity.requireViewModel().setFailed();
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later lifecycle callback dereferences lifecycleLogger, so onCreate must run before
        // them.
        lifecycleLogger = new LifecycleLogger(this, savedInstanceState);
        ((ForegroundTracker)foregroundTracker.getValue()).addListener(foregroundListener);
        // Observation is tied to this activity's lifecycle, so pinFailed updates reach
        // UiUpdateListener only while the activity is alive.
        requireViewModel().pinFailed.observe(this, new UiUpdateListener(this));
    }

    @Override
    public void onDestroy() {
        // Cleanup runs before super.onDestroy: the logger is closed, the foreground listener is
        // removed, then the collected views are cleared.
        lifecycleLogger.destroy();
        ((ForegroundTracker)foregroundTracker.getValue()).removeListener(foregroundListener);
        setupContentView();
        ViewCleaner.clear(clearableViews);
        super.onDestroy();
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Stored so onPause can close a menu that is still open.
        this.menu = menu;
        return super.onMenuOpened(featureId,menu);
    }

    @Override
    public void onPause() {
        lifecycleLogger.onPause();
        // menu stays null until onMenuOpened first runs.
        if (menu != null) {
            menu.close();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleLogger.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        lifecycleLogger.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    public void onServiceConnected(ComponentName className, IBinder service) {
        lifecycleLogger.onServiceConnected(className, service);
    }

    public void onServiceDisconnected(ComponentName className) {
        lifecycleLogger.onServiceDisconnected(className);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleLogger.onStart();
    }

    @Override
    public void onStop() {
        lifecycleLogger.onStop();
        super.onStop();
    }
}
