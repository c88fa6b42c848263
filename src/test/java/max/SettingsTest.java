package max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import com.cysadex.call.OutgoingCallOption;
import com.cysadex.common.frontend.MaxToolbar;
import com.cysadex.ctd.frontend.CallbackNumbersActivity;
import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.global.frontend.MainTab;
import com.cysadex.settings.frontend.AboutActivity;
import com.cysadex.settings.frontend.CallingModeActivity;
import com.cysadex.settings.frontend.CallingModeAdvancedOptionsActivity;
import com.cysadex.settings.frontend.ReportAProblemActivity;
import com.cysadex.settings.frontend.SwitchSettingsView;
import com.cysadex.settings.mlhg.callgroups.CallGroupsActivity;
import com.cysadex.settings.mlhg.groupmembers.CallGroupMembersActivity;
import com.cysadex.settings.frontend.CheckboxSettingsView;
import com.cysadex.settings.frontend.SettingsActivity;
import com.cysadex.settings.frontend.SettingsFragment;
import com.cysadex.settings.frontend.SettingsView;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Settings: on the settings screen (SettingsActivity, its SettingsFragment and the calls section
 * CallSettingsFragment), "Change password" (its dialog) is written to the account server as the security
 * message, which then holds the new password: the old one is refused with the server's reason.
 * Choosing a call manager profile there (its EasyCallManagerFragment) is sent as the ICM device
 * configuration, which the server then returns with that profile active, as is forward on no answer.
 * The incoming calls ring row is stored; the page asks each permission group once, in turn. On the main screen's settings
 * tab the page's bar, with its title and menu, is at the top of the screen, also when the screen is made anew there. The transcriptions row
 * there writes the switch to the server (SubscriberTranscriptionSettings), and a switch changed
 * on the server reaches the app's stored account with the inbox's refresh. The About row opens
 * the about screen; the call groups row lists the server's hunt groups, whose log-in switch is
 * written to the server, and a group's members; "Report a problem" uploads a typed report to the
 * server and, after failed uploads, builds the e-mail carrying it. The developer settings screen
 * finds its overrides. A click-to-dial call from the dialler, from a callback number added and
 * chosen on the calling mode's screens, shows the server's status until its End button has the server end it. A SIM
 * the provider does not list, found by the daily SIM check, logs the user out with the reason's
 * notification. The calling mode's in-call features, turned on without the draw-over-apps permission, ask for it;
 * an account whose class of service allows click-to-dial chooses callback on the advanced screen.
 */
@Config(application = host.HostApp.class)
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static final String PREFIX = "com.cysadex.cp.New_Horizon_Communications_1216.";

    private final AppHarness app = new AppHarness();

    @After
    public void stopTheService() {
        app.close();
    }

    @Test
    public void changePasswordRowWritesTheAccountServersPassword() throws Exception {
        assertNotNull("login", app.logIn("2025550101", "alice123").mailbox);
        SettingsActivity activity = app.open(SettingsActivity.class, null);
        SettingsFragment settings = activity.getSettingsFragment();
        app.await("the settings screen to get the account", 10, () -> settings.getRemoteService() != null);

        app.touch(settings.requireView().findViewById(R.id.changePasswordView));
        app.pump();
        AlertDialog dialog = (AlertDialog) ((ChangePasswordDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("ChangePassword")).getDialog();
        ((TextView) dialog.findViewById(R.id.old_password_entry_box)).setText("alice123");
        ((TextView) dialog.findViewById(R.id.new_password_entry_box)).setText("alice789");
        ((TextView) dialog.findViewById(R.id.confirm_new_password_entry_box)).setText("alice789");
        app.touch(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        app.await("the password changed dialog", 15,
                () -> activity.getSupportFragmentManager().findFragmentByTag("successDialog") != null);

        // The server now takes only the new password as the old one: put the old one back
        String[] failure = {null};
        boolean[] done = {false};
        ViewCallbacks.Listener listener = new ViewCallbacks.Listener() {
            @Override public void onDismiss() { done[0] = true; }
            @Override public void onFailure(String message) { failure[0] = message; }
        };
        settings.changePassword("alice123", "alice456", listener);
        app.await("the stale password to be refused", 15, () -> failure[0] != null);
        assertEquals(activity.getString(R.string.ERROR_CHANGE_PASSWORD_INCONSISTENTOLD), failure[0]);
        settings.changePassword("alice789", "alice123", listener);
        app.await("the password to be put back", 15, () -> done[0]);
    }

    @Test
    public void callManagerProfileChosenOnTheScreenIsWrittenToTheServer() throws Exception {
        CommPortalSession session = app.logIn("2025550101", "alice123").mailbox.getHostHandler();
        SettingsActivity activity = app.open(SettingsActivity.class, null);
        app.pump();
        CallSettingsFragment calls = (CallSettingsFragment) activity.getSettingsFragment().getChildFragmentManager()
                .findFragmentById(R.id.meetingAndCallsSettingsFrame);
        EasyCallManagerFragment screen = (EasyCallManagerFragment) calls.getChildFragmentManager()
                .findFragmentById(R.id.callManagerFrame);
        app.await("the call manager to get the account", 10, () -> screen.getAppService() != null);

        app.touch(screen.requireView().findViewById(R.id.ecm_dnd_selector)); // a finger anywhere on the row
        String[] active = {null};
        ProfileLoaderBase read = new ProfileLoaderBase("Meta_SubscriberDevice_MetaSphere_ICM", new SiParameters(app.coordinator, "2025550101")) {
            // The profile that the master narrative's true condition loads
            @Override public void parseJson(JSONObject json, JSONObject entry, boolean fromCache) throws JSONException {
                JSONArray ifs = json.getJSONObject("MasterNarrative").getJSONObject("Action").getJSONArray("Ifs");
                for (int i = 0; i < ifs.length(); i++) {
                    JSONObject branch = ifs.getJSONObject(i);
                    if (branch.getJSONObject("Condition").getJSONObject("Value").getBoolean("_"))
                        active[0] = branch.getJSONObject("Action").getJSONObject("ProfileId").getString("_");
                }
            }
        };
        app.await("the server to hold the DND profile", 15, () -> {
            try {
                session.fetch(read);
            } catch (Exception e) { // thrown undeclared while nothing is written yet
                if (!(e instanceof NoSuchObjectException)) throw new AssertionError(e);
            }
            return "ProfileECMDoNotDisturb".equals(active[0]);
        });
    }

    @Test
    public void transcriptionsRowWritesTheSwitchToTheServer() throws Exception {
        CommPortalSession session = app.logIn("2025550101", "alice123").mailbox.getHostHandler();
        SettingsActivity activity = app.open(SettingsActivity.class, null);
        SettingsFragment settings = activity.getSettingsFragment();
        CheckboxSettingsView row = settings.requireView().findViewById(R.id.transcriptionsView);
        app.await("the transcriptions row", 10, () -> row.getVisibility() == android.view.View.VISIBLE);
        Boolean[] enabled = {null};
        ProfileLoaderBase read = new ProfileLoaderBase("SubscriberTranscriptionSettings", new SiParameters(app.coordinator, "2025550101")) {
            @Override public void parseJson(JSONObject json, JSONObject entry, boolean fromCache) throws JSONException {
                enabled[0] = json.getBoolean("Enabled");
            }
        };
        // Both ways by a finger on the row, so that a value the server already held does not pass
        for (int i = 0; i < 2; i++) {
            boolean wanted = !row.isChecked();
            app.touch(row);
            app.await("the server to hold transcriptions " + wanted, 15, () -> {
                try {
                    session.fetch(read);
                } catch (SessionExpiredException e) {
                    throw new AssertionError(e);
                }
                return Boolean.valueOf(wanted).equals(enabled[0]) && row.isChecked() == wanted;
            });
        }
    }

    @Test
    public void incomingCallsRingRowStoresTheSettingShownWhenThePageOpensAgain() throws Exception {
        SettingsActivity settings = logInAndOpenSettings();
        CheckboxSettingsView row = settings.getSettingsFragment().requireView().findViewById(R.id.incomingPrimaryPhoneView);
        app.await("the incoming calls ring row", 10, row::isShown);
        boolean wanted = !row.isChecked();
        app.touch(row);
        SettingsFragment reopened = app.open(SettingsActivity.class, null).getSettingsFragment();
        app.await("the page to get the account", 10, () -> reopened.getRemoteService() != null);
        CheckboxSettingsView again = reopened.requireView().findViewById(R.id.incomingPrimaryPhoneView);
        app.await("the row to show the stored setting", 10, () -> again.isShown() && again.isChecked() == wanted);
    }

    @Test
    public void transcriptionsSwitchedOnTheServerReachTheApp() throws Exception {
        Mailbox mailbox = app.logIn("2025550101", "alice123").mailbox;
        TranscriptionSettingsPayload on = new TranscriptionSettingsPayload(mailbox.getSubscriberInfo().getCos());
        on.enabled = true; // as another device of the account writes it
        mailbox.getHostHandler().postServiceIndicationData(on, "data.js");
        app.binder.getDownloadManager().refreshMailbox(1, true); // the inbox, as pull-to-refresh asks
        app.await("the app to store the server's switch", 15, () -> MessageColumns.INSTANCE.getBooleanValue(
                app.binder.getAccountService().getMailboxValues(), "show_stt", false));
    }

    @Test
    public void aboutRowOpensTheAboutScreen() throws Exception {
        SettingsActivity settings = logInAndOpenSettings();
        app.touch(settings.getSettingsFragment().requireView().findViewById(R.id.aboutView));
        AboutActivity about = app.open(AboutActivity.class, nextScreen(AboutActivity.class));
        assertTrue(((TextView) about.findViewById(R.id.aboutVersion)).getText().toString().endsWith(" 22934"));

        installMailApp();
        app.showsWordOrImage(about.findViewById(R.id.aboutSendFeedback));
        app.touch(about.findViewById(R.id.aboutSendFeedback));
        Intent chooser = nextScreen(null);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void callGroupsRowListsTheServersGroupsWritesTheLoginSwitchAndListsMembers() throws Exception {
        CommPortalSession session = app.logIn("2025550101", "alice123").mailbox.getHostHandler();
        SettingsActivity activity = app.open(SettingsActivity.class, null);
        app.pump();
        CallSettingsFragment calls = (CallSettingsFragment) activity.getSettingsFragment().getChildFragmentManager()
                .findFragmentById(R.id.meetingAndCallsSettingsFrame);
        View row = calls.requireView().findViewById(R.id.callGroupsView);
        app.await("the call groups row", 15, row::isShown);
        app.touch(row);
        CallGroupsActivity groups = app.open(CallGroupsActivity.class, nextScreen(CallGroupsActivity.class));
        RecyclerView first = groups.findViewById(R.id.listOfMlhgs);
        app.await("the server's hunt group", 15, () -> first.getChildCount() == 1);
        RecyclerView list = first;
        SwitchSettingsView sales = list.getChildAt(0).findViewById(R.id.mlhgNameTitle);
        assertEquals("Sales", sales.getName());
        // Its title, the value below it and the switch beside them: none over another
        app.frames();
        View[] parts = {sales.getNameView(), sales.getValueView(), sales.findViewById(R.id.toggle)};
        for (int i = 0; i < parts.length; i++) for (int j = i + 1; j < parts.length; j++) assertFalse(i + " over " + j, overlap(parts[i], parts[j]));

        // A finger on the row, while the screens' opening refreshes run: the server holds the change, the row shows it
        boolean wanted = !((SwitchSettingsView) list.getChildAt(0).findViewById(R.id.mlhgNameTitle)).isChecked();
        app.touch(list.getChildAt(0).findViewById(R.id.mlhgNameTitle));
        awaitLoggedIn(session, list, wanted);
        // Changed, then Back at once, repeated: a moment on the settings screen, whose return refreshes the groups (on
        // the main looper, turned here every 30 ms) while the change posts; opened again, the screen shows the server's
        // state and the row, enabled, changes again
        for (int i = 0; i < 4; i++) {
            app.touch(list.getChildAt(0).findViewById(R.id.mlhgNameTitle));
            app.back(groups);
            app.leaveAndReturn(activity);
            for (int turn = 0; turn < 10; turn++) {
                app.pump();
                Thread.sleep(30);
            }
            app.touch(row);
            groups = app.open(CallGroupsActivity.class, nextScreen(CallGroupsActivity.class));
            list = groups.findViewById(R.id.listOfMlhgs);
            awaitLoggedIn(session, list, wanted = !wanted);
        }

        app.touch(list.getChildAt(0).findViewById(R.id.mlhgMembers));
        Intent intent = nextScreen(CallGroupMembersActivity.class);
        assertEquals("Sales", intent.getStringExtra("EXTRA_GROUP_MEMBERS_TITLE"));
        CallGroupMembersActivity members = app.open(CallGroupMembersActivity.class, intent);
        RecyclerView memberList = members.findViewById(R.id.listOfMlhgMembers);
        app.await("the group's two members", 15, () -> memberList.getChildCount() == 2);
        java.util.Set<String> numbers = new java.util.HashSet<>();
        for (int i = 0; i < 2; i++) { // each row: picture, then name and number, then status
            ViewGroup texts = (ViewGroup) ((ViewGroup) memberList.getChildAt(i)).getChildAt(1);
            numbers.add(((TextView) texts.getChildAt(1)).getText().toString());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("2025550101", "2025550102")), numbers);
    }

    @Test
    public void reportAProblemRowUploadsTheTypedReportAndAfterFailedUploadsBuildsTheEmail() throws Exception {
        SettingsActivity settings = logInAndOpenSettings();
        ReportAProblemActivity report = openReportAProblem(settings, "Calls drop after a minute");
        app.await("the server to record the report's upload", 30, () -> uploaded(ErrorReport.reportId));
        // The upload's notification leaves "in progress" once the report is on the server
        NotificationManager notifications = app.app.getSystemService(NotificationManager.class);
        app.await("the upload's notification to end", 30, () -> shadowOf(notifications).getNotification(444) == null
                || (shadowOf(notifications).getNotification(444).flags & Notification.FLAG_ONGOING_EVENT) == 0);
        app.touch(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(report.isFinishing());

        // Offline, the upload fails; from the second failure the report can go by e-mail
        shadowOf(app.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        installMailApp();
        openReportAProblem(settings, "No audio on calls");
        app.touch(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)); // try again
        app.touch(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL)); // via e-mail
        app.touch(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)); // send e-mail
        app.await("the e-mail app chooser", 30, () -> ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        ListView apps = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        View mail = apps.getChildAt(0);
        app.touchRow(mail);
        Intent email = nextScreen(null);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, email.getAction());
        assertEquals("com.example.mail", email.getComponent().getPackageName());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("\"No audio on calls\""));
        assertEquals(1, email.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void reportAProblemInfoTextShowsTheInfoDialogAndSendsNothing() throws Exception {
        SettingsActivity settings = logInAndOpenSettings();
        app.touch(settings.getSettingsFragment().requireView().findViewById(R.id.sendReportView));
        ReportAProblemActivity report = app.open(ReportAProblemActivity.class, nextScreen(ReportAProblemActivity.class));
        app.pump();
        app.touch(report.findViewById(R.id.reportProblemInfoText));
        app.pump();
        assertEquals(report.getString(R.string.report_a_problem_info_dialog_text),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(app.app.getSystemService(NotificationManager.class)).getNotification(444));
    }

    @Test
    public void aSyncPinPayloadWithoutTheKeyKeepsTheStoredSetting() throws Exception {
        PreferenceStore2.INSTANCE.putBoolean(PREFIX + "SyncPINAndPassword", true);
        new SyncPinSetting("Msph_Subscriber_Configuration", new SiParameters(null, "2025550101")) {}
                .parseJson(new JSONObject().put("LatestAPIVersion", "9.6.10"), new JSONObject(), true);
        assertTrue(PreferenceStore2.INSTANCE.getBoolean(PREFIX + "SyncPINAndPassword", false));
    }

    @Test
    public void developerSettingsFindTheirOverrides() throws Exception {
        // Nothing in the app opens this screen; the system starts it from its manifest entry
        DevSettingsActivity dev = app.open(DevSettingsActivity.class, null);
        app.pump();
        for (String key : new String[] {"cos refresh category", "sim check timer category", "sim check overrides enabled",
                "sim check refresh period seconds", "Cause deliberate crash", "generate random messages"}) {
            assertNotNull(key, dev.findPreference(key));
        }
        Preference period = dev.findPreference("cos refresh period seconds");
        assertFalse(period.isEnabled());
        assertEquals("86400", period.getSummary());

        clickPreference(dev, dev.findPreference("cos overrides enabled"));
        assertTrue(((CheckBoxPreference) dev.findPreference("cos overrides enabled")).isChecked());
        assertTrue(period.isEnabled());
        assertEquals("600", period.getSummary());
        clickPreference(dev, period);
        android.app.AlertDialog edit = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(android.R.id.edit)).setText("1200");
        app.touch(edit.getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        assertEquals("1200", period.getSummary());
        assertEquals("1200", ((EditTextPreference) period).getText());
    }

    /** A finger on a preference's row in the screen's list. */
    private void clickPreference(DevSettingsActivity screen, Preference preference) throws InterruptedException {
        ListView list = screen.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) {
                View row = list.getChildAt(i - list.getFirstVisiblePosition());
                assertTrue(preference.getKey(), row.isShown() && list.getAdapter().isEnabled(i)); // what a tap on the row needs
                app.touchRow(row);
                return;
            }
        }
        throw new AssertionError("no row for " + preference.getKey());
    }

    /** The report screen opened from its settings row, the text typed and Send tapped. */
    private ReportAProblemActivity openReportAProblem(SettingsActivity settings, String text) throws InterruptedException {
        app.touch(settings.getSettingsFragment().requireView().findViewById(R.id.sendReportView));
        ReportAProblemActivity report = app.open(ReportAProblemActivity.class, nextScreen(ReportAProblemActivity.class));
        app.pump();
        ((TextView) report.findViewById(R.id.reportAProblemText)).setText(text);
        MaxToolbar toolbar = report.findViewById(R.id.reportAProblemToolbar);
        app.touchMenuItem(toolbar, "REPORT A PROBLEM SEND");
        app.pump();
        return report;
    }

    /** Whether the stand-in's log (target/servers or target/myhttp) records the upload of the report's zip. */
    private static boolean uploaded(String reportId) {
        return AppHarness.serverLog().matches("(?s).*log upload report-\\S+-" + reportId + "\\.zip \\(\\d+ bytes\\).*");
    }

    /** The device has an e-mail app. */
    private void installMailApp() {
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Compose";
        mail.nonLocalizedLabel = "Mail";
        shadowOf(app.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
    }

    /** Logged in, on the settings screen with its account. */
    private SettingsActivity logInAndOpenSettings() throws InterruptedException {
        assertNotNull("login", app.logIn("2025550101", "alice123").mailbox);
        SettingsActivity activity = app.open(SettingsActivity.class, null);
        app.await("the settings screen to get the account", 10, () -> activity.getSettingsFragment().getRemoteService() != null);
        return activity;
    }

    /** Waits for the server to hold the user logged in to Sales as wanted, and the list's row to show it, enabled. */
    private void awaitLoggedIn(CommPortalSession session, RecyclerView list, boolean wanted) throws InterruptedException {
        Boolean[] held = {null};
        ProfileLoaderBase read = new ProfileLoaderBase("Meta_Subscriber_GroupMembershipsList", new SiParameters(app.coordinator, "2025550101")) {
            @Override public void parseJson(JSONObject json, JSONObject entry, boolean fromCache) throws JSONException {
                held[0] = json.getJSONArray("Group").getJSONObject(0).getBoolean("LoggedIn");
            }
        };
        app.await("the server to hold logged in " + wanted, 15, () -> {
            try {
                session.fetch(read);
            } catch (SessionExpiredException e) {
                throw new AssertionError(e);
            }
            if (list.getChildCount() == 0) return false; // the screen's rows not loaded yet
            SwitchSettingsView shown = list.getChildAt(0).findViewById(R.id.mlhgNameTitle);
            return Boolean.valueOf(wanted).equals(held[0]) && shown.isEnabled() && shown.isChecked() == wanted;
        });
    }

    /** Whether two views, each shown with an area on the screen, overlap there. */
    private static boolean overlap(View a, View b) {
        android.graphics.Rect first = new android.graphics.Rect(), second = new android.graphics.Rect();
        assertTrue(a.getGlobalVisibleRect(first) && b.getGlobalVisibleRect(second));
        return android.graphics.Rect.intersects(first, second);
    }

    /** The activity the app started last (of the class given, if any). */
    private Intent nextScreen(Class<?> expected) throws InterruptedException {
        app.await("the next screen", 30, () -> shadowOf(app.app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app.app).getNextStartedActivity();
        if (expected != null) assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void callingModeRowStoresWifiOnlyAndAdvancedOptionsShowTheirLabelsAndListTheCallbackNumbers() throws Exception {
        assertNotNull("login", app.logIn("2025550101", "alice123").mailbox);
        SettingsActivity activity = app.open(SettingsActivity.class, null);
        app.pump();
        // Rows named by their layout: change password, about, send report, and the checkbox rows
        View page = activity.getSettingsFragment().requireView();
        assertEquals(activity.getString(R.string.change_password_title), ((SettingsView) page.findViewById(R.id.changePasswordView)).getName());
        assertEquals(activity.getString(R.string.about_toolbar_title), ((SettingsView) page.findViewById(R.id.aboutView)).getName());
        assertEquals(activity.getString(R.string.report_a_problem_toolbar_title), ((SettingsView) page.findViewById(R.id.sendReportView)).getName());
        assertEquals(activity.getString(R.string.settings_incoming_primary_title), ((SettingsView) page.findViewById(R.id.incomingPrimaryPhoneView)).getName());
        assertEquals(activity.getString(R.string.settings_transcriptions_title), ((SettingsView) page.findViewById(R.id.transcriptionsView)).getName());
        assertEquals(activity.getString(R.string.settings_call_rating_title), ((SettingsView) page.findViewById(R.id.callRatingView)).getName());
        CallingModeActivity mode = openCallingMode(activity);
        // The class of service's sections only: no Internet/Cellular choice where both are not allowed
        assertFalse(mode.findViewById(R.id.callingModeInternetOrCellularWrapper).isShown());
        assertEquals(mode.getString(R.string.calling_mode_advanced_options_activity_title), ((SettingsView) mode.findViewById(R.id.callingModeAdvancedOptions)).getName());
        SwitchSettingsView wifiOnly = mode.findViewById(R.id.onlyMakeCallsOnWiFi);
        assertEquals(mode.getString(R.string.call_setting_only_on_wifi_title), wifiOnly.getName());
        boolean wanted = !wifiOnly.isChecked();
        app.touch(wifiOnly);
        // Read back: the screen opened again from the row shows what was stored
        CallingModeActivity again = openCallingMode(activity);
        assertEquals(wanted, ((SwitchSettingsView) again.findViewById(R.id.onlyMakeCallsOnWiFi)).isChecked());

        app.touch(again.findViewById(R.id.callingModeAdvancedOptions));
        CallingModeAdvancedOptionsActivity advanced = app.open(CallingModeAdvancedOptionsActivity.class,
                nextScreen(CallingModeAdvancedOptionsActivity.class));
        app.pump();
        assertEquals(OutgoingCallOption.CTD.getFriendlyName(advanced), ((TextView) advanced.findViewById(R.id.callingModeAdvancedOptionsCallback)).getText().toString());
        assertEquals(OutgoingCallOption.ASK.getFriendlyName(advanced), ((TextView) advanced.findViewById(R.id.callingModeAdvancedOptionsAsk)).getText().toString());
        assertTrue(((TextView) advanced.findViewById(R.id.callingModeAdvancedOptionsDescription)).getText().toString().contains(advanced.getString(R.string.calling_mode_learn_more)));
        app.touch(advanced.findViewById(R.id.callingModeAdvancedOptionsAsk)); // Ask shows the callback rows
        assertEquals(advanced.getString(R.string.callback_numbers_activity_title), ((SettingsView) advanced.findViewById(R.id.callbackNumbersSetting)).getName());
        app.touch(advanced.findViewById(R.id.defaultCallbackNumberSetting));
        ListView numbers = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(activity.getString(R.string.settings_ctd_value_always_ask),
                numbers.getAdapter().getItem(numbers.getAdapter().getCount() - 1).toString());
        // The calling mode screen opened again shows the chosen option on its Advanced row
        CallingModeActivity third = openCallingMode(activity);
        assertEquals(OutgoingCallOption.ASK.getFriendlyName(third), ((SettingsView) third.findViewById(R.id.callingModeAdvancedOptions)).getValue());
    }

    @Test
    public void callbackIsChosenOnTheAdvancedScreenWhereTheClassOfServiceAllowsClickToDial() throws Exception {
        // 2025550142's class of service has click-to-dial and no video
        assertNotNull("login", app.logIn("2025550142", "dora1234").mailbox);
        SettingsActivity activity = app.open(SettingsActivity.class, null);
        app.pump();
        app.touch(openCallingMode(activity).findViewById(R.id.callingModeAdvancedOptions));
        CallingModeAdvancedOptionsActivity advanced = app.open(CallingModeAdvancedOptionsActivity.class,
                nextScreen(CallingModeAdvancedOptionsActivity.class));
        app.pump();
        app.touch(advanced.findViewById(R.id.callingModeAdvancedOptionsCallback));
        // Stored: the calling mode screen opened again shows it on its Advanced row
        assertEquals(OutgoingCallOption.CTD.getFriendlyName(advanced),
                ((SettingsView) openCallingMode(activity).findViewById(R.id.callingModeAdvancedOptions)).getValue());
    }

    @Test
    public void aRegistrationTheSipServerRefusesShowsTheCallStateNotification() throws Exception {
        com.cysadex.pjsip.SipFarEnd.refuseRegistrations(403);
        try {
            assertNotNull("login", app.logIn("2025550101", "alice123").mailbox);
            NotificationManager manager = (NotificationManager) app.app.getSystemService(Context.NOTIFICATION_SERVICE);
            String title = app.app.getString(R.string.notify_call_title, app.app.getString(R.string.BRAND_NAME));
            app.await("the failed registration's notification", 30, () -> shadowOf(manager).getAllNotifications().stream()
                    .anyMatch(n -> n.icon == R.drawable.notify_icon_error && title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))));
        } finally {
            com.cysadex.pjsip.SipFarEnd.refuseRegistrations(0);
        }
    }

    @Test
    public void callManagerForwardWithoutNumberAsksForItAndWritesItToTheServer() throws Exception {
        CommPortalSession session = app.logIn("2025550101", "alice123").mailbox.getHostHandler();
        SettingsActivity activity = app.open(SettingsActivity.class, null);
        app.pump();
        CallSettingsFragment calls = (CallSettingsFragment) activity.getSettingsFragment().getChildFragmentManager()
                .findFragmentById(R.id.meetingAndCallsSettingsFrame);
        EasyCallManagerFragment screen = (EasyCallManagerFragment) calls.getChildFragmentManager()
                .findFragmentById(R.id.callManagerFrame);
        app.await("the call manager to get the account", 10, () -> screen.getAppService() != null);

        app.touch(screen.requireView().findViewById(R.id.ecm_forward_selector));
        androidx.fragment.app.DialogFragment chooser = (androidx.fragment.app.DialogFragment)
                calls.getChildFragmentManager().findFragmentByTag("ContactNumberChooserDialogFragment");
        AlertDialog dialog = (AlertDialog) chooser.getDialog();
        ((com.google.android.material.textfield.TextInputLayout) dialog.findViewById(R.id.call_manager_forward_edit_text))
                .getEditText().setText("2025550177");
        app.touch(dialog.getButton(AlertDialog.BUTTON_POSITIVE));

        JSONObject[] profile = {new JSONObject()};
        ProfileLoaderBase read = new ProfileLoaderBase("Meta_SubscriberDevice_MetaSphere_ICM", new SiParameters(app.coordinator, "2025550101")) {
            @Override public void parseJson(JSONObject json, JSONObject entry, boolean fromCache) {
                profile[0] = json;
            }
        };
        java.util.function.Predicate<java.util.function.BooleanSupplier> onServer = held -> {
            try {
                session.fetch(read);
            } catch (Exception e) { // thrown undeclared while nothing is written yet
                if (!(e instanceof NoSuchObjectException)) throw new AssertionError(e);
            }
            return held.getAsBoolean() && !CallSettingsManager.INSTANCE.isClientChangeEnabled(); // and the app has sent all its changes
        };
        app.await("the server's profile to forward to the typed number", 15, () -> onServer.test(() -> profile[0].toString().contains("2025550177")));
        // the forwarding number's row shows its title and the number
        app.showsWordOrImage(screen.requireView().findViewById(R.id.forwarding_number_title));
        app.showsWordOrImage(screen.requireView().findViewById(R.id.forwarding_number_summary));

        // Available, then forward on no answer turned on and off by a finger on its row
        CallForwardingConfig config = new CallForwardingConfig();
        app.touch(screen.requireView().findViewById(R.id.ecm_available_selector));
        app.await("the server's available profile", 15, () -> onServer.test(() -> "ProfileECMAvailable".equals(config.getActiveProfileId(profile[0]))));
        for (char wanted : new char[] {'1', '0'}) {
            app.showsWordOrImage(screen.requireView().findViewById(R.id.forward_no_answer_title));
            app.touch(screen.requireView().findViewById(R.id.ecm_forward_no_answer));
            app.await("the server's forward on no answer " + wanted, 15, () -> onServer.test(() -> wanted == CallForwardingConfig.Companion.getStringByPath(
                    config.findObjectByKey(profile[0], "PersonalDestinations", "PersonalDestinationForward", null), "PresentationName._").charAt(1)));
        }
    }

    /** The main screen's dialler page, chosen from the bottom navigation as a user does. */
    private View diallerTab(com.cysadex.main.frontend.MainActivity main) throws InterruptedException {
        com.cysadex.main.frontend.BrandedBottomNavigation tabs = main.findViewById(R.id.bottomNavigation);
        app.await("the tabs", 30, () -> tabs.itemContainer.getChildCount() > 1);
        for (int i = 0; main.getCurrentTab() != com.cysadex.global.frontend.MainTab.DIALER; i++) app.touch(tabs.itemContainer.getChildAt(i));
        com.cysadex.util.frontend.NoSwipePager pages = main.findViewById(R.id.activityMainViewPager);
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.activityMainViewPager + ":" + pages.getCurrentItem()).requireView();
    }

    @Test
    public void aCroppedAvatarIsSetOnTheImServerAndShown() throws Exception {
        SettingsActivity settings = logInAndOpenSettings();
        app.await("IM sign-in", 60, app.coordinator.getVideoManager()::isConnected2);
        app.touch(settings.getSettingsFragment().requireView().findViewById(R.id.changeAvatarButton));
        Intent crop = nextScreen(com.theartofdev.edmodo.cropper.CropImageActivity.class);
        com.theartofdev.edmodo.cropper.CropImageActivity cropper = app.open(com.theartofdev.edmodo.cropper.CropImageActivity.class, crop);

        // The cropper asks for a picture; the gallery hands one back and the user crops it.
        java.io.File picture = new java.io.File(app.app.getCacheDir(), "me.png");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(300, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillOval(50, 50, 200, 200);
        javax.imageio.ImageIO.write(image, "png", picture);
        shadowOf(cropper).receiveResult(shadowOf(cropper).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        ViewGroup buttons = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        app.touch(((ViewGroup) buttons.getChildAt(1)).getChildAt(1));
        assertTrue("the cropper closed", cropper.isFinishing());
        shadowOf(settings).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        app.pump();

        assertEquals("no error", null, ShadowDialog.getLatestDialog());
        View avatar = settings.getSettingsFragment().requireView().findViewById(R.id.avatarImageView);
        app.await("the avatar shown", 20, avatar::isShown);
        org.jivesoftware.smackx.vcardtemp.packet.VCard card = org.jivesoftware.smackx.vcardtemp.VCardManager
                .getInstanceFor(app.coordinator.getVideoManager().connection).loadVCard();
        assertNotNull("the avatar on the IM server", card.getAvatar());
    }

    @Test
    public void callbackNumberAddedAndChosenThenAClickToDialCallFromTheDiallerShowsTheServersStatus() throws Exception {
        assertNotNull("login", app.logIn("2025550101", "alice123").mailbox);
        SettingsActivity activity = app.open(SettingsActivity.class, null);
        app.pump();
        CallingModeActivity mode = openCallingMode(activity);
        app.touch(mode.findViewById(R.id.callingModeAdvancedOptions));
        CallingModeAdvancedOptionsActivity advanced = app.open(CallingModeAdvancedOptionsActivity.class,
                nextScreen(CallingModeAdvancedOptionsActivity.class));
        app.pump();
        app.touch(advanced.findViewById(R.id.callingModeAdvancedOptionsCallback)); // calls ring one of my phones first

        // A callback number added on the callback numbers screen
        app.touch(advanced.findViewById(R.id.callbackNumbersSetting));
        CallbackNumbersActivity numbers = app.open(CallbackNumbersActivity.class, nextScreen(CallbackNumbersActivity.class));
        app.pump();
        MenuItem add = ((MaxToolbar) numbers.findViewById(R.id.my_phones_toolbar)).getMenu().findItem(R.id.my_phones_add);
        assertTrue(add.isVisible() && add.isEnabled());
        app.touchMenuItem(numbers.findViewById(R.id.my_phones_toolbar), "My phones add");
        app.pump();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.my_phones_name_entry_box)).setText("Desk");
        ((TextView) edit.findViewById(R.id.my_phones_number_entry_box)).setText("2025550188");
        app.touch(edit.getButton(AlertDialog.BUTTON_POSITIVE));
        app.showsWordOrImage(numbers.findViewById(R.id.my_phone_container)); // its row, pressed for its menu

        // and chosen as the number calls come from
        numbers.onBackPressed(); // Back to the calling mode screen
        app.touch(mode.findViewById(R.id.callingModeAdvancedOptions));
        CallingModeAdvancedOptionsActivity back = app.open(CallingModeAdvancedOptionsActivity.class,
                nextScreen(CallingModeAdvancedOptionsActivity.class));
        app.pump();
        app.touch(back.findViewById(R.id.defaultCallbackNumberSetting));
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int desk = -1;
        for (int i = 0; i < choices.getAdapter().getCount(); i++) if ("Desk".equals(choices.getAdapter().getItem(i).toString())) desk = i;
        assertTrue("Desk listed", desk >= 0);
        View row = choices.getChildAt(desk);
        app.touchRow(row);
        assertEquals("Desk", ((com.cysadex.settings.frontend.SettingsView) back.findViewById(R.id.defaultCallbackNumberSetting)).getValue());

        // A number called from the dialler rings Desk first through the server, whose call status the screen shows
        // (the terms were accepted at the first login)
        org.koin.java.KoinJavaComponent.<EulaPreferences>get(EulaPreferences.class).putBoolean(AppHarness.ACTION + "PrefsEULA", true, false);
        View dialler = diallerTab(app.open(com.cysadex.main.frontend.MainActivity.class, null));
        int[] keys = {R.id.dialer_button_0, R.id.dialer_button_1, R.id.dialer_button_2, R.id.dialer_button_3, R.id.dialer_button_4,
                R.id.dialer_button_5, R.id.dialer_button_6, R.id.dialer_button_7, R.id.dialer_button_8, R.id.dialer_button_9};
        for (char digit : "2025550102".toCharArray()) app.touch(dialler.findViewById(keys[digit - '0']));
        app.touch(dialler.findViewById(R.id.callButton));
        app.open(com.cysadex.call.frontend.MakeCallActivity.class, nextScreen(com.cysadex.call.frontend.MakeCallActivity.class));
        Intent ctd = nextScreen(com.cysadex.ctd.frontend.CTDCallStatusActivity.class);
        assertEquals("2025550188", ctd.getStringExtra("CTDSourceNumber"));
        com.cysadex.ctd.frontend.CTDCallStatusActivity status = app.open(com.cysadex.ctd.frontend.CTDCallStatusActivity.class, ctd);
        String connected = status.getString(R.string.ctd_call_connected) + " ";
        app.await("the server's call to be connected", 30, () -> connected.equals(status.getStatusView().getText().toString()));

        // The screen's End asks the server to end the call, which it tells as the call's end: the screen closes and
        // the app no longer holds a click-to-dial call (while it does, it turns away ordinary incoming calls as busy)
        assertTrue(app.binder.getAccountService().isCallActive());
        app.touch(status.findViewById(R.id.ctd_end_button));
        assertTrue("the status screen closes", status.isFinishing());
        app.await("the server to end the click-to-dial call", 30, () -> !app.binder.getAccountService().isCallActive());
    }

    @Test
    public void anUnlistedSimLogsTheUserOutWithTheReasonsNotification() throws Exception {
        shadowOf(app.app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        org.robolectric.shadows.ShadowTelephonyManager sim = shadowOf(app.app.getSystemService(android.telephony.TelephonyManager.class));
        sim.setSimOperator("310260");
        SettingsActivity settings = logInAndOpenSettings();
        // The provider lists the SIM's network in the class of service, which reaches the app at the next login
        String mashups = "{\"data\":[{\"dataType\":\"ClassOfService\",\"data\":{\"SubscribedMashups\":"
                + "[\"Accession[Vid+CJ+CI+CTD+ECM+VVM+IM+GroupIM+SMS+CH+CT+TWC]\",\"AccessionMeeting\"%s]}}]}";
        app.coordinator.getDialer().mailbox.getHostHandler().postData(String.format(mashups, ",\"SimCheck[310260]\""), "data.js", "9.6");
        Mailbox again = null;
        try {
            app.touchMenuItem(settings.findViewById(R.id.newSettingsToolbar), "Log out");
            app.pump();
            again = app.logIn("2025550101", "alice123").mailbox;
        } finally {
            // Put back as the other tests expect, in the session of the new login (the first one ended with the log-out)
            CommPortalSession fresh = (again != null ? again : app.logIn("2025550101", "alice123").mailbox).getHostHandler();
            fresh.postData(String.format(mashups, ""), "data.js", "9.6");
        }
        assertNotNull("login", again);
        assertEquals("310260", PreferenceStore2.getStringOrNull(PREFIX + "MccMncValues", false));
        assertTrue(LoginStateKt.isLoggedIn());

        // Another SIM goes in, and the daily SIM check runs (its 24 h timer, which WorkManager measures on the
        // wall clock, cannot elapse here and nothing else starts it: the same worker is enqueued to run now)
        sim.setSimOperator("23410");
        androidx.work.WorkManager.getInstance(app.app).enqueueUniqueWork("INVALID_SIM_WORKER_TAG", androidx.work.ExistingWorkPolicy.REPLACE,
                androidx.work.OneTimeWorkRequest.from(com.cysadex.util.InvalidSimWorker.class));
        app.await("the log-out", 30, () -> { // the log-out waits a moment on the main looper's clock
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            return !LoginStateKt.isLoggedIn();
        });
        android.app.Notification shown = shadowOf(app.app.getSystemService(android.app.NotificationManager.class))
                .getNotification(com.cysadex.engine.EngineNotificationType.INVALID_SIM.code);
        assertNotNull("the log-out reason's notification", shown);
        assertEquals(app.app.getString(com.cysadex.engine.EngineNotificationType.INVALID_SIM.titleRes),
                shown.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void theFirstLoginDownloadsTheEmergencyLocationsAndTheEmergencySetUpAsksForTheLocation() throws Exception {
        // A device without telephony calls emergency numbers over Wi-Fi, with the access point's address
        shadowOf(app.app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY, false);
        assertNotNull("login", app.logIn("2025550101", "alice123").mailbox);
        EmergencyCallingRepository emergency = org.koin.java.KoinJavaComponent.get(EmergencyCallingRepository.class);
        // The business-group line's locations, downloaded by the first login's forced refresh
        app.await("the emergency locations", 60, emergency::isEmergencyCallingEnabled);
        assertTrue(emergency.isBgSupported());
        assertTrue(emergency.shouldShowEmergencyScreen());

        // The set-up as the router opens it after a login; the location settings check that its button starts is
        // Play services', which never completes under Robolectric, so the screen stays
        Intent first = new Intent(app.app, com.cysadex.emergencycalling.frontend.EmergencyCallingActivity.class).putExtra("IsAppInitialization", true);
        com.cysadex.emergencycalling.frontend.EmergencyCallingActivity setUp = app.open(com.cysadex.emergencycalling.frontend.EmergencyCallingActivity.class, first);
        TextView button = setUp.findViewById(R.id.requestPermissionButton);
        assertEquals(setUp.getString(R.string.emergency_calling_page_request_permission_button), button.getText().toString());
        assertTrue(emergency.getBoolean("emergency_call_screen_currently_displayed", false, false));
        app.touch(button);
        assertFalse(setUp.isFinishing());
        assertFalse(emergency.isEmergencyScreenShown());
    }

    @Test
    public void theSettingsPageAsksEachPermissionGroupOnceInTurn() throws Exception {
        grantMicrophoneAndPhone();
        answerThePagesPermissionPrompts(logInAndOpenSettings());
    }

    @Test
    public void theMainScreensSettingsTabAsksEachPermissionGroupOnceInTurn() throws Exception {
        grantMicrophoneAndPhone();
        assertNotNull("login", app.logIn("2025550101", "alice123").mailbox);
        org.koin.java.KoinJavaComponent.<EulaPreferences>get(EulaPreferences.class).putBoolean(AppHarness.ACTION + "PrefsEULA", true, false);
        com.cysadex.main.frontend.MainActivity main = app.open(com.cysadex.main.frontend.MainActivity.class, null);
        com.cysadex.main.frontend.BrandedBottomNavigation tabs = main.findViewById(R.id.bottomNavigation);
        app.await("the tabs", 30, () -> tabs.itemContainer.getChildCount() > 1);
        app.touch(tabs.itemContainer.getChildAt(tabs.itemContainer.getChildCount() - 1)); // settings, the last tab
        settingsBarAtTheTop(main);
        answerThePagesPermissionPrompts(main);
        app.touchMenuItem(main.findViewById(R.id.newSettingsToolbar), "Refresh");
        // Made anew on the settings tab, as a rotation does: the tab shows again
        com.cysadex.main.frontend.MainActivity again = app.recreate(main);
        app.await("the settings tab again", 30, () -> again.getCurrentTabType() == MainTab.SETTINGS);
        settingsBarAtTheTop(again);
        // Another tab shows the main toolbar with its own title
        app.touch(((com.cysadex.main.frontend.BrandedBottomNavigation) again.findViewById(R.id.bottomNavigation)).itemContainer.getChildAt(0));
        MaxToolbar top = again.findViewById(R.id.toolbar);
        assertTrue(top.isShown());
        assertEquals(again.getString(again.getCurrentTab().getAdapterTitleResId()), top.getTitle().toString());
    }

    /** On the settings tab the page's bar, its title and menu (Refresh, Log out), is at the top of the screen without scrolling. */
    private void settingsBarAtTheTop(com.cysadex.main.frontend.MainActivity main) {
        MaxToolbar bar = main.findViewById(R.id.newSettingsToolbar);
        app.frames();
        assertFalse("the main toolbar hidden", main.findViewById(R.id.toolbar).isShown());
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue("the page's bar on the screen", bar.getGlobalVisibleRect(shown));
        assertTrue("at the top: " + shown, shown.top < bar.getHeight());
        assertEquals(main.getString(R.string.settings_activity_title), bar.getTitle().toString());
        assertNotNull(bar.getMenu().findItem(R.id.settings_refresh));
        assertNotNull(bar.getMenu().findItem(R.id.menu_logout));
    }

    private void grantMicrophoneAndPhone() { // as asked at login
        shadowOf(app.app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.CALL_PHONE);
    }

    /**
     * The settings page's prompts on the screen that holds it, each system dialog answered in turn as the system does:
     * contacts refused for good (the page says so), call logs granted, location refused (it may be asked again),
     * camera granted. Each group is asked once, in order, and no other is said to be refused for good.
     */
    private void answerThePagesPermissionPrompts(android.app.Activity screen) throws InterruptedException {
        app.leaveAndReturn(screen); // the page asks at each return
        assertEquals(java.util.List.of(android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS),
                app.answerPermissions(screen, -1, -1));
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.permission_contacts_title),
                ((TextView) refused.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        app.touch(refused.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(java.util.List.of(android.Manifest.permission.READ_CALL_LOG), app.answerPermissions(screen, 0));
        shadowOf(app.app.getPackageManager()).setShouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION, true);
        assertEquals(java.util.List.of(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION),
                app.answerPermissions(screen, -1, -1));
        assertEquals(java.util.List.of(android.Manifest.permission.CAMERA), app.answerPermissions(screen, 0));
        assertSame("no other group said to be refused for good", refused, ShadowDialog.getLatestDialog());
        // Each group answered: nothing is asked at the next return
        app.leaveAndReturn(screen);
        assertNull(AppHarness.permissionRequest(screen));
    }

    /** The calling mode screen, opened from its row in the settings' calls section. */
    private CallingModeActivity openCallingMode(SettingsActivity settings) throws InterruptedException {
        CallSettingsFragment calls = (CallSettingsFragment) settings.getSettingsFragment().getChildFragmentManager()
                .findFragmentById(R.id.meetingAndCallsSettingsFrame);
        View row = calls.requireView().findViewById(R.id.callingModeView);
        app.await("the calling mode row", 15, row::isShown);
        app.touch(row);
        CallingModeActivity mode = app.open(CallingModeActivity.class, nextScreen(CallingModeActivity.class));
        app.pump();
        return mode;
    }

    @Test
    public void wifiOnlyStopsRegisteringOverMobileDataAndInCallFeaturesOffTurnOffTheCallOverlayAndOnAskForItsPermission() throws Exception {
        SettingsActivity settings = logInAndOpenSettings();
        app.awaitSipRegistration(60);
        CallingModeActivity mode = openCallingMode(settings);
        SwitchSettingsView wifiOnly = mode.findViewById(R.id.onlyMakeCallsOnWiFi);
        assertFalse(wifiOnly.isChecked());
        // the device moves from Wi-Fi to mobile data (named, as HostApp names its Wi-Fi: the call statistics read it)
        android.net.NetworkInfo mobile = org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, android.net.NetworkInfo.State.CONNECTED);
        org.robolectric.util.ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        shadowOf(app.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(mobile);
        app.touch(wifiOnly);
        app.await("registration to stop on mobile data", 30, () -> ((com.cysadex.call.RegistrationCallController) app.coordinator.getLogger())
                .getRegistrationState() != com.cysadex.call.RegistrationState.ACTIVE);

        SwitchSettingsView inCall = mode.findViewById(R.id.inCallFeatures);
        assertTrue(inCall.isChecked());
        app.touch(inCall);
        // the overlays' switch the call overlay manager (UiUpdateListener) reads before showing any overlay
        OverlayPermissionState overlays = org.koin.java.KoinJavaComponent.get(OverlayPermissionState.class);
        assertFalse(overlays.overlaysEnabled());
        // the line's business SIM set up (its override cell number row shows)
        org.koin.java.KoinJavaComponent.<IdentityService>get(IdentityService.class).putString("ACTIVE_ADDITIONAL_IDENTITY", "+12025550178");
        CallingModeActivity again = openCallingMode(settings);
        SwitchSettingsView reopened = again.findViewById(R.id.inCallFeatures);
        assertFalse(reopened.isChecked());

        // Turned on again without the draw-over-apps permission, a dialog asks for it; its button opens the system's page for it
        app.touch(reopened);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("the permission dialog", ask != null && ask.isShowing());
        assertEquals(app.app.getString(R.string.login_overlay_permission_dialog_body, app.app.getString(R.string.BRAND_NAME)),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        app.touch(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent page = nextScreen(null);
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, page.getAction());
        assertEquals("package:" + app.app.getPackageName(), page.getDataString());
        // With the permission granted, an override cell number tap and turning it on ask nothing
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        SwitchSettingsView override = again.findViewById(R.id.overrideCellNumber);
        boolean overridden = override.isChecked();
        app.touch(override);
        app.await("the override's answer", 10, () -> { app.frames(); return override.isChecked() == overridden; });
        app.touch(reopened);
        app.touch(reopened);
        assertTrue(reopened.isChecked());
        assertSame(ask, ShadowDialog.getLatestDialog());
    }

    @Test
    public void overrideCellNumberTurnedOfflineFlipsBackWithTheNetworkErrorToast() throws Exception {
        SettingsActivity settings = logInAndOpenSettings();
        // as the business-SIM set-up (ChooseCallingModeActivity) stores the additional identity the SIM is for
        IdentityService identities = org.koin.java.KoinJavaComponent.get(IdentityService.class);
        identities.putString("ACTIVE_ADDITIONAL_IDENTITY", "+12025550173");
        CallingModeActivity mode = openCallingMode(settings);
        SwitchSettingsView override = mode.findViewById(R.id.overrideCellNumber);
        boolean before = override.isChecked();
        shadowOf(app.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null); // offline
        app.touch(override);
        assertEquals(before, override.isChecked());
        assertEquals(mode.getString(R.string.network_error_generic), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePersistentNotificationRowShowsOnWhileItsChannelIsOn() throws Exception {
        SettingsActivity settings = logInAndOpenSettings();
        app.pump();
        SettingsView row = settings.getSettingsFragment().requireView().findViewById(R.id.persistentNotificationView);
        assertTrue(row.isShown());
        assertEquals(settings.getString(R.string.settings_persistent_notification_value_on), row.getValue());
    }

    @Test
    public void aCallbackNumberDeletedAboveTheChosenOneKeepsTheChoice() throws Exception {
        assertNotNull("login", app.logIn("2025550101", "alice123").mailbox);
        SettingsActivity activity = app.open(SettingsActivity.class, null);
        app.pump();
        CallingModeActivity mode = openCallingMode(activity);
        app.touch(mode.findViewById(R.id.callingModeAdvancedOptions));
        CallingModeAdvancedOptionsActivity advanced = app.open(CallingModeAdvancedOptionsActivity.class,
                nextScreen(CallingModeAdvancedOptionsActivity.class));
        app.pump();
        app.touch(advanced.findViewById(R.id.callingModeAdvancedOptionsCallback));
        // Two callback numbers added, Desk then Cell, and Cell chosen as the number calls come from
        app.touch(advanced.findViewById(R.id.callbackNumbersSetting));
        CallbackNumbersActivity numbers = app.open(CallbackNumbersActivity.class, nextScreen(CallbackNumbersActivity.class));
        app.pump();
        String[][] added = {{"Desk", "2025550188"}, {"Cell", "2025550199"}};
        for (String[] phone : added) {
            app.touchMenuItem(numbers.findViewById(R.id.my_phones_toolbar), "My phones add");
            app.pump();
            AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
            ((TextView) edit.findViewById(R.id.my_phones_name_entry_box)).setText(phone[0]);
            ((TextView) edit.findViewById(R.id.my_phones_number_entry_box)).setText(phone[1]);
            app.touch(edit.getButton(AlertDialog.BUTTON_POSITIVE));
        }
        numbers.onBackPressed();
        app.touch(mode.findViewById(R.id.callingModeAdvancedOptions));
        CallingModeAdvancedOptionsActivity chosen = app.open(CallingModeAdvancedOptionsActivity.class,
                nextScreen(CallingModeAdvancedOptionsActivity.class));
        app.pump();
        app.touch(chosen.findViewById(R.id.defaultCallbackNumberSetting));
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int cell = -1;
        for (int i = 0; i < choices.getAdapter().getCount(); i++) if ("Cell".equals(choices.getAdapter().getItem(i).toString())) cell = i;
        assertTrue("Cell listed", cell >= 0);
        app.touchRow(choices.getChildAt(cell));
        assertEquals("Cell", ((SettingsView) chosen.findViewById(R.id.defaultCallbackNumberSetting)).getValue());

        // Desk, listed above Cell, deleted from its row's menu
        app.touch(chosen.findViewById(R.id.callbackNumbersSetting));
        CallbackNumbersActivity again = app.open(CallbackNumbersActivity.class, nextScreen(CallbackNumbersActivity.class));
        app.pump();
        app.frames();
        ViewGroup page = (ViewGroup) again.findViewById(R.id.my_phones_intro).getParent();
        ListView list = (ListView) page.getChildAt(page.getChildCount() - 1); // the numbers, below the intro
        View desk = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("Desk".equals(((TextView) list.getChildAt(i).findViewById(R.id.phone_name)).getText().toString())) desk = list.getChildAt(i);
        }
        assertNotNull("Desk's row", desk);
        app.touchRow(desk.findViewById(R.id.my_phone_container));
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        app.touchRow(menu.getChildAt(1)); // Delete
        again.onBackPressed();

        // The advanced screen opened again still shows Cell as the number calls come from
        app.touch(mode.findViewById(R.id.callingModeAdvancedOptions));
        CallingModeAdvancedOptionsActivity reopened = app.open(CallingModeAdvancedOptionsActivity.class,
                nextScreen(CallingModeAdvancedOptionsActivity.class));
        app.pump();
        assertEquals("Cell", ((SettingsView) reopened.findViewById(R.id.defaultCallbackNumberSetting)).getValue());
    }
}
