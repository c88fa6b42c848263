package max;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.cysadex.common.ForegroundTracker;

import kotlin.LazyThreadSafetyMode;

/**
 * Base for activities that hand appcompat work to getDelegate() and observe a PinFailureTracker,
 * which is shared through Koin rather than kept per activity.
 */
public abstract class BaseActivity extends CompatActivity implements KoinComponent {
    /** A reference to the overflow menu opened most recently. */
    public Menu menu;

    /** A logger that records details of the lifecycle. */
    public LifecycleLogger lifecycleLogger;

    /** Tracks whether or not a pinning failure dialog is currently shown. */
    public boolean pinningDialogShown;

    /** A ViewModel that can track the current pinning failure state across activity changes. */
    public final LazyValue viewModelLazy;

    private PinFailureTracker getViewModel() {
        return (PinFailureTracker) viewModelLazy.getValue();
    }

    /** A tracker to check whether the app is in the foreground. */
    public final LazyValue foregroundTrackerLazy;

    /** A listener that we can use to inform the PinFailureTracker when the app returns to the background. */
    public final ForegroundTracker.Listener foregroundListener;

    public static final AppLog2 log = new AppLog2(BaseActivity.class);

    /**
     * Both lookups are lazy and synchronized, so each object is resolved at most once per
     * activity, on first use rather than during construction.
     */
    public BaseActivity() {
        super();

        final KoinComponent component = this;
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.SYNCHRONIZED;

        viewModelLazy = LazyKt.lazy(mode, new Function0() {
            @Override
            public Object invoke() {
                // A ScopeOwner activity resolves the tracker from its own scope; any other
                // activity resolves it through getKoin().
                return (component instanceof ScopeOwner ? ((ScopeOwner) component).getScope() : component.getKoin().a.d)
                        .get(Reflection.getOrCreateKotlinClass(PinFailureTracker.class), null, null);
            }
        });

        foregroundTrackerLazy = LazyKt.lazy(mode, new Function0() {
            @Override
            public Object invoke() {
                return (component instanceof ScopeOwner ? ((ScopeOwner) component).getScope() : component.getKoin().a.d)
                        .get(Reflection.getOrCreateKotlinClass(ForegroundTracker.class), null, null);
            }
        });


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
    public void onCreate(Bundle savedInstanceState) {
        // Set up the delegate before the superclass creates anything.
        getDelegate().installViewFactory();

        // Forward creation to the delegate.
        getDelegate().onCreate(savedInstanceState);

        super.onCreate(savedInstanceState);

        // The other lifecycle methods call lifecycleLogger without a null check, so they rely on
        // onCreate having run first.
        lifecycleLogger = new LifecycleLogger(this, savedInstanceState);

        // Start listening to the ForegroundTracker to keep track of the app being backgrounded.
        // We'll remove this in onDestroy.
        ((ForegroundTracker) foregroundTrackerLazy.getValue()).addListener(foregroundListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleLogger.onResume();

        // A new observer is registered on every resume. It is bound to this activity's lifecycle,
        // so LiveData drops it when the activity is destroyed.
        getViewModel().pinFailed.observe(this, new PinFailureObserver(this));
    }

    /**
     * Called when OK is pressed on the pinning failure dialog.
     */
    public static void onPinningDialogOk(BaseActivity activity, DialogInterface dialog, int which) {
        log.logUserAction("Clicked 'OK' on the pinning failure dialog");
        activity.getViewModel().setFailed();
        // Cleared here so that a later failure can show the dialog again.
        activity.pinningDialogShown = false;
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
        if(menu != null)
        {
            menu.close();
        }


        super.onPause();

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy(), while the lazy tracker can still be read.
        lifecycleLogger.onDestroy();

        // We will have added this in onCreate.
        ((ForegroundTracker) foregroundTrackerLazy.getValue()).removeListener(foregroundListener);

        super.onDestroy();

        // The superclass does some delegation, so we need to do the same for onDestroy.
        getDelegate().onDestroy();
    }

    @Override
    public void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        getDelegate().setTitle(title);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    public ActionBar2 getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        getDelegate().setSupportActionBar(toolbar);
    }

    /**
     * @return The delegate's MenuInflater.
     */
    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().getMenuInflater();
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    @Override
    public void setContentView(int layoutResID) {
        getDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().addContentView(view, params);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Kept so that onPause can close a menu that is still open.
        this.menu = menu;
        return super.onMenuOpened(featureId, menu);
    }
}
