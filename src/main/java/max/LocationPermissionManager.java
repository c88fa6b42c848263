/*
 * Handles location access for emergency calling. requestLocationPermission first checks the device
 * location settings through Play services, then either reports the permission as granted or starts
 * a permission request shown with a dialog. When a settings-resolution request comes back, it is
 * launched as well. The settings and the location service holder are resolved lazily from Koin.
 * The dialog's mode callback leads to onLocationModeChanged, which starts as
 * EmptyCallback.INSTANCE. registerLocationSettingsLauncher has to run first for resolution
 * requests to be launched, because settingsLauncher stays null until then.
 */
package max;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.concurrent.Executor;

import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Lambda;
import kotlin.LazyKt;
import org.koin.core.Koin;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Lazy;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;
import kotlin.Unit;
import kotlin.collections.ArraysKt;

/**
 * Requests the location permission and location services, and reacts to location mode changes.
 */
public final class LocationPermissionManager implements KoinComponent  {
    public static final AppLog2 LOG = new AppLog2(LocationPermissionManager.class);

    public final BaseAppCompatActivity activity;
    public final PermissionRequester permissionManager;
    /**
     * Both lazies are synchronized, so each Koin lookup runs at most once, even when first reached
     * from two threads.
     */
    public final Lazy settingsLazy;
    public final Lazy locationServiceLazy;
    public final AlertDialog locationDialog;

    /**
     * Run from the dialog's mode callback; assign a new function to react to mode changes.
     */
    public Function0<Unit> onLocationModeChanged;

    public ActivityResultLauncher<IntentSenderRequest> settingsLauncher;

    public LocationModeReceiver modeReceiver;
    /**
     * Main-thread handler that LocationModeReceiver uses to post work 20 ms after a mode change.
     */
    public Handler handler;

    public LocationPermissionManager(BaseAppCompatActivity baseAppCompatActivity, PermissionRequester permissionManager) {
        settingsLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new SettingsLazyProvider(this , null, null));
        locationServiceLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new LocationServiceLazyProvider(this , null, null));
        onLocationModeChanged = EmptyCallback.INSTANCE;

        activity = baseAppCompatActivity;
        this.permissionManager = permissionManager;

        // Adapts the dialog's one-argument callback: the boxed int is unwrapped, its value is not
        // used, and only onLocationModeChanged runs.
        final class ModeChangedCallback extends Lambda implements Function1 {
            ModeChangedCallback() {
                super(1);
            }

            @Override
            public final Object invoke(Object value) {
                this.invoke(((Number) value).intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(int modeId) {
                onLocationModeChanged.invoke();
            }
        }

        // Built once here and reused for every permission request.
        locationDialog = LocationPermissionDialogFragment.Companion.createDialog(baseAppCompatActivity, new ModeChangedCallback());
        handler = new Handler(Looper.getMainLooper());
    }

    public final void requestLocationPermission(final Function1<? super Boolean, Unit> locationPermissionEnabledCallback) {
        // Does nothing unless emergency calling is enabled; in that case the callback is never
        // invoked.
        if (getSettings().isEmergencyCallingEnabled()) {
            LocationServiceHolder locationService = (LocationServiceHolder) locationServiceLazy.getValue();

            final class LocationServiceResultCallback extends Lambda implements Function2 {
                LocationServiceResultCallback() {
                    super(2);
                }

                @Override
                public Object invoke(Object enabled, Object settingsResult) {
                    // The arguments arrive as the service-enabled flag and an optional resolution
                    // request, from either result listener.
                    boolean isServiceEnabled = (Boolean) enabled;
                    IntentSenderRequest result = (IntentSenderRequest) settingsResult;
                    // Starts as true, so a disabled location service counts as a denial and resets
                    // the stored location.
                    boolean isServiceDisabled = true;
                    if (isServiceEnabled) {
                        if (permissionManager.hasLocationPermission()) {
                            Permission permission = Permission.LOCATION;
                            LOG.info(permission + " granted");
                            permissionManager.updatePermissionPreferences(new Permission[]{permission}, false, false);
                            locationPermissionEnabledCallback.invoke(Boolean.TRUE);
                            isServiceDisabled = false;
                        } else {
                            // Without the permission, the location is reset only if it was granted
                            // before. A request is then started, and the callback is not invoked
                            // here.
                            isServiceDisabled = permissionManager.getPermissionState(Permission.LOCATION).getPreviouslyGranted();
                            ensureLocationPermission();
                        }
                    }

                    if (isServiceDisabled) {
                        getSettings().resetLocation("Permission denied");
                    }

                    // A resolution request is launched only after registerLocationSettingsLauncher
                    // has set settingsLauncher; otherwise it is dropped.
                    if (result != null && settingsLauncher != null) {
                        settingsLauncher.launch(result);
                    }

                    return Unit.INSTANCE;
                }
            }

            LocationServiceResultCallback onLocationServiceResult = new LocationServiceResultCallback();
            SettingsClient settingsClient = locationService.settingsClient;
            LocationSettingsRequest settingsRequest = locationService.settingsRequest;
            Task task = settingsClient.checkLocationSettings(settingsRequest);
            // One listener is attached for success and one for failure, both feeding the same
            // result callback, and both run on the main-thread executor.
            LocationResultListener successListener = new LocationResultListener(onLocationServiceResult, 0);
            Executor executor = TaskExecutors.MAIN_THREAD;
            task.addOnSuccessListener(executor, successListener);
            LocationResultListener failureListener = new LocationResultListener(onLocationServiceResult, 1);
            task.addOnFailureListener(executor, failureListener);
        }
    }

    public final EmergencyCallingRepository getSettings() {
        return (EmergencyCallingRepository) settingsLazy.getValue();
    }

    public final void onPermissionsResult(int[] deniedIndexes) {
        boolean permissionRequestCancelled = false;

        // The request can count as cancelled only when fine location is missing and coarse
        // location is not granted; in every other case the result is passed on.
        if (!permissionManager.hasLocationPermission()) {
            Context context = permissionManager.context;
            int permissionState = permissionManager.getPermissionChecker().checkPermission(
                    context,"android.permission.ACCESS_COARSE_LOCATION");
            boolean hasCoarseLocationPermission = permissionState == PackageManager.PERMISSION_GRANTED;

            if (!hasCoarseLocationPermission) {
                BaseAppCompatActivity permActivity = activity;
                // When a rationale is due, the request counts as cancelled only if no entry equals
                // PERMISSION_DENIED; when none is due, only if no entry equals PERMISSION_GRANTED.
                // E.g. for results {-1} it counts as cancelled without a rationale and is passed
                // on with one.
                permissionRequestCancelled = (!permissionManager.shouldShowRationale(permActivity, Permission.LOCATION) ||
                        !ArraysKt.contains(deniedIndexes, PackageManager.PERMISSION_DENIED)) &&
                        (permissionManager.shouldShowRationale(permActivity, Permission.LOCATION) ||
                                !ArraysKt.contains(deniedIndexes, PackageManager.PERMISSION_GRANTED));
            }
        }

        if (!permissionRequestCancelled) {
            permissionManager.onPermissionResult(false);
        }
    }

    public final void ensureLocationPermission() {
        PermissionRequester permManager = permissionManager;
        BaseAppCompatActivity permActivity = activity;
        // A request starts when no rationale is due, or when one is due and the permission was
        // granted before; a due rationale for a permission never granted starts nothing.
        boolean showExplanationAndNeedsOverride =
                permManager.shouldShowRationale(permActivity, Permission.LOCATION) &&
                        permManager.getPermissionState(Permission.LOCATION).getPreviouslyGranted();
        boolean shouldSkipExplanation = !permManager.shouldShowRationale(permActivity, Permission.LOCATION);
        if (showExplanationAndNeedsOverride || shouldSkipExplanation) {
            permManager.startPermissionRequest(permActivity, Permission.LOCATION, locationDialog);
        }
    }

    public final void registerLocationSettingsLauncher(final Function1<? super Boolean, Unit> locationSettingsEnabledCallback) {
        // Android requires result launchers to be registered before the activity is started, so
        // this belongs in the activity's setup; the launcher is kept for later resolution
        // requests.
        settingsLauncher = activity.registerForActivityResult(
                new IntentSenderContract(), new NavigationCallback(this, locationSettingsEnabledCallback));
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public final class LocationModeReceiver extends ActionReceiver implements KoinComponent {
        public LocationModeReceiver() {
            super("android.location.MODE_CHANGED");
        }

        @Override
        public Koin getKoin() {
            return KoinComponent.DefaultImpls.getKoin(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions are ignored; a mode change posts ActionRunnable2 20 ms later on the
            // main thread.
            if (Intrinsics.areEqual("android.location.MODE_CHANGED", intent.getAction())) {
                LOG.info("Location mode changed");
                LocationPermissionManager manager = LocationPermissionManager.this;
                manager.handler.postDelayed(new ActionRunnable2(manager), 20L);
            }
        }
    }
}
