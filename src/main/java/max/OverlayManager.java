package max;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Set;

import kotlin.jvm.internal.Reflection;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

/**
 * Shows and hides the call overlays as the phone call state changes (UiUpdateListener picks the
 * overlays to show from each toggle state and hides the rest). Overlays are allowed only after
 * login, with the user's overlay switch on and the draw-over-apps permission granted.
 */
public final class OverlayManager implements KoinComponent {
    public static final AppLog2 LOG = new AppLog2(OverlayManager.class);

    /** An overlay is shown by making its presenter from Koin and hidden by removing its window. */
    public enum OverlayType {
        IN_CALL(OverlayController.class),
        INCOMING_CALL(IncomingCallOverlay.class);

        public final Class<? extends OverlayPresenter> presenterClass;

        OverlayType(Class<? extends OverlayPresenter> presenterClass) {
            this.presenterClass = presenterClass;
        }

        public void show(OverlayManager manager) {
            OverlayPresenter presenter = manager.presenters.get(this);
            if (presenter == null) {
                presenter = (OverlayPresenter) manager.getKoin().getScopeRegistry().getRootScope()
                        .get(Reflection.getOrCreateKotlinClass(presenterClass), null, null);
                manager.presenters.put(this, presenter);
            }
            presenter.onStart();
        }

        public void hide(OverlayManager manager) {
            OverlayPresenter presenter = manager.presenters.remove(this);
            if (presenter != null) {
                presenter.onCancel();
            }
        }
    }

    /** Whether the app holds a permission; the draw-over-apps one is asked of Settings. */
    public static final class PermissionChecker {
        public final Context context;

        public PermissionChecker(Context context) {
            this.context = context;
        }

        public boolean hasPermission(String permission) {
            if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
                return Settings.canDrawOverlays(context);
            }
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    public final OverlayPermissionState settings;
    public final PermissionChecker permissionChecker;
    public final String overlayPermission = Manifest.permission.SYSTEM_ALERT_WINDOW;
    /** The calls this app placed or answered; only these get the in-call overlay when off hook. */
    public final Set<Object> trackedCallIds = new HashSet<>();
    /** The presenter of each overlay shown now. */
    public final EnumMap<OverlayType, OverlayPresenter> presenters = new EnumMap<>(OverlayType.class);

    public OverlayManager(Context context, OverlayPermissionState settings) {
        this.settings = settings;
        this.permissionChecker = new PermissionChecker(context);
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
