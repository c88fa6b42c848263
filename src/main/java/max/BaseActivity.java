package max;
import kotlin.Lazy;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;

import com.cysadex.common.ForegroundTracker;

import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import kotlin.LazyKt;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

/**
 * Base for the app's activities: logs the lifecycle, observes the PinFailureTracker (shared
 * through Koin rather than kept per activity), closes IM screens on logout and lets a fragment
 * take the Back key.
 */
public abstract class BaseActivity extends BaseAppCompatActivity implements KoinComponent {

    public static final AppLog2 LOG = new AppLog2(BaseActivity.class);

    public Bundle savedState;

    public ImLogoutReceiver lifecycleHelper;

    public AbstractContactListFragment backInterceptor;

    /** A reference to the overflow menu opened most recently. */
    public Menu menu;

    /** A logger that records details of the lifecycle. */
    public LifecycleLogger lifecycleLogger;

    /** A ViewModel that can track the current pinning failure state across activity changes. */
    public final Lazy viewModelLazy;

    /** A tracker to check whether the app is in the foreground. */
    public final Lazy foregroundTrackerLazy;

    /** A listener that we can use to inform the PinFailureTracker when the app returns to the background. */
    public final ForegroundTracker.Listener foregroundListener;

    private PinFailureTracker getViewModel() {
        return (PinFailureTracker) viewModelLazy.getValue();
    }

    /**
     * Both lookups are lazy and synchronized, so each object is resolved at most once per
     * activity, on first use rather than during construction.
     */
    public BaseActivity() {
        super();
        viewModelLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new BaseActivityViewModelProvider(this, null, null));
        foregroundTrackerLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new ForegroundTrackerProvider(this, null, null));
        foregroundListener = new ForegroundTracker.Listener() {
            @Override
            public void onAppForeground() {
                // Nothing to do here.
            }

            @Override
            public void onAppBackground() {
                // Going to the background clears the failure, so a later return to the foreground
                // starts with no failure recorded.
                getViewModel().clearFailure();
            }
        };
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    @Override
    public void onBackPressed() {
        LOG.logUserAction("Clicked 'Back'");

        // The fragment may use Back to clear its search; then the activity stays open.
        if (backInterceptor != null && backInterceptor.clearSearchOnBack()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The other lifecycle methods call lifecycleLogger without a null check, so they rely on
        // onCreate having run first.
        lifecycleLogger = new LifecycleLogger(this, savedInstanceState);

        // The observer is registered once here. It is bound to this activity's lifecycle,
        // so LiveData drops it when the activity is destroyed.
        getViewModel().pinFailed.observe(this, new UiUpdateListener(this));

        // Start listening to the ForegroundTracker to keep track of the app being backgrounded.
        // We'll remove this in onDestroy.
        ((ForegroundTracker) foregroundTrackerLazy.getValue()).addListener(foregroundListener);

        // Registered here and unregistered in onDestroy. The null check there covers an onCreate
        // that never reached this point.
        ImLogoutReceiver imLogoutReceiver = new ImLogoutReceiver(this);
        imLogoutReceiver.register();
        lifecycleHelper = imLogoutReceiver;
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleLogger.onResume();
    }

    /**
     * Called when OK is pressed on the pinning failure dialog.
     */
    public static void onPinningDialogOk(BaseActivity activity, DialogInterface dialog, int which) {
        LOG.logUserAction("Clicked 'OK' on the pinning failure dialog");
        activity.getViewModel().setFailed();
        // Cleared here so that a later failure can show the dialog again.
        activity.sslPinningDialogShown = false;
    }

    @Override
    public void onStop() {
        // Teardown callbacks log before calling super, and setup callbacks log after it, so each
        // log entry sits inside the superclass's work.
        lifecycleLogger.onStop();
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleLogger.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        lifecycleLogger.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        lifecycleLogger.onPause();

        // Close any menu that is still open.
        if (menu != null) {
            menu.close();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy(), while the lazy tracker can still be read.
        lifecycleLogger.onDestroy();

        // We will have added this in onCreate.
        ((ForegroundTracker) foregroundTrackerLazy.getValue()).removeListener(foregroundListener);

        if (lifecycleHelper != null) {
            lifecycleHelper.unregister();
        }
        super.onDestroy();
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Kept so that onPause can close a menu that is still open.
        this.menu = menu;
        return super.onMenuOpened(featureId, menu);
    }
}
