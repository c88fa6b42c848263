package max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.settings.frontend.CheckboxSettingsView;
import com.cysadex.settings.frontend.SettingsActivity;
import com.cysadex.settings.frontend.SettingsFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Settings: on the settings screen (SettingsActivity, its SettingsFragment and the calls section
 * CallSettingsFragment), tapping "call privacy" stores the OIR and TIR switches that PJSUA reads
 * for each call (PJSUA.isOirEnabled / isTirEnabled), and the screen's view model shows the row
 * checked. "Change password" there (its dialog) is written to the account server as the security
 * message, which then holds the new password: the old one is refused with the server's reason.
 * Choosing a call manager profile there (its EasyCallManagerFragment) is sent as the ICM device
 * configuration, which the server then returns with that profile active. The transcriptions row
 * there writes the switch to the server (SubscriberTranscriptionSettings), and a switch changed
 * on the server reaches the app's stored account with the inbox's refresh.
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
    public void callPrivacyRowSwitchesWithheldNumber() throws Exception {
        assertNotNull("login", app.logIn("2025550101", "alice123").mailbox);
        SettingsActivity activity = app.open(SettingsActivity.class, null);
        app.pump();
        SettingsFragment settings = activity.getSettingsFragment();
        CallSettingsFragment screen = (CallSettingsFragment) settings.getChildFragmentManager()
                .findFragmentById(R.id.meetingAndCallsSettingsFrame);
        app.await("the calls section to get the account", 10, () -> screen.getAppService() != null);
        assertFalse(PreferenceStore2.getBoolean(PREFIX + "OirEnabled", false));

        CheckboxSettingsView privacy = screen.requireView().findViewById(R.id.callPrivacyEnabledView);
        privacy.performClick();
        app.await("the view model to show call privacy on", 5,
                () -> screen.getViewModel().getCallPrivacyData().getValue().getChecked());

        assertTrue(privacy.isChecked());
        assertTrue(PreferenceStore2.getBoolean(PREFIX + "OirEnabled", false));
        assertTrue(PreferenceStore2.getBoolean(PREFIX + "TirEnabled", false));
    }

    @Test
    public void changePasswordRowWritesTheAccountServersPassword() throws Exception {
        assertNotNull("login", app.logIn("2025550101", "alice123").mailbox);
        SettingsActivity activity = app.open(SettingsActivity.class, null);
        SettingsFragment settings = activity.getSettingsFragment();
        app.await("the settings screen to get the account", 10, () -> settings.getRemoteService() != null);

        settings.requireView().findViewById(R.id.changePasswordView).performClick();
        app.pump();
        AlertDialog dialog = (AlertDialog) ((ChangePasswordDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("ChangePassword")).getDialog();
        ((TextView) dialog.findViewById(R.id.old_password_entry_box)).setText("alice123");
        ((TextView) dialog.findViewById(R.id.new_password_entry_box)).setText("alice789");
        ((TextView) dialog.findViewById(R.id.confirm_new_password_entry_box)).setText("alice789");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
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

        screen.requireView().findViewById(R.id.ecm_dnd_selector).findViewById(R.id.call_manager_status_row).performClick();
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
        // Both ways, so that a value the server already held does not pass
        for (int i = 0; i < 2; i++) {
            row.performClick();
            boolean shown = row.isChecked();
            app.await("the server to hold transcriptions " + shown, 15, () -> {
                try {
                    session.fetch(read);
                } catch (SessionExpiredException e) {
                    throw new AssertionError(e);
                }
                return Boolean.valueOf(shown).equals(enabled[0]);
            });
        }
    }

    @Test
    public void transcriptionsSwitchedOnTheServerReachTheApp() throws Exception {
        Mailbox mailbox = app.logIn("2025550101", "alice123").mailbox;
        TranscriptionSettingsPayload on = new TranscriptionSettingsPayload(mailbox.getSubscriberInfo().getCos());
        on.enabled = true; // as another device of the account writes it
        mailbox.getHostHandler().postServiceIndicationData(on, "data.js");
        app.binder.getDownloadManager().refreshMailbox(1, true); // the inbox, as pull-to-refresh asks
        app.await("the app to store the server's switch", 15, () -> MessageColumns.INSTANCE.getBooleanValue(
                app.binder.getAccount2().getMailboxValues(), "show_stt", false));
    }
}
