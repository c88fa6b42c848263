/*
 * Routes each click on the settings screen to one action picked by an integer id, with each
 * listener instance bound to one SettingsFragment and one id. onClick switches on that id and
 * reads the fragment's views, fields and helpers. It then starts another activity or dialog,
 * writes a preference or account setting, or hands the work back to a fragment method. Several
 * branches read the state a checkbox or switch shows after the click, so the fragment's view must
 * exist when a click arrives. Most branches log the user action first, and many also send an
 * analytics event.
 */
package max;

import androidx.fragment.app.FragmentActivity;
import androidx.activity.result.ActivityResultLauncher;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.cysadex.call.OutgoingCallOption;
import com.cysadex.contacts.frontend.ContactsSettingsActivity;
import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.global.frontend.MainTab;
import com.cysadex.login.frontend.TermsActivity;
import com.cysadex.settings.frontend.AboutActivity;
import com.cysadex.settings.frontend.CheckboxSettingsView;
import com.cysadex.settings.frontend.ReportAProblemActivity;
import com.cysadex.settings.frontend.SettingsFragment;
import com.cysadex.settings.frontend.SwitchSettingsView;
import com.cysadex.tutorial.frontend.TutorialActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;

import java.io.File;
import java.util.ArrayList;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

/**
 * One instance serves one row of the settings screen. Rows are told apart only by actionId, so a
 * new row needs a new case in onClick and its id passed to the constructor.
 */
public final class SettingsFragmentClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick. Ids 0 to 22 have their own case, and any other value, 23 or
     * negative included, falls to the tutorials branch.
     */
    public final int actionId;
    /**
     * The fragment whose views, fields and helpers every branch reads, and whose context starts
     * the resulting screens.
     */
    public final SettingsFragment fragment;

    @Override
    @lombok.SneakyThrows
    public final void onClick(View view) {
        // Read once, so the branch is chosen from the value held when the click arrives.
        int actionId = this.actionId;
        // Read only by the 'Notify me when' branch, where it builds the showTranscriptions flag.
        boolean yes = true;
        switch (actionId) {
            case 0:
                {
                    SettingsFragment settings = this.fragment;
                    AppLog2 log = SettingsFragment.log;
                    // Throws at once if the listener was built with a null fragment. Each branch
                    // repeats this check before touching the fragment.
                    Intrinsics.checkNotNullParameter(settings, "this$0");
                    Intrinsics.checkNotNullExpressionValue(view, "v");
                    log.logUserAction("Clicked on avatar");

                    // For a signed-out user the click is logged but no crop screen opens. The
                    // default of false means a missing flag counts as signed in.
                    if (!PreferenceStore2.INSTANCE.getBoolean("signed out", false)) {
                        // Resolves ChatPreferences from the fragment's own scope when the fragment
                        // is a KoinScopeComponent, otherwise from the root scope of the global
                        // container.
                        ChatPreferences imManager = (ChatPreferences) ((Object) settings instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) settings).getScope() : KoinComponent.DefaultImpls.getKoin(settings).getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(ChatPreferences.class), null, null);
                        // The avatar crop is offered only when instant messaging is enabled;
                        // otherwise the click ends here.
                        if (imManager.determineImEnabled()) {
                            Context context = settings.requireActivity().getBaseContext();
                            File filesDir = context.getFilesDir();
                            // The crop result goes to temp.jpg inside a diags folder under the
                            // app's private files directory. mkdirs creates the folder when it is
                            // absent and leaves an existing one alone.
                            File file = new File(filesDir, "diags");
                            file.mkdirs();
                            AttachmentUris attachmentUris = settings.attachmentUris.getValue();
                            // The output file is turned into a URI through the fragment's
                            // AttachmentUris, so the crop screen receives a URI rather than a raw
                            // file path.
                            Uri resultUri = attachmentUris.uriForFile(new File(file, "temp.jpg"));

                            CropImageOptions options = new CropImageOptions();
                            // With aspectRatioX and aspectRatioY both 1 and fixAspectRatio set,
                            // the crop box stays square and the user cannot reshape it.
                            options.aspectRatioX = 1;
                            options.aspectRatioY = 1;

                            com.theartofdev.edmodo.cropper.d.a = resultUri;

                            options.fixAspectRatio = true;
                            options.fixAspectRatio = true;
                            // validate() checks the options before they are parcelled into the
                            // intent, so bad values fail here rather than inside the crop
                            // activity.
                            options.validate();

                            Intent intent = new Intent();
                            intent.setClass(context, CropImageActivity.class);
                            Bundle bundle = new Bundle();
                            // The source extra is null, so no preset image is handed to the crop
                            // screen.
                            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", null);
                            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
                            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                            // The result comes back to the fragment's onActivityResult with
                            // request code 203, so the handler there must check for that same
                            // code.
                            settings.startActivityForResult(intent, 203);
                        }
                    }
                    return;
                }
            case 1:
                {
                    Fragment settings = this.fragment;
                    AppLog2 log = SettingsFragment.log;
                    Intrinsics.checkNotNullParameter(settings, "this$0");
                    // Acts as if the user pressed the system back button in the host activity.
                    settings.requireActivity().onBackPressed();
                    return;
                }
            case 2:
                {
                    SettingsFragment settings = this.fragment;
                    AppLog2 log = SettingsFragment.log;
                    Intrinsics.checkNotNullParameter(settings, "this$0");
                    log.logUserAction("Clicked 'Notify me when'");

                    NotifyWhen notifyWhen = settings.notifyWhen;
                    // notifyWhen must already be loaded. checkNotNull throws a
                    // NullPointerException if the fragment has not set it.
                    Intrinsics.checkNotNull(notifyWhen);
                    // True only when transcriptions are both available and enabled. For example,
                    // available but disabled gives false.
                    boolean showTranscriptions = !settings.transcriptionsAvailable || !settings.transcriptionsEnabled ? false : yes;
                    NotifyWhenDialogFragment dialog = new NotifyWhenDialogFragment();
                    Bundle bundle2 = new Bundle(2);
                    bundle2.putBoolean("showTranscriptions", showTranscriptions);
                    // The current choice travels as its enum ordinal, so the dialog must map it
                    // back using the same enum order.
                    bundle2.putInt("notifyWhen", notifyWhen.ordinal());
                    dialog.setArguments(bundle2);
                    // The fragment itself receives the user's choice from the dialog.
                    dialog.listener = settings;
                    dialog.show(settings.requireActivity().getSupportFragmentManager(), "NotifyWhenDialog");
                    return;
                }
            case 3:
                {
                    SettingsFragment settings = this.fragment;
                    AppLog2 log = SettingsFragment.log;
                    Intrinsics.checkNotNullParameter(settings, "this$0");
                    // This only acts when supportsNotificationChannels() returns true.
                    // Otherwise the click is ignored and not even logged.
                    if (settings.supportsNotificationChannels()) {
                        log.logUserAction("Clicked 'persistent status message'");
                        // Opens the system notification-settings page for the app's
                        // persistent_channel, identified by package name and channel id.
                        Intent intent = new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
                        intent.putExtra("android.provider.extra.APP_PACKAGE", settings.requireActivity().getPackageName());
                        intent.putExtra("android.provider.extra.CHANNEL_ID", "persistent_channel");
                        AnalyticsTracker analytics = settings.getAnalytics();
                        analytics.trackEvent("Settings opened persistent notification channel");
                        // The fragment must register this launcher before any click. If it is
                        // still null, the branch throws UninitializedPropertyAccessException
                        // instead of launching.
                        ActivityResultLauncher<Intent> launcher = settings.persistentNotificationChannelLauncher;
                        if (launcher != null) {
                            launcher.launch(intent, null);
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("resultPersistentNotificationChannel");
                        // Never reached, because the call above always throws.
                        throw null;
                    }
                    return;
                }
            case 4:
                {
                    SettingsFragment settings = this.fragment;
                    AppLog2 log = SettingsFragment.log;
                    Intrinsics.checkNotNullParameter(settings, "this$0");
                    log.logUserAction("Selected view application terms");
                    BrandingUtils branding = settings.getBranding();
                    // The terms are shown without buttons and without the carrier EULA, and the
                    // flag below marks the screen as opened from settings.
                    Intent extra = new Intent(branding.context, TermsActivity.class);
                    extra.putExtra("ShowButtons", false);
                    extra.putExtra("ShowCarrierEula", false);
                    settings.startActivity(extra.putExtra("LaunchedFromSettings", true));
                    return;
                }
            case 5:
                {
                    SettingsFragment settings = this.fragment;
                    AppLog2 log = SettingsFragment.log;
                    Intrinsics.checkNotNullParameter(settings, "this$0");
                    log.logUserAction("Selected view carrier terms");
                    // Branding builds the carrier terms intent; only the LaunchedFromSettings flag
                    // is added here.
                    settings.startActivity(settings.getBranding().carrierTermsIntent().putExtra("LaunchedFromSettings", true));
                    return;
                }
            case 6:
                {
                    SettingsFragment settings = this.fragment;
                    AppLog2 log = SettingsFragment.log;
                    Intrinsics.checkNotNullParameter(settings, "this$0");
                    log.logUserAction("Selected help");
                    // The help address comes from a brand string resource. It is opened with a
                    // VIEW intent, so whichever app handles that URI shows it.
                    String string2 = settings.getBranding().resources.getString(R.string.BRAND_HELP_URL);
                    Intrinsics.checkNotNullExpressionValue(string2, "resources.getString(R.string.BRAND_HELP_URL)");
                    Uri uri = Uri.parse(string2);
                    settings.startActivity(new Intent("android.intent.action.VIEW", uri));
                    return;
                }
            case 7:
                {
                    SettingsFragment settings = this.fragment;
                    AppLog2 log = SettingsFragment.log;
                    Intrinsics.checkNotNullParameter(settings, "this$0");
                    String number = settings.getBranding().getHelpdeskNumber();
                    // An empty helpdesk number makes the click a no-op, not even logged.
                    if (number.length() > 0) {
                        log.logUserAction("Calling helpdesk number " + number);
                        // With more than one outgoing call option, the call intent is built with
                        // the ASK option. With one or none, the call goes straight to
                        // placeCallWithContactLookup.
                        if (((ArrayList) OutgoingCallOption.Companion.getAvailableOptions()).size() > 1) {
                            CallHelper callHelper = settings.callHelper;
                            if (callHelper == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("callHelper");
                                throw null;
                            }
                            OutgoingCallOption option = OutgoingCallOption.ASK;
                            CallHelper.Companion companion = CallHelper.Companion;
                            // Only a hash of the number is written to this log.
                            CallHelper.LOG.info("Make call with number " + PiiRedactor.instance.hash(number));
                            // runBlocking waits on the calling thread, here the UI thread, until
                            // the display name for the number is resolved, so the click does not
                            // return until the lookup finishes.
                            String displayName = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new DisplayContactIdContinuation(callHelper, number, null));
                            // Builds the call intent with the ASK option and the resolved display
                            // name, then starts it from the CallHelper's own context.
                            Intent callIntent = callHelper.createIntent(number, null, displayName, "Calling helpdesk from settings", true, option, 0);
                            callHelper.context.startActivity(callIntent);
                        } else {
                            CallHelper callHelper2 = settings.callHelper;
                            if (callHelper2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("callHelper");
                                throw null;
                            }
                            CallHelper.Companion companion2 = CallHelper.Companion;
                            // Leaves the contact lookup and the call itself to CallHelper.
                            callHelper2.placeCallWithContactLookup(number, null, "Calling helpdesk from settings", true);
                        }
                    }
                    return;
                }
            case 8:
                {
                    SettingsFragment settings = this.fragment;
                    AppLog2 log = SettingsFragment.log;
                    Intrinsics.checkNotNullParameter(settings, "this$0");
                    View view2 = settings.getView();
                    // Reads the checkbox after the click has toggled it, so the value is whatever
                    // it shows now. The fragment's view must be attached, or the lookup yields
                    // null.
                    CheckboxSettingsView view3 = (CheckboxSettingsView) (view2 == null ? null : view2.findViewById(R.id.incomingPrimaryPhoneView));
                    boolean newIncomingPrimaryPhone = view3.isChecked();
                    log.logUserAction("Changed the state of primary (via checkbox) to: " + newIncomingPrimaryPhone);
                    settings.incomingPrimaryPhone = newIncomingPrimaryPhone;

                    ContentValues values = new ContentValues(1);
                    // The mailbox setting is sent as an integer: 1 when checked and 0 when not.
                    // For example, ticking the box sends incoming_primary_phone = 1.
                    values.put("incoming_primary_phone", Integer.valueOf(settings.incomingPrimaryPhone ? 1 : 0));

                    AccountService account = settings.getRemoteService();
                    // The remote account service must be bound, or checkNotNull throws. In that
                    // case the fragment field above has already changed but the mailbox is not
                    // updated.
                    Intrinsics.checkNotNull(account);
                    account.updateMailbox(values);

                    AnalyticsTracker analytics = settings.getAnalytics();
                    boolean boolValue = newIncomingPrimaryPhone;
                    analytics.trackEventWithParams("Setting changed", "Setting changed", "Incoming primary phone", "Primary phone", boolValue);
                    return;
                }
            case 9:
                {
                    SettingsFragment settings = this.fragment;
                    AppLog2 log = SettingsFragment.log;
                    Intrinsics.checkNotNullParameter(settings, "this$0");

                    int error_toast_preamble_update = R.string.error_toast_preamble_update;

                    // When the change is not allowed, the checkbox is put back to its prior state
                    // and nothing is saved.
                    if (EnumMappings.canPerformAction(1, error_toast_preamble_update)) {
                        View view4 = settings.getView();
                        boolean newValue = ((CheckboxSettingsView) (view4 == null ? null : view4.findViewById(R.id.transcriptionsView)))
                                .isChecked();
                        // Set before notifyWhen is recomputed below, because that recomputation
                        // reads transcriptionsEnabled.
                        settings.transcriptionsEnabled = newValue;

                        log.logUserAction("Changed transcriptions (via checkbox) to " + newValue);
                        AccountService account2 = settings.getRemoteService();
                        Intrinsics.checkNotNull(account2);
                        // Sends the new transcription setting to the account service.
                        account2.setShowStt(newValue);

                        AnalyticsTracker analytics2 = settings.getAnalytics();
                        boolean boolValue2 = settings.transcriptionsEnabled;
                        analytics2.trackEventWithParams("Setting changed", "Setting changed", "Transcripts", "Enabled", boolValue2);

                        NotifyWhen notifyWhen2 = settings.notifyWhen;
                        Intrinsics.checkNotNull(notifyWhen2);
                        // The mapping below reads getValue as 0 Never, 1 Voicemail, 2 Text and 3
                        // Both.
                        int modeIndex = notifyWhen2.getValue();
                        boolean bothEnabled = settings.transcriptionsAvailable && settings.transcriptionsEnabled;

                        // Without transcriptions only Never and Voicemail are valid choices
                        NotifyWhen mode;
                        // With transcriptions on, the stored mode is kept, and any other number
                        // throws IndexOutOfBoundsException. With them off, 0 stays Never and 1, 2
                        // or 3 become Voicemail. For example, Text (2) is saved as Voicemail after
                        // transcriptions are turned off.
                        if (bothEnabled) {
                            if (modeIndex == 0) {
                                mode = NotifyWhen.Never;
                            } else if (modeIndex == 1) {
                                mode = NotifyWhen.Voicemail;
                            } else if (modeIndex == 2) {
                                mode = NotifyWhen.Text;
                            } else if (modeIndex == 3) {
                                mode = NotifyWhen.Both;
                            } else {
                                throw new IndexOutOfBoundsException();
                            }
                        } else if (modeIndex == 0) {
                            mode = NotifyWhen.Never;
                        } else {
                            mode = NotifyWhen.Voicemail;
                        }
                        // Saving runs even when the mode is unchanged, for example when Voicemail
                        // stays Voicemail.
                        settings.saveNotifyWhen(mode);
                    } else {
                        SettingsFragment.log.warn("User tried to change transcriptions but could not");
                        View view5 = settings.getView();
                        CheckboxSettingsView cb = (CheckboxSettingsView) (view5 == null ? null : view5.findViewById(R.id.transcriptionsView));
                        View view6 = settings.getView();
                        // The click has already toggled the checkbox, so setting it to the
                        // opposite of its present state puts it back. For example, a box just
                        // ticked is unticked.
                        boolean check = !((CheckboxSettingsView) (view6 == null ? null : view6.findViewById(R.id.transcriptionsView)))
                                .isChecked();
                        cb.setChecked(check);
                    }
                    return;
                }
            case 10:
                {
                    Fragment settings = this.fragment;
                    AppLog2 log = SettingsFragment.log;
                    Intrinsics.checkNotNullParameter(settings, "this$0");
                    log.logUserAction("Clicked 'IM address'");
                    // An empty stored IM address means none is set up; the "" default gives the
                    // same result when the key is missing.
                    String str = PreferenceStore2.INSTANCE.getString("im_address", "", true);
                    if (str.length() == 0) {
                        NavigationHelper navigationHelper = NavigationHelper.INSTANCE;
                        FragmentActivity requireActivity = settings.requireActivity();
                        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                        // Opens the chat tab and then finishes the settings activity, so the user
                        // lands on chat.
                        navigationHelper.openTab(requireActivity, MainTab.CHAT, 0);
                        settings.requireActivity().finish();
                    } else {
                        DeleteMessageDialog.Companion companion = DeleteMessageDialog.Companion;
                        DeleteMessageDialog deleteMessageDialog = new DeleteMessageDialog();
                        Bundle bundle3 = new Bundle();
                        // When an address is stored, a dialog shows it as its message text.
                        bundle3.putString("message", str);
                        deleteMessageDialog.setArguments(bundle3);
                        deleteMessageDialog.show(settings.requireActivity().getSupportFragmentManager(), "IMAccountDialog");
                    }
                    return;
                }
            case 11:
                {
                    SettingsFragment settings = this.fragment;
                    AppLog2 log = SettingsFragment.log;
                    Intrinsics.checkNotNullParameter(settings, "this$0");
                    log.logUserAction("Clicked 'Contacts to Display'");
                    // Uses the fragment's host activity as the context for the contacts-settings
                    // screen.
                    FragmentActivity activity = settings.getHostActivity();
                    Intent intent2 = new Intent(activity, ContactsSettingsActivity.class);
                    settings.startActivity(intent2);
                    return;
                }
            case 12:
                {
                    SettingsFragment settings = this.fragment;
                    AppLog2 log = SettingsFragment.log;
                    Intrinsics.checkNotNullParameter(settings, "this$0");
                    log.logUserAction("Clicked 'Share contacts with Android'");
                    PermissionRequester permissionRequester = settings.permissionsHelper;
                    if (permissionRequester == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("permissionsHelper");
                        throw null;
                    }
                    boolean newValue2;
                    // Sharing changes only while contacts permission is held. Without it, the
                    // switch is forced off and permission is requested.
                    if (permissionRequester.hasContactsPermission()) {
                        View view7 = settings.getView();
                        SwitchSettingsView sw = (SwitchSettingsView) (view7 == null ? null : view7.findViewById(R.id.shareContactsWithAndroid));
                        newValue2 = sw.isChecked();

                        if (newValue2) {
                            settings.getSharingPrefs().enableContactSharing();
                        } else {
                            settings.getSharingPrefs().disableContactSharing();
                        }
                        // applyChanges follows the enable or disable call, so the sharing choice
                        // is stored before the sync broadcast goes out.
                        settings.getSharingPrefs().applyChanges();

                        Intent intent3 = new Intent("com.cysadex.cp.New_Horizon_Communications_1216.SyncContactsToNativeDb");
                        // The extra is the inverse of the switch: off sends true and on sends
                        // false.
                        intent3.putExtra("DeleteContactsFromNativeDb", !newValue2);
                        settings.requireContext().sendBroadcast(intent3);
                    } else {
                        View view8 = settings.getView();
                        SwitchSettingsView sw2 = (SwitchSettingsView) (view8 == null ? null : view8.findViewById(R.id.shareContactsWithAndroid));
                        // Forced off so the switch never shows sharing as on while permission is
                        // missing.
                        sw2.setChecked(false);

                        ActivityResultLauncher itemBinder = settings.permissionsLauncher;
                        // No permission request is made when the launcher has not been set, and
                        // the switch stays off either way.
                        if (itemBinder != null) {
                            PermissionRequester permissionRequester2 = settings.permissionsHelper;
                            if (permissionRequester2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("permissionsHelper");
                                throw null;
                            }
                            permissionRequester2.requestGroupFromFragment(settings, itemBinder, Permission.CONTACTS, null);
                        }
                    }
                    // Runs after both branches, so the row reflects the final sharing and
                    // permission state.
                    settings.updateContactsSharingRow();
                    return;
                }
            case 13:
                {
                    SettingsFragment settings = this.fragment;
                    AppLog2 log = SettingsFragment.log;
                    Intrinsics.checkNotNullParameter(settings, "this$0");
                    log.logUserAction("Clicked 'Change password'");
                    settings.showChangePasswordDialog();
                    return;
                }
            case 14:
                {
                    SettingsFragment settings = this.fragment;
                    AppLog2 log = SettingsFragment.log;
                    Intrinsics.checkNotNullParameter(settings, "this$0");
                    View view9 = settings.getView();
                    CheckboxSettingsView cb2 = (CheckboxSettingsView) (view9 == null ? null : view9.findViewById(R.id.analyticsView));
                    boolean enabled = cb2.isChecked();
                    log.logUserAction("Analytics " + (enabled ? "enabled" : "disabled"));
                    // Turning analytics off sends its event before the stored flag is cleared.
                    // Turning it on sends its event after the flag is set. Either way, each event
                    // is sent while the stored flag is true.
                    if (!enabled) {
                        settings.getAnalytics().trackEventWithParams("Setting changed", "Setting changed", "Analytics enabled", "Enabled", Boolean.FALSE);
                        NotificationManager notificationManager2 = settings.notificationManager;
                        if (notificationManager2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("notificationManager");
                            throw null;
                        }
                        // Disabling analytics also removes any notification shown with id 401.
                        notificationManager2.cancel(401);
                    }
                    PreferenceStore2 preferenceStore = PreferenceStore2.INSTANCE;
                    // The choice is written in two places, this preference key and the
                    // AnalyticsPrefs resolved from the dependency container below, and both get
                    // the same value.
                    preferenceStore.putBoolean("com.cysadex.cp.New_Horizon_Communications_1216.AnalyticsEnabled", enabled);
                    AnalyticsPrefs analyticsPrefs = (AnalyticsPrefs) ((Object) settings instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) settings).getScope() : KoinComponent.DefaultImpls.getKoin(settings).getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(AnalyticsPrefs.class), null, null);
                    analyticsPrefs.setEnabled(enabled);
                    if (enabled) {
                        settings.getAnalytics().trackEventWithParams("Setting changed", "Setting changed", "Analytics enabled", "Enabled", Boolean.TRUE);
                    }
                    return;
                }
            case 15:
                {
                    SettingsFragment settings = this.fragment;
                    AppLog2 log = SettingsFragment.log;
                    Intrinsics.checkNotNullParameter(settings, "this$0");
                    View view10 = settings.getView();
                    CheckboxSettingsView cb3 = (CheckboxSettingsView) (view10 == null ? null : view10.findViewById(R.id.callRatingView));
                    boolean enabled2 = cb3.isChecked();
                    log.logUserAction((enabled2 ? "Enabled" : "Disabled") + " call ratings");
                    CallRatingSettings callRatingSettings = settings.getCallRatingPrefs();
                    // Passes the new state, with "Settings" as the place where the change was
                    // made.
                    callRatingSettings.logSettingChanged(enabled2, "Settings");
                    return;
                }
            case 16:
                {
                    SettingsFragment settings = this.fragment;
                    AppLog2 log = SettingsFragment.log;
                    Intrinsics.checkNotNullParameter(settings, "this$0");
                    log.logUserAction("Clicked 'Mobile number' setting");

                    MobileNumberPresenter accountViewModel = settings.getSettingsViewModel();
                    MobileNumberPresenter presenter = accountViewModel;
                    // The refresh starts only when the repository allows it. It runs as a
                    // coroutine in the presenter's scope, so the dialog below opens without
                    // waiting for it.
                    if (presenter.repository.canRefresh()) {
                        BuildersKt.launch(BitmapUtils.scopeOf(presenter), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RefreshAdditionalIdentitiesCoroutine(presenter, null));
                    }

                    FragmentActivity requireActivity2 = settings.requireActivity();
                    AlertDialog.Builder aVar = new AlertDialog.Builder(requireActivity2);
                    aVar.setTitle(R.string.update_mobile_number_dialog_title);
                    aVar.setMessage(R.string.update_mobile_number_dialog_message);
                    // Yes is handled by a DialogClickListener bound to this fragment, and No by
                    // the shared ButtonClickListener.NO_SIM_CHANGED.
                    DialogInterface.OnClickListener listener2 = new DialogClickListener(settings);
                    aVar.setPositiveButton(R.string.global_Yes, listener2);
                    aVar.setNegativeButton(R.string.global_No, ButtonClickListener.NO_SIM_CHANGED);
                    aVar.show();
                    return;
                }
            case 17:
                {
                    SettingsFragment settings = this.fragment;
                    AppLog2 log = SettingsFragment.log;
                    Intrinsics.checkNotNullParameter(settings, "this$0");
                    log.logUserAction("Clicked 'Message ringtone'");

                    RingtonePicker ringtonePicker = settings.getImRingtoneIntentFactory();
                    // The current message ringtone and the system default notification URI are
                    // both handed to the picker intent.
                    String currentRingtone = settings.messagesRingtone;
                    Uri uri2 = Settings.System.DEFAULT_NOTIFICATION_URI;
                    Intrinsics.checkNotNullExpressionValue(uri2, "DEFAULT_NOTIFICATION_URI");
                    Intent intent4 = ringtonePicker.createIntent(currentRingtone, 2, uri2, true, R.string.settings_message_notification_sound);
                    // The picked ringtone comes back to the fragment's onActivityResult with
                    // request code 33.
                    settings.startActivityForResult(intent4, 33);
                    return;
                }
            case 18:
                {
                    SettingsFragment settings = this.fragment;
                    AppLog2 log = SettingsFragment.log;
                    Intrinsics.checkNotNullParameter(settings, "this$0");
                    // Ids 18 and 19 both open the IM ringtone picker through the fragment, with no
                    // log line here.
                    settings.openImRingtonePicker();
                    return;
                }
            case 19:
                {
                    SettingsFragment settings = this.fragment;
                    AppLog2 log = SettingsFragment.log;
                    Intrinsics.checkNotNullParameter(settings, "this$0");
                    settings.openImRingtonePicker();
                    return;
                }
            case 20:
                {
                    SettingsFragment settings = this.fragment;
                    AppLog2 log = SettingsFragment.log;
                    Intrinsics.checkNotNullParameter(settings, "this$0");
                    log.logUserAction("Clicked 'Security email'");
                    settings.showChangeSecurityEmailDialog();
                    return;
                }
            case 21:
                {
                    SettingsFragment settings = this.fragment;
                    AppLog2 log = SettingsFragment.log;
                    Intrinsics.checkNotNullParameter(settings, "this$0");
                    log.logUserAction("Clicked 'Report a problem'");
                    // Passes true for both LaunchedFromSettings and HandleBackPress to the report
                    // screen.
                    Intent intent5 = new Intent(settings.getActivity(), ReportAProblemActivity.class);
                    intent5.putExtra("LaunchedFromSettings", true);
                    intent5.putExtra("HandleBackPress", true);
                    settings.startActivity(intent5);
                    return;
                }
            case 22:
                {
                    SettingsFragment settings = this.fragment;
                    AppLog2 log = SettingsFragment.log;
                    Intrinsics.checkNotNullParameter(settings, "this$0");
                    log.logUserAction("Clicked 'About'");
                    Intent intent6 = new Intent(settings.getActivity(), AboutActivity.class);
                    intent6.putExtra("LaunchedFromSettings", true);
                    settings.startActivity(intent6);
                    return;
                }
            // Catches id 23 and every id without its own case, so an unexpected id opens tutorials
            // instead of failing.
            default:
                {
                    SettingsFragment settings = this.fragment;
                    AppLog2 log = SettingsFragment.log;
                    Intrinsics.checkNotNullParameter(settings, "this$0");
                    log.logUserAction("Clicked 'Tutorials'");
                    Intent intent7 = new Intent(settings.getActivity(), TutorialActivity.class);
                    // Passes IsAppInitialization as false, because the tutorial is opened from
                    // settings.
                    intent7.putExtra("IsAppInitialization", false);
                    settings.startActivity(intent7);
                    return;
                }
        }
    }

    /**
     * Stores the fragment and id without checking either. An id without its own case only shows up
     * at click time, when it opens the tutorials.
     */
    public SettingsFragmentClickListener(SettingsFragment fragment, int actionId) {
        this.actionId = actionId;
        // The switch has only a default arm, so every id takes the same path.
        switch (actionId) {
            default:
                this.fragment = fragment;
                return;
        }
    }
}
