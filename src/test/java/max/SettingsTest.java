package max;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.settings.frontend.CheckboxSettingsView;
import com.cysadex.settings.frontend.SettingsActivity;
import com.cysadex.settings.frontend.SettingsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Settings: on the settings screen (SettingsActivity, its SettingsFragment and the calls section
 * CallSettingsFragment), tapping "call privacy" stores the OIR and TIR switches that PJSUA reads
 * for each call (PJSUA.isOirEnabled / isTirEnabled), and the screen's view model shows the row
 * checked.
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
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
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
}
