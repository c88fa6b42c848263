/*
 * Handles a profile chosen on the profile selection screen. When a call forwarding config exists
 * and the canPerformAction check passes, it either shows a network error, if a persistent
 * notification is current, or stores the profile as active, enables client change and asks the ICM
 * refresher to refresh. With no config it logs an error.
 */
package max;

import androidx.fragment.app.FragmentActivity;
import com.cysadex.cp.New_Horizon_Communications_1216.R;

import java.util.Objects;
import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;
import kotlin.Unit;

public final class ProfileSelectedAction extends Lambda implements Function1 {
    public final ProfileSelectionFragment fragment;

    public ProfileSelectedAction(ProfileSelectionFragment profileSelectionFragment) {
        super(1);
        this.fragment = profileSelectionFragment;
    }

    @Override // max.Function1
    public Object invoke(Object obj) {
        Unit unitSingleton;
        Profile profile = (Profile) obj;
        Intrinsics.checkNotNullParameter(profile, "profile");
        ProfileSelectionFragment fragment = this.fragment;
        AppLog2 appLog2 = ProfileSelectionFragment.LOG;
        Objects.requireNonNull(fragment);
        AppLog2 appLog22 = ProfileSelectionFragment.LOG;
        appLog22.debug("Selected " + profile);
        CallForwardingConfig callForwardingConfig = CallForwardingConfigHolder.INSTANCE.getConfig();
        if (callForwardingConfig != null) {
            // eError holds whether the update may go ahead: true leads to the profile change
            // below.
            boolean eError = EnumMappings.canPerformAction(1, R.string.error_toast_preamble_update);
            // A current persistent notification blocks the change: eError is cleared so the update
            // is skipped, and an error toast is shown instead.
            if (eError && ((PersistentNotification) ((Object) fragment instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) fragment).getScope() : KoinComponent.DefaultImpls.getKoin(fragment).getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(PersistentNotification.class), null, null)).getCurrent() != null) {
                eError = false;
                FragmentActivity requireActivity = fragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                new ActionDispatcher(requireActivity).showError(R.string.error_toast_preamble_update, R.string.ERROR_NETWORK_ERROR);
            }
            if (eError) {
                // The profile is written under the config's monitor, so readers that synchronize
                // on the same object see a consistent value.
                synchronized (callForwardingConfig) {
                    callForwardingConfig.activeProfile = profile;
                }
                AppServiceBinding appServiceBinding = fragment.serviceBinding;
                if (appServiceBinding != null) {
                    appServiceBinding.enableClientChange();
                }
                appLog22.info("Kick ICM");
                ((IcmRefresher) ((Object) fragment instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) fragment).getScope() : KoinComponent.DefaultImpls.getKoin(fragment).getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(IcmRefresher.class), null, null)).refresh("ICM change");
            }
            // unitSingleton only marks that a config was found, even when the update was skipped,
            // so the error below is logged only when no config exists.
            unitSingleton = Unit.INSTANCE;
        } else {
            unitSingleton = null;
        }
        if (unitSingleton == null) {
            appLog22.error("no simple ICM instance");
        }
        // Runs on every path, including a missing config and a blocked update.
        fragment.finishSelection();
        return Unit.INSTANCE;
    }
}
