/*
 * Manages the draw-over-other-apps permission. It shows a dialog requesting it that cannot be
 * cancelled, and showPermissionDialogOnce shows that dialog only while a stored preference flag is
 * unset. It also picks an overlay window type by API level and reports whether overlays are both
 * granted by the system and enabled in the app's own OVERLAY_ENABLED setting.
 */
package max;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.global.App;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class OverlayPermissionHelper {
    public static final AppLog2 log = new AppLog2(OverlayPermissionHelper.class);
    public final CosSettings cosInterface;
    public final OverlayPermissionState overlaySettingsRepository;

    public OverlayPermissionHelper(CosSettings cosInterface, OverlayPermissionState overlaySettingsRepository) {
        Intrinsics.checkNotNullParameter(cosInterface, "cosInterface");
        Intrinsics.checkNotNullParameter(overlaySettingsRepository, "overlaySettingsRepository");
        this.cosInterface = cosInterface;
        this.overlaySettingsRepository = overlaySettingsRepository;
    }

    /**
     * Shows the dialog only when App.koinApp is non-null, native voice is enabled, the flag is
     * unset and the app cannot yet draw overlays, then returns true. In every other case it
     * returns false with no side effects.
     */
    public final boolean showPermissionDialogOnce(Context context, Function0<Unit> positiveAction, Function0<Unit> negativeAction) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(positiveAction, "positiveAction");
        Intrinsics.checkNotNullParameter(negativeAction, "negativeAction");
        AccountService accountHolder = App.koinApp;
        PreferenceStore2 preferenceStore2 = PreferenceStore2.INSTANCE;
        boolean shown = false;
        boolean alreadyDisplayed = preferenceStore2.getBoolean("com.cysadex.cp.New_Horizon_Communications_1216.OverlayPermDisp", false);
        // Note that the permission here is checked against App.getContext(), not the context
        // argument.
        if (accountHolder != null && this.cosInterface.isNativeVoiceEnabled() && !alreadyDisplayed && !Settings.canDrawOverlays(App.getContext())) {
            log.info("Not shown pop-up since user last configured a business SIM - show it now");
            showPermissionDialog(context, positiveAction, negativeAction);
            // Set right after showing, whichever button is later tapped, so later calls skip the
            // dialog.
            preferenceStore2.putBoolean("com.cysadex.cp.New_Horizon_Communications_1216.OverlayPermDisp", true);
            shown = true;
        }
        return shown;
    }

    /**
     * API 26 and above always gets 2038. Below 26, 2006 is returned only when z is true and the
     * API is under 24; otherwise 2002. Examples: API 23 with z true gives 2006, API 25 with z true
     * gives 2002.
     */
    public final int overlayWindowType(boolean z) {
        if (Build.VERSION.SDK_INT >= 26) {
            return 2038;
        }
        if (Build.VERSION.SDK_INT >= 24 || !z) {
            return 2002;
        }
        return 2006;
    }

    public final boolean isOverlayEnabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Both conditions must hold; the OVERLAY_ENABLED setting counts as true when it was never
        // stored.
        return Settings.canDrawOverlays(context) && this.overlaySettingsRepository.getBoolean("OVERLAY_ENABLED", true);
    }

    @SuppressLint({"InlinedApi"})
    public final void showPermissionDialog(Context context, Function0<Unit> positiveAction, Function0<Unit> negativeAction) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(positiveAction, "positiveAction");
        Intrinsics.checkNotNullParameter(negativeAction, "negativeAction");
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(R.string.login_overlay_permission_dialog_title);
        builder.setMessage(context.getString(R.string.login_overlay_permission_dialog_body, context.getString(R.string.BRAND_NAME)));
        builder.setPositiveButton(R.string.login_overlay_permission_dialog_positive, new DialogClickListener2(positiveAction::invoke, context));
        builder.setNegativeButton(R.string.login_overlay_permission_dialog_negative, new DialogClickListener(negativeAction));
        builder.show();
    }
}
