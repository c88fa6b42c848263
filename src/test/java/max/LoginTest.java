package max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Login against the account server stand-in (stubs/server, 127.0.0.1:8088) through the login
 * screen's LoginService, ManualLoginThread and CommPortalSession.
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
    public void aWrongPasswordGivesBadCredentials() throws Exception {
        AppHarness.LoginOutcome login = app.logIn("2025550101", "wrong-password");
        assertNull(login.mailbox);
        assertEquals(Integer.valueOf(R.string.ERROR_BAD_CREDENTIALS), login.errorCode);
        assertFalse(LoginStateKt.isLoggedIn());
    }
}
