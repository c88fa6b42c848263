/*
 * Applies values delivered to accept to a CallingModeActivity, with the kind fixed at construction
 * choosing how obj is read and what changes. Case 0 takes a mode update, stores the call option
 * and settings on the activity, rebuilds which calling-mode sections are shown, then sets the
 * advanced-options label. The other cases each take one value (a flag, a ringtone URI or a
 * caller-id option), mostly store it in an activity field and then call an activity refresh
 * method. Because several refresh methods run right after a field is stored, the store comes first
 * in each case.
 */
package max;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.LinearLayout;

import com.cysadex.call.OutgoingCallOption;
import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.settings.frontend.CallingModeActivity;
import com.cysadex.settings.frontend.SettingsView;
import com.cysadex.settings.frontend.SwitchSettingsView;
import kotlin.Unit;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import android.view.View;

public final class CallingModeClickHandler implements ValueConsumer {
    /**
     * Selects the branch of accept: 0 to 10 have their own cases, and any other value falls to the
     * default branch.
     */
    public final int kind;
    /**
     * Screen whose fields and views every branch reads and updates.
     */
    public final CallingModeActivity activity;

    /**
     * One instance is bound to one kind for its whole life, so each value stream needs its own
     * instance with the matching kind.
     */
    public CallingModeClickHandler(CallingModeActivity callingModeActivity, int kind) {
        this.kind = kind;
        this.activity = callingModeActivity;
    }

    /**
     * Casts obj to the type its kind expects, either a ModeUpdate, a Boolean, a String or a
     * CallerIdOption; a value of another type fails with ClassCastException.
     */
    @Override
    public final void accept(Object obj) {
        // Label text shared by case 0 (advanced-options value) and case 3 (ringtone title).
        String string;
        switch (this.kind) {
            case 0: {
                CallingModeActivity activity = this.activity;
                // A mode update carries both the selected outgoing call option and the
                // calling-mode parameters.
                CallingModeState.ModeUpdate update = (CallingModeState.ModeUpdate) obj;
                AppLog2 log = CallingModeActivity.LOG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Both fields are stored before updateToolbarTitle and the visibility checks
                // below, which read callingModeSettings back from the activity.
                activity.sipHandler = update.callOption;
                CallingModeCosOption parameters = update.parameters;
                activity.callingModeSettings = parameters;
                activity.updateToolbarTitle();
                CallingModeActivity.LOG.info("Set up screen for calling mode: " + activity.callingModeSettings);
                // With no settings, every section keeps its current visibility and only the
                // advanced-options label below is updated.
                if (activity.callingModeSettings != null) {
                    // Every section is hidden first. Each flag then re-shows its
                    // own sections. The flags are checked independently, so
                    // several groups can end up visible.
                    LinearLayout internetOrCellularWrapper = (LinearLayout) activity.findViewById(R.id.callingModeInternetOrCellularWrapper);
                    Intrinsics.checkNotNullExpressionValue(internetOrCellularWrapper, "callingModeInternetOrCellularWrapper");
                    internetOrCellularWrapper.setVisibility(View.GONE);
                    LinearLayout internetOptionsWrapper = (LinearLayout) activity.findViewById(R.id.callingModeInternetOptionsWrapper);
                    Intrinsics.checkNotNullExpressionValue(internetOptionsWrapper, "callingModeInternetOptionsWrapper");
                    internetOptionsWrapper.setVisibility(View.GONE);
                    LinearLayout internetOnlyWrapper = (LinearLayout) activity.findViewById(R.id.callingModeInternetOnlyWrapper);
                    Intrinsics.checkNotNullExpressionValue(internetOnlyWrapper, "callingModeInternetOnlyWrapper");
                    internetOnlyWrapper.setVisibility(View.GONE);
                    LinearLayout cellularOptionsWrapper = (LinearLayout) activity.findViewById(R.id.callingModeCellularOptionsWrapper);
                    Intrinsics.checkNotNullExpressionValue(cellularOptionsWrapper, "callingModeCellularOptionsWrapper");
                    cellularOptionsWrapper.setVisibility(View.GONE);
                    LinearLayout cellularOnlyWrapper = (LinearLayout) activity.findViewById(R.id.callingModeCellularOnlyWrapper);
                    Intrinsics.checkNotNullExpressionValue(cellularOnlyWrapper, "callingModeCellularOnlyWrapper");
                    cellularOnlyWrapper.setVisibility(View.GONE);
                    LinearLayout internetInfo = (LinearLayout) activity.findViewById(R.id.callingModeInternetInfo);
                    Intrinsics.checkNotNullExpressionValue(internetInfo, "callingModeInternetInfo");
                    internetInfo.setVisibility(View.GONE);
                    LinearLayout cellularInfo = (LinearLayout) activity.findViewById(R.id.callingModeCellularInfo);
                    Intrinsics.checkNotNullExpressionValue(cellularInfo, "callingModeCellularInfo");
                    cellularInfo.setVisibility(View.GONE);
                    LinearLayout advancedOptionsWrapper = (LinearLayout) activity.findViewById(R.id.callingModeAdvancedOptionsWrapper);
                    Intrinsics.checkNotNullExpressionValue(advancedOptionsWrapper, "callingModeAdvancedOptionsWrapper");
                    advancedOptionsWrapper.setVisibility(View.GONE);
                    CallingModeCosOption settings = activity.callingModeSettings;
                    // Re-read from the activity before each flag check and asserted non-null;
                    // nothing in this block clears it.
                    Intrinsics.checkNotNull(settings);
                    // Both internet and cellular allowed: show only the combined wrapper.
                    if (settings.voipAndNativeVoice) {
                        log.info("Show internet and cellular calling information");
                        // The same view is looked up again, so the earlier lookups are not needed
                        // for this branch to work.
                        internetOrCellularWrapper = (LinearLayout) activity.findViewById(R.id.callingModeInternetOrCellularWrapper);
                        Intrinsics.checkNotNullExpressionValue(internetOrCellularWrapper, "callingModeInternetOrCellularWrapper");
                        internetOrCellularWrapper.setVisibility(View.VISIBLE);
                    }
                    settings = activity.callingModeSettings;
                    Intrinsics.checkNotNull(settings);
                    // Internet-only mode shows three sections: internet options, the internet-only
                    // wrapper and internet info.
                    if (settings.voipOnly) {
                        internetOptionsWrapper = (LinearLayout) activity.findViewById(R.id.callingModeInternetOptionsWrapper);
                        Intrinsics.checkNotNullExpressionValue(internetOptionsWrapper, "callingModeInternetOptionsWrapper");
                        internetOptionsWrapper.setVisibility(View.VISIBLE);
                        internetOnlyWrapper = (LinearLayout) activity.findViewById(R.id.callingModeInternetOnlyWrapper);
                        Intrinsics.checkNotNullExpressionValue(internetOnlyWrapper, "callingModeInternetOnlyWrapper");
                        internetOnlyWrapper.setVisibility(View.VISIBLE);
                        internetInfo = (LinearLayout) activity.findViewById(R.id.callingModeInternetInfo);
                        Intrinsics.checkNotNullExpressionValue(internetInfo, "callingModeInternetInfo");
                        internetInfo.setVisibility(View.VISIBLE);
                    }
                    settings = activity.callingModeSettings;
                    Intrinsics.checkNotNull(settings);
                    // Cellular-only mode mirrors the internet-only case with the three cellular
                    // sections.
                    if (settings.nativeVoiceOnly) {
                        cellularOptionsWrapper = (LinearLayout) activity.findViewById(R.id.callingModeCellularOptionsWrapper);
                        Intrinsics.checkNotNullExpressionValue(cellularOptionsWrapper, "callingModeCellularOptionsWrapper");
                        cellularOptionsWrapper.setVisibility(View.VISIBLE);
                        cellularOnlyWrapper = (LinearLayout) activity.findViewById(R.id.callingModeCellularOnlyWrapper);
                        Intrinsics.checkNotNullExpressionValue(cellularOnlyWrapper, "callingModeCellularOnlyWrapper");
                        cellularOnlyWrapper.setVisibility(View.VISIBLE);
                        cellularInfo = (LinearLayout) activity.findViewById(R.id.callingModeCellularInfo);
                        Intrinsics.checkNotNullExpressionValue(cellularInfo, "callingModeCellularInfo");
                        cellularInfo.setVisibility(View.VISIBLE);
                    }
                    settings = activity.callingModeSettings;
                    Intrinsics.checkNotNull(settings);
                    // The telephony service is resolved from the settings' own scope when it has one, else from the root scope.
                    boolean nativeVoiceViaTelephony = !settings.supportsNativeVoice
                            && ((NativeTelephony) ((Object) settings instanceof ScopeProvider
                                    ? ((ScopeProvider) (Object) settings).getScope()
                                    : settings.getKoin().getScopeRegistry().getRootScope())
                                    .get(Reflection.getOrCreateKotlinClass(NativeTelephony.class), null, null)).hasTelephony();
                    // Advanced options appear when callback is supported, or when native voice is
                    // unsupported but the device has telephony. For example, supportsCallback
                    // false, supportsNativeVoice false and hasTelephony true gives visible.
                    // Because of the short-circuit, the telephony service is never looked up when
                    // supportsNativeVoice is true.
                    if (settings.supportsCallback || nativeVoiceViaTelephony) {
                        advancedOptionsWrapper = (LinearLayout) activity.findViewById(R.id.callingModeAdvancedOptionsWrapper);
                        Intrinsics.checkNotNullExpressionValue(advancedOptionsWrapper, "callingModeAdvancedOptionsWrapper");
                        advancedOptionsWrapper.setVisibility(View.VISIBLE);
                    }
                    // Both refreshes run only when settings exist, after the section visibilities
                    // are final.
                    activity.updateOutgoingCallerIdVisibility();
                    activity.updateOverrideCellNumberVisibility();
                }
                // Runs whether or not settings exist, so the label is refreshed on every update.
                SettingsView settingsView = (SettingsView) activity.findViewById(R.id.callingModeAdvancedOptions);
                OutgoingCallOption outgoingCallOption = activity.sipHandler;
                // Becomes true only when the chosen option is supported by the current settings.
                // VOIP needs supportsVoip and NATIVE_VOICE needs supportsNativeVoice. A null
                // option or null settings leaves it false.
                boolean notSet = false;
                if (outgoingCallOption != null) {
                    CallingModeCosOption currentSettings = activity.callingModeSettings;
                    if (currentSettings != null) {
                        // For example, option VOIP with supportsVoip false leaves the flag false,
                        // so the label shows the friendly name of VOIP.
                        if ((outgoingCallOption == OutgoingCallOption.VOIP && currentSettings.supportsVoip) || (outgoingCallOption == OutgoingCallOption.NATIVE_VOICE && currentSettings.supportsNativeVoice)) {
                            notSet = true;
                        }
                    }
                }
                // When the flag is true, the fixed "not set" resource string is shown instead of
                // the option's name.
                if (notSet) {
                    string = activity.getString(R.string.calling_mode_advanced_options_not_set);
                } else {
                    OutgoingCallOption selectedOption = activity.sipHandler;
                    // No option selected yields an empty label rather than a name.
                    if (selectedOption == null) {
                        string = "";
                    } else {
                        string = selectedOption.getFriendlyName(activity);
                    }
                }
                // Label lookup happens even if no settings arrived, using only the call option.
                settingsView.setValue(string);
                return;
            }
            case 1: {
                CallingModeActivity activity = this.activity;
                // Case 1 receives whether the override-cell-number row should show; it is stored
                // first because the visibility refresh reads activity state.
                Boolean overrideVisible = (Boolean) obj;
                AppLog2 log = CallingModeActivity.LOG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullExpressionValue(overrideVisible, "it");
                activity.overrideCellNumberVisible = overrideVisible.booleanValue();
                activity.updateOverrideCellNumberVisibility();
                return;
            }
            case 2: {
                CallingModeActivity activity = this.activity;
                // Case 2 disables the override switch while the value is true (locked) and enables
                // it when false; this case stores no field.
                Boolean overrideLocked = (Boolean) obj;
                AppLog2 log = CallingModeActivity.LOG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ((SwitchSettingsView) activity.findViewById(R.id.overrideCellNumber)).setEnabled(!overrideLocked.booleanValue());
                return;
            }
            case 3: {
                CallingModeActivity activity = this.activity;
                // Case 3 receives a ringtone URI string, possibly null, and keeps it as the
                // pending ringtone.
                String ringtoneUri = (String) obj;
                AppLog2 log = CallingModeActivity.LOG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.pendingRingtone = ringtoneUri;
                SettingsView ringtoneView = (SettingsView) activity.findViewById(R.id.callRingtone);
                String currentRingtone = activity.pendingRingtone;
                Ringtone ringtone;
                // A title is shown only if the URI is non-null and RingtoneManager resolves it to
                // a ringtone.
                if (currentRingtone != null && (ringtone = RingtoneManager.getRingtone(activity, Uri.parse(currentRingtone))) != null) {
                    string = ringtone.getTitle(activity);
                    Intrinsics.checkNotNullExpressionValue(string, "it.getTitle(this)");
                } else {
                    // A null URI, or one RingtoneManager cannot resolve, is shown as the silent
                    // label.
                    string = activity.getString(R.string.settings_ringtone_silent);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.settings_ringtone_silent)");
                }
                ringtoneView.setValue(string);
                return;
            }
            case 4: {
                CallingModeActivity activity = this.activity;
                // Cases 4 and 5 each store one of the two wifi-only fields and run the same toggle
                // refresh.
                Boolean wifiOnlyAllowed = (Boolean) obj;
                AppLog2 log = CallingModeActivity.LOG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullExpressionValue(wifiOnlyAllowed, "it");
                activity.wifiOnlyAllowed = wifiOnlyAllowed.booleanValue();
                // Called after storing the allowed flag, so the refresh runs each time either
                // wifi-only value changes.
                activity.updateWifiOnlyToggle();
                return;
            }
            case 5: {
                CallingModeActivity activity = this.activity;
                Boolean wifiOnlyChecked = (Boolean) obj;
                AppLog2 log = CallingModeActivity.LOG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullExpressionValue(wifiOnlyChecked, "it");
                // Stores the checked state; the toggle itself is updated by the shared refresh.
                activity.wifiOnlyChecked = wifiOnlyChecked.booleanValue();
                activity.updateWifiOnlyToggle();
                return;
            }
            case 6: {
                CallingModeActivity activity = this.activity;
                Boolean outgoingCallerIdChecked = (Boolean) obj;
                AppLog2 log = CallingModeActivity.LOG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullExpressionValue(outgoingCallerIdChecked, "it");
                // The field is set first because the switch's checked state is read back from it.
                // The value label is formatted from a string resource with the brand-name resource
                // as its argument.
                activity.outgoingCallerIdChecked = outgoingCallerIdChecked.booleanValue();
                ((SwitchSettingsView) activity.findViewById(R.id.inCallFeatures)).setChecked(activity.outgoingCallerIdChecked);
                ((SwitchSettingsView) activity.findViewById(R.id.inCallFeatures)).setValue(activity.getString(R.string.call_setting_in_call_features_value, activity.getString(R.string.BRAND_NAME)));
                return;
            }
            case 7: {
                CallingModeActivity activity = this.activity;
                Boolean nativeVoiceAvailable = (Boolean) obj;
                AppLog2 log = CallingModeActivity.LOG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullExpressionValue(nativeVoiceAvailable, "it");
                // Case 7 only records availability; no view is refreshed here.
                activity.nativeVoiceAvailable = nativeVoiceAvailable.booleanValue();
                return;
            }
            case 8: {
                CallingModeActivity activity = this.activity;
                Boolean showPermissionDialog = (Boolean) obj;
                AppLog2 log = CallingModeActivity.LOG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullExpressionValue(showPermissionDialog, "it");
                // The dialog is shown only for true; false does nothing.
                if (showPermissionDialog.booleanValue()) {
                    // The helper comes from the activity's lazy holder, created on first use.
                    OverlayPermissionHelper helper = activity.wifiLazy.getValue();
                    // Neither button asks anything more of the screen.
                    helper.showPermissionDialog(activity, () -> Unit.INSTANCE, () -> Unit.INSTANCE);
                }
                return;
            }
            case 9: {
                CallingModeActivity activity = this.activity;
                // Case 9 ignores the option it receives and only rebuilds the outgoing caller-id
                // view from activity state.
                CallerIdOption callerIdOption = (CallerIdOption) obj;
                AppLog2 log = CallingModeActivity.LOG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.updateOutgoingCallerId();
                return;
            }
            case 10: {
                CallingModeActivity activity = this.activity;
                Boolean cellNumberOverridden = (Boolean) obj;
                AppLog2 log = CallingModeActivity.LOG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullExpressionValue(cellNumberOverridden, "it");
                // After the switch mirrors the stored value, the view model's refresh trigger is
                // fired again with its current value. This makes its dependents recompute without
                // a new value.
                activity.cellNumberOverridden = cellNumberOverridden.booleanValue();
                ((SwitchSettingsView) activity.findViewById(R.id.overrideCellNumber)).setChecked(activity.cellNumberOverridden);
                activity.getViewModel().refreshTrigger.trigger(activity.getViewModel().refreshTrigger.getValue());
                return;
            }
            // Any kind other than 0 to 10 treats obj as the outgoing caller-id visibility flag.
            default: {
                CallingModeActivity activity = this.activity;
                Boolean outgoingCallerIdVisible = (Boolean) obj;
                AppLog2 log = CallingModeActivity.LOG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullExpressionValue(outgoingCallerIdVisible, "it");
                activity.outgoingCallerIdVisible = outgoingCallerIdVisible.booleanValue();
                activity.updateOutgoingCallerIdVisibility();
                return;
            }
        }
    }
}
