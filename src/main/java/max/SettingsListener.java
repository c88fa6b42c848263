/*
 * Reacts to values pushed into a settings screen, choosing one of three behaviours by the
 * caseIndex given at construction. Case 0 shows the no-location warning only when emergency
 * calling is enabled and the pushed Boolean is true. Case 1 shows the SSL pinning failure warning
 * when the Boolean is true, and both cases then refresh the fragment's warnings. Any other index
 * treats the value as a mobile number UI model, showing or hiding the mobile number row and
 * setting its text.
 */
package max;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.settings.frontend.SettingsFragment;
import com.cysadex.settings.frontend.SettingsView;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsListener implements ValueConsumer {

    /**
     * Selects the branch in accept: 0, 1, or any other value for the mobile number model.
     */
    public final int caseIndex;
    public final SettingsFragment target;

    @Override
    public final void accept(Object obj) {
        // i is a flag in case 0, where 1 shows the warning, and a View visibility in the default
        // case, where 0 is VISIBLE and 8 is GONE.
        int i = 0;
        switch (caseIndex) {
            case 0:
                Boolean shouldBeShown = (Boolean) obj;
                SettingsFragment settingsFragment = this.target;
                AppLog2 log = SettingsFragment.log;
                Intrinsics.checkNotNullParameter(settingsFragment, "");
                // The headerViewModel value is cast to EmergencyCallingRepository; when calling is
                // disabled, i stays 0 and the warning is removed whatever the Boolean says.
                if (((EmergencyCallingRepository) settingsFragment.headerViewModel.getValue()).isEmergencyCallingEnabled()) {
                    Intrinsics.checkNotNullExpressionValue(shouldBeShown, "shouldBeShown");
                    if (shouldBeShown) {
                        i = 1;
                    }
                }
                SettingsFragment.WarningType warningType = SettingsFragment.WarningType.NO_LOCATION;
                if (i == 0) {
                    settingsFragment.activeWarnings.remove(warningType);
                } else {
                    settingsFragment.activeWarnings.add(warningType);
                }
                // Runs for every pushed value, including ones that leave the warnings unchanged.
                settingsFragment.refreshWarnings();
                break;
            case 1:
                Boolean anyPinningFailures = (Boolean) obj;
                SettingsFragment settingsFragment2 = this.target;
                SettingsFragment.WarningType warningType2 = SettingsFragment.WarningType.SSL_PINNING_FAILURE;
                Intrinsics.checkNotNullParameter(settingsFragment2, "");
                Intrinsics.checkNotNullExpressionValue(anyPinningFailures, "anyPinningFailures");
                if (!anyPinningFailures.booleanValue()) {
                    settingsFragment2.activeWarnings.remove(warningType2);
                } else {
                    settingsFragment2.activeWarnings.add(warningType2);
                }
                settingsFragment2.refreshWarnings();
                break;
            default:
                MobileNumberPresenter.MobileNumberUiModel uiModel = (MobileNumberPresenter.MobileNumberUiModel) obj;
                Fragment fragment = this.target;
                AppLog2 log2 = SettingsFragment.log;
                Intrinsics.checkNotNullParameter(fragment, "");
                Intrinsics.checkNotNullParameter(uiModel, "");
                View view = fragment.getView();
                // With no fragment view the lookup yields null and the check below throws, so this
                // branch needs the view to exist.
                View findViewById = view == null ? null : view.findViewById(R.id.mobileNumberView);
                Intrinsics.checkNotNullExpressionValue(findViewById, "mobileNumberView");
                if (!uiModel.visible) {
                    i = 8;
                }
                // A hidden row uses 8 (GONE), so it takes no layout space.
                findViewById.setVisibility(i);
                // The view is looked up again and cast to SettingsView to set the text.
                View view2 = fragment.getView();
                ((SettingsView) (view2 != null ? view2.findViewById(R.id.mobileNumberView) : null)).setValue(uiModel.text);
                break;
        }
    }

    /**
     * The target fragment is the one whose warnings or views accept updates.
     */
    public SettingsListener(SettingsFragment target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

}
