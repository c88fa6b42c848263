/*
 * One click listener class serves the calling mode screen's views, with the types code fixed at
 * construction choosing the action in onClick. The actions are: going back, opening the Learn More
 * or Advanced Options screens, and launching a ringtone picker for a result. Others toggle
 * Wi-Fi-only calling, in-call overlays or override cell number, and any remaining code shows the
 * outgoing caller ID dialog. Dependencies such as settings, network status and the analytics
 * tracker are looked up in Koin on each click. The lookup uses the object's own scope when it is a
 * KoinScopeComponent, otherwise the root scope.
 */
package max;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.engine.AppService;
import com.cysadex.settings.frontend.CallingModeActivity;
import com.cysadex.settings.frontend.CallingModeAdvancedOptionsActivity;
import com.cysadex.settings.frontend.LearnMoreCellularActivity;
import com.cysadex.settings.frontend.SwitchSettingsView;
import kotlin.jvm.internal.Reflection;
import org.koin.core.component.KoinScopeComponent;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class CallingModeClickListener implements View.OnClickListener {
    public final int types;
    public final CallingModeActivity activity;

    public CallingModeClickListener(CallingModeActivity activity, int types) {
        this.types = types;
        // This switch has only a default branch, so every types value simply stores the activity.
        switch (types) {
            default:
                this.activity = activity;
                break;
        }
    }

    @Override
    public final void onClick(View view) {
        // Every case ends in break, so the default branch's position has no effect. Codes 0 to 6
        // each have a case, and any other value opens the caller ID dialog.
        switch (types) {
            case 5: {
                Activity activity = this.activity;
                CallingModeActivity.LOG.logUserAction("Clicked 'Learn More'");
                activity.startActivity(new Intent(activity, LearnMoreCellularActivity.class));
                break;
            }
            case 1: {
                CallingModeActivity callingModeActivity = activity;
                CallingModeActivity.LOG.logUserAction("Clicked on 'Ringtone' setting for incoming calls");
                CallingModeViewModel callingModeViewModel = callingModeActivity.getViewModel();
                RingtonePicker ringtonePicker = callingModeViewModel.ringtonePicker;
                String value = callingModeViewModel.numberData.getValue();
                Uri uri = Settings.System.DEFAULT_RINGTONE_URI;
                // Request code 34 is how the activity recognizes the ringtone result. The picker
                // intent gets the current number data value and the system default ringtone URI.
                callingModeActivity.startActivityForResult(ringtonePicker.createIntent(value, 1, uri, false, R.string.settings_ringtone_title), 34);
                break;
            }
            default: {
                CallingModeActivity callingModeActivity2 = activity;
                CallingModeActivity.LOG.logUserAction("Clicked on outgoing caller id");
                // The callingMode value is cast to CallerIdOption and dereferenced for its caller
                // id, so it must be a non-null CallerIdOption here.
                CallerIdOption value2 = (CallerIdOption) callingModeActivity2.getViewModel().callingMode.getValue();
                OutgoingCallerIdDialog dialog = new OutgoingCallerIdDialog();
                Bundle bundle = new Bundle(1);
                bundle.putInt("outgoingCallerId", value2.getCallerId());
                dialog.setArguments(bundle);
                // The activity is set as the dialog's listener, so the choice made in the dialog
                // is reported back to it.
                dialog.listener = callingModeActivity2;
                dialog.show(callingModeActivity2.getSupportFragmentManager(), "OutgoingCallerId");
                break;
            }
            case 3: {
                CallingModeActivity callingModeActivity3 = activity;
                SwitchSettingsView inCallFeatures = (SwitchSettingsView) callingModeActivity3.findViewById(R.id.inCallFeatures);
                // The switch's state at click time is taken as the user's choice. It is logged and
                // stored as the overlay preference.
                boolean isChecked = inCallFeatures.isChecked();
                CallingModeActivity.LOG.logUserAction("Chose to " + (isChecked ? "enable" : "disable") + " overlays");
                CallingModeViewModel callingModeViewModel2 = callingModeActivity3.getViewModel();
                // Enabling overlays without draw-over-apps permission sets refreshTrigger to true,
                // but the preference below is still written with isChecked.
                if (isChecked && !Settings.canDrawOverlays(callingModeViewModel2.context)) {
                    callingModeViewModel2.refreshTrigger.setValue(Boolean.TRUE);
                }
                ((InCallSettings) ((Object) callingModeViewModel2 instanceof KoinScopeComponent
                        ? ((KoinScopeComponent) (Object) callingModeViewModel2).getScope()
                        : DiComponent.DefaultImpls.getKoin(callingModeViewModel2).getScopeRegistry().getRootScope())
                        .get(Reflection.getOrCreateKotlinClass(InCallSettings.class), null, null)).putBoolean("OVERLAY_ENABLED", isChecked);
                // sharedVoipAvailable is recomputed only after the overlay preference is written,
                // so it reflects the new value.
                callingModeViewModel2.sharedVoipAvailable.setValue(callingModeViewModel2.isSharedVoipAvailable());
                AnalyticsTracker.trackSettingWithDefaults((AnalyticsTracker) ((Object) callingModeActivity3 instanceof KoinScopeComponent
                        ? ((KoinScopeComponent) (Object) callingModeActivity3).getScope()
                        : DiComponent.DefaultImpls.getKoin(callingModeActivity3).getScopeRegistry().getRootScope())
                        .get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null), "Setting changed", "Setting changed", "In-call features", false, 8);
                break;
            }
            case 4: {
                CallingModeActivity callingModeActivity4 = activity;
                SwitchSettingsView overrideCellNumber = (SwitchSettingsView) callingModeActivity4.findViewById(R.id.overrideCellNumber);
                boolean isChecked2 = overrideCellNumber.isChecked();
                AppLog2 log = CallingModeActivity.LOG;
                log.logUserAction("Chose to " + (isChecked2 ? "enable" : "disable") + " 'Override cell number' setting");
                // Without a network connection the change is rejected. The switch goes back to its
                // previous state, a generic network error toast is shown, and a network error is
                // reported to the identities repository. Nothing is persisted in that case.
                if (!((NetworkStatus) ((Object) callingModeActivity4 instanceof KoinScopeComponent
                        ? ((KoinScopeComponent) (Object) callingModeActivity4).getScope()
                        : DiComponent.DefaultImpls.getKoin(callingModeActivity4).getScopeRegistry().getRootScope())
                        .get(Reflection.getOrCreateKotlinClass(NetworkStatus.class), null, null)).isConnected()) {
                    log.info("Ignore override cell number state change as user has no internet connection");
                    ((SwitchSettingsView) callingModeActivity4.findViewById(R.id.overrideCellNumber)).setChecked(!isChecked2);
                    callingModeActivity4.toastHelper.show(R.string.network_error_generic);
                    CallingModeViewModel callingModeVieModel = callingModeActivity4.getViewModel();
                    ((AdditionalIdentitiesRepository) ((Object) callingModeVieModel instanceof KoinScopeComponent
                            ? ((KoinScopeComponent) (Object) callingModeVieModel).getScope()
                            : DiComponent.DefaultImpls.getKoin(callingModeVieModel).getScopeRegistry().getRootScope())
                            .get(Reflection.getOrCreateKotlinClass(AdditionalIdentitiesRepository.class), null, null)).reportError(SiError.NetworkError.DEFAULT);
                    break;
                } else {
                    // When connected, the toggle runs as a coroutine on the scope from
                    // AppUtilsKt.lifecycleScope for this activity, with the chosen state passed to
                    // ToggleOverrideCellNumberJob.
                    BuildersKt.launch(AppUtilsKt.lifecycleScope(callingModeActivity4), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ToggleOverrideCellNumberJob(callingModeActivity4, isChecked2, null));
                    break;
                }
            }
            case 6: {
                Activity callingModeActivity5 = activity;
                CallingModeActivity.LOG.logUserAction("Clicked 'Advanced Options'");
                callingModeActivity5.startActivity(new Intent(callingModeActivity5, CallingModeAdvancedOptionsActivity.class));
                break;
            }
            case 2: {
                CallingModeActivity callingModeActivity6 = activity;
                SwitchSettingsView make_calls_on_Wi_Fi = (SwitchSettingsView) callingModeActivity6.findViewById(R.id.onlyMakeCallsOnWiFi);
                boolean isChecked3 = make_calls_on_Wi_Fi.isChecked();
                CallingModeActivity.LOG.logUserAction("Clicked 'Make calls on Wi-Fi only', now " + isChecked3);
                CallingModeViewModel callingModeViewModel4 = callingModeActivity6.getViewModel();
                PreferenceStore2 use3GCallsStore = PreferenceStore2.INSTANCE;
                // The stored flag is the inverse of "Wi-Fi only": checking the switch stores false
                // under the 3G calls key.
                use3GCallsStore.putBoolean("com.cysadex.cp.New_Horizon_Communications_1216.UserStored3GCalls", !isChecked3);
                // use3gCalls is set to the negation of the value read back, so it ends up equal to
                // isChecked3. For example, checked stores false, reads back false, and sets true.
                callingModeViewModel4.use3gCalls.setValue(!use3GCallsStore.getBoolean("com.cysadex.cp.New_Horizon_Communications_1216.UserStored3GCalls", true));
                // After the preference change the app service is started with the REGISTER action.
                Intent intent = new Intent(callingModeActivity6, AppService.class);
                intent.setAction("com.cysadex.cp.New_Horizon_Communications_1216.call.REGISTER");
                callingModeActivity6.startService(intent);
                ((Broadcaster) callingModeActivity6.outgoingCallerIdLazy.getValue()).send(new Intent("com.cysadex.cp.New_Horizon_Communications_1216.PERSISTENT_NOTIF_BROADCAST"));
                AnalyticsTracker.trackSettingWithDefaults((AnalyticsTracker) ((Object) callingModeActivity6 instanceof KoinScopeComponent
                        ? ((KoinScopeComponent) (Object) callingModeActivity6).getScope()
                        : DiComponent.DefaultImpls.getKoin(callingModeActivity6).getScopeRegistry().getRootScope())
                        .get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null), "Setting changed", "Setting changed", "Use Wi-Fi only", false, 8);
                break;
            }
            case 0: {
                // Code 0 acts like the back button.
                activity.onBackPressed();
                break;
            }
        }
    }
}
