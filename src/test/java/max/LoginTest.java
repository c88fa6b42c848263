package max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Login against the account server stand-in (stubs/server, 127.0.0.1:8088) through the login
 * screen's LoginService, ManualLoginThread and CommPortalSession; then a service object
 * (SubscriberDoNotDisturb) is read and written over the logged-in session.
 */
@Config(application = host.HostApp.class)
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final AppHarness app = new AppHarness();

    @After
    public void stopTheService() {
        app.close();
    }

    @Test
    public void logsInAndReadsAndWritesAServiceObject() throws Exception {
        AppHarness.LoginOutcome login = app.logIn("2025550101", "alice123");
        assertNotNull("login error " + login.errorCode + " " + login.errorMessage, login.mailbox);
        assertTrue(LoginStateKt.isLoggedIn());

        CommPortalSession session = login.mailbox.getHostHandler();
        assertNotNull("session id", session.getSessionId());
        SubscriberIndications.DoNotDisturb dnd = new SubscriberIndications.DoNotDisturb(new SiParameters(app.coordinator, "2025550101"));
        session.fetch(dnd);
        assertTrue(dnd.subscribed);
        boolean before = dnd.enabled;

        // The stand-in keeps its state between runs: flip the setting, then put it back
        DoNotDisturbSetting change = new DoNotDisturbSetting();
        change.enabled = !before;
        session.postServiceIndicationData(change, "data.js");
        session.fetch(dnd);
        assertEquals("DND as the server now holds it", !before, dnd.enabled);
        change.enabled = before;
        session.postServiceIndicationData(change, "data.js");
    }

    @Test
    public void aWrongPasswordGivesBadCredentials() throws Exception {
        AppHarness.LoginOutcome login = app.logIn("2025550101", "wrong-password");
        assertNull(login.mailbox);
        assertEquals(Integer.valueOf(R.string.ERROR_BAD_CREDENTIALS), login.errorCode);
        assertFalse(LoginStateKt.isLoggedIn());
    }
}
