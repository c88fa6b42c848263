package max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticatorResponse;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.cysadex.global.frontend.LandingPageActivity;
import com.cysadex.global.frontend.MainTab;
import com.cysadex.global.frontend.SplashScreenActivity;
import com.cysadex.login.frontend.ChooseCallingModeActivity;
import com.cysadex.login.frontend.IncomingOutgoingSignupActivity;
import com.cysadex.login.frontend.LoginActivity;
import com.cysadex.login.frontend.OtpLoginActivity;
import com.cysadex.login.frontend.PasswordResetActivity;
import com.cysadex.login.frontend.TermsActivity;
import com.cysadex.main.frontend.BrandedBottomNavigation;
import com.cysadex.main.frontend.MainActivity;
import com.cysadex.call.RegistrationCallController;
import com.cysadex.call.RegistrationState;
import com.cysadex.engine.AppService;
import com.cysadex.pjsip.PJSUA;
import com.cysadex.rating.frontend.RatingActivity;
import com.cysadex.settings.frontend.SettingsActivity;
import com.cysadex.tutorial.frontend.TutorialActivity;
import com.cysadex.util.frontend.NoSwipePager;
import com.google.android.material.textfield.TextInputLayout;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Login against the account server stand-in (stubs/server, 127.0.0.1:8088) through the login
 * screen's LoginService, ManualLoginThread and CommPortalSession; then a service object
 * (SubscriberDoNotDisturb) is read and written over the logged-in session. A new install goes
 * from the landing page through the login screen (where a wrong password shows the code's
 * bad-credentials error) to the main screen and its tabs, built again when the class of service changes. Logging out from the settings menu
 * ends the session on the server, unregisters SIP, signs out of IM and drops the account's data (its contacts too),
 * and closes the settings and main screens on the splash, which shows the landing page; during a
 * call the log-out is refused with its dialog.
 * The start screens: the signup's rows enable Accept, the terms the router opens (shipped page,
 * decline, accept), a provider picked from the directory (its branding stored) and the first-run
 * calling setup (business-SIM answer and calling mode stored, then the router's next screen).
 * The main screen's rating icon opens the rating dialog: rate opens the rating screen, and asking
 * for no more requests is stored and hides the icon.
 */
@Config(application = host.HostApp.class)
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final AppHarness app = new AppHarness();
    private boolean destroyed; // the test destroyed the service itself

    @After
    public void stopTheService() {
        if (!destroyed) app.close();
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
    public void aNewInstallLogsInOnTheLoginScreenAndReachesTheMainScreenWithItsTabs() throws Exception {
        // The user allowed calls but refused call-log access (a dialog of its own since Android 10): the login goes on
        grantEveryPermission(android.Manifest.permission.READ_CALL_LOG);
        // As the splash marks a new install's first start (the router then shows no discovery screens)
        KoinJavaComponent.<StartupSettings>get(StartupSettings.class).putBoolean("is_fresh_install", true, false);
        app.touch(app.open(LandingPageActivity.class, null).findViewById(R.id.loginButton));
        IncomingOutgoingSignupActivity signup = app.open(IncomingOutgoingSignupActivity.class, nextScreen(IncomingOutgoingSignupActivity.class));
        View accept = signup.findViewById(R.id.acceptButton);
        app.touch(signup.findViewById(R.id.incomingView).findViewById(R.id.checkbox_clickable_area));
        assertFalse("Accept waits for both boxes", accept.isEnabled());
        app.touch(signup.findViewById(R.id.outgoingView).findViewById(R.id.checkbox_clickable_area));
        app.touch(accept); // on a new install the terms come first

        // Its AccountManager.addAccount: the system asks the app's authenticator and opens the screen it names
        Bundle reply = new LoginAuthenticator(app.app).addAccount(new AccountAuthenticatorResponse(new IAccountAuthenticatorResponse.Default()),
                PreferenceStore2.keyPrefix, PreferenceStore2.keyPrefix, null, null);
        LoginActivity login = app.open(LoginActivity.class, (Intent) reply.getParcelable(AccountManager.KEY_INTENT));
        ((TextInputLayout) login.findViewById(R.id.loginNumberBoxLayout)).getEditText().setText("2025550101");
        login.passwordBoxLayout.getEditText().setText("wrong-password");
        app.touch(login.findViewById(R.id.loginButton));
        app.await("the failed-login dialog", 60, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(login.getString(R.string.ERROR_BAD_CREDENTIALS), message.getText().toString());

        login.passwordBoxLayout.getEditText().setText("alice123");
        app.touch(login.findViewById(R.id.loginButton));
        // A first login shows the tour of what the class of service allows, then the main screen
        TutorialActivity tour = app.open(TutorialActivity.class, nextScreen(TutorialActivity.class));
        app.showsWordOrImage(tour.findViewById(R.id.tutorialNextButton));
        app.touch(tour.findViewById(R.id.tutorialNextButton)); // the second page, which has a way back
        app.showsWordOrImage(tour.findViewById(R.id.tutorialPreviousButton));
        app.touch(tour.findViewById(R.id.tutorialCloseButton));
        MainActivity main = app.open(MainActivity.class, nextScreen(MainActivity.class));
        BrandedBottomNavigation tabs = main.findViewById(R.id.bottomNavigation);
        app.await("the tabs of the class of service", 30, () -> tabs.itemContainer.getChildCount() > 1);
        // Every enabled tab, the phone tab (call log and voicemail) among them
        java.util.List<MainTab> shown = ((TabAdapter) ((NoSwipePager) main.findViewById(R.id.activityMainViewPager)).getAdapter()).getTabs();
        assertTrue(shown.toString(), shown.contains(MainTab.PHONE));
        assertEquals(shown.size(), tabs.itemContainer.getChildCount());
        for (int i = 0; i < tabs.itemContainer.getChildCount(); i++) {
            app.touch(tabs.itemContainer.getChildAt(i));
            Fragment page = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.activityMainViewPager + ":" + i);
            assertNotNull(main.getCurrentTab() + " shows its page", page != null ? page.getView() : null);
            assertEquals(main.getCurrentTab(), NavigationHelper.INSTANCE.getCurrentTab());
        }
        // A class of service without meetings, stored and announced as a sync does: the tabs are built again without it
        RawCosRepository cos = KoinJavaComponent.get(RawCosRepository.class);
        cos.setRawCos(RawCos.copyWith$default(cos.getRawCos(), false, false, false, false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false, false, false, 0, 0, null, ~(1 << 23)));
        KoinJavaComponent.<CosSettings>get(CosSettings.class).refreshCosValues(app.coordinator, "2025550101");
        NoSwipePager pages = main.findViewById(R.id.activityMainViewPager);
        app.await("the tabs without meetings", 30, () -> !((TabAdapter) pages.getAdapter()).getTabs().contains(MainTab.MEETINGS));
    }

    @Test
    public void theMainScreensRatingIconOpensTheRatingDialog() throws Exception {
        assertNotNull("login", app.logIn("2025550101", "alice123").mailbox);
        MainActivity main = app.open(MainActivity.class, null);
        ImageView icon = main.findViewById(R.id.toolbarRating);
        app.await("the rating icon", 30, icon::isShown);

        // Rate: the rating screen opens
        app.touch(ratingDialog(main, icon).getButton(AlertDialog.BUTTON_POSITIVE));
        nextScreen(RatingActivity.class);

        // No more requests: stored in the rating settings, and the icon goes
        app.touch(ratingDialog(main, icon).getButton(AlertDialog.BUTTON_NEUTRAL));
        app.await("the rating icon to go", 10, () -> !icon.isShown());
        assertTrue(new KoinScope().getBoolean("preventRatingNotifications", false, false));
    }

    /** The dialog the rating icon opens. */
    private AlertDialog ratingDialog(MainActivity main, ImageView icon) {
        app.touch(icon);
        return (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("RatingDialog")).getDialog();
    }

    private Intent nextScreen(Class<?> expected) throws InterruptedException {
        app.await("the screen " + expected.getSimpleName(), 60, () -> shadowOf(app.app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app.app).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void aOneTimeCodeSentToTheNumberLogsIn() throws Exception {
        // The OTP login the error screens' 'Try Again' opens: the number, the code texted to it, a sign-in with what the code redeems
        grantEveryPermission();
        // As the splash marks a new install's first start (the router then shows no discovery screens)
        KoinJavaComponent.<StartupSettings>get(StartupSettings.class).putBoolean("is_fresh_install", true, false);
        OtpLoginActivity otp = app.open(OtpLoginActivity.class, null);
        ((TextView) otp.findViewById(R.id.userId)).setText("2025550101");
        app.showsWordOrImage(otp.findViewById(R.id.sendValidationSmsButton));
        app.touch(otp.findViewById(R.id.sendValidationSmsButton));
        EnterValidationCodeActivity entry = app.open(EnterValidationCodeActivity.class, nextScreen(EnterValidationCodeActivity.class));
        ((TextView) entry.findViewById(R.id.codeEntryBox)).setText(textedCode(entry.getIntent().getStringExtra("sas_header")));
        app.showsWordOrImage(entry.findViewById(R.id.sendValidationSmsAgainButton));
        app.showsWordOrImage(entry.findViewById(R.id.continueButton));
        app.touch(entry.findViewById(R.id.continueButton));
        app.open(SignInActivity.class, nextScreen(SignInActivity.class));
        app.await("the login with the code's credentials", 60, LoginStateKt::isLoggedIn);
        nextScreen(TutorialActivity.class);
    }

    /** The code the stand-in texted under this branch id: its log (target/servers or target/myhttp) is the phone's inbox. */
    private static String textedCode(String branch) throws IOException {
        Pattern sms = Pattern.compile("one-time code for \\d+: (\\d{6}) \\(branch " + branch + "\\)");
        Matcher texted = sms.matcher(AppHarness.serverLog());
        if (texted.find()) return texted.group(1);
        throw new AssertionError("no code texted under " + branch);
    }

    @Test
    public void logOutFromTheSettingsMenuEndsSessionSipImAndAccountAndTheAppReopensOnTheLandingPage() throws Exception {
        KoinJavaComponent.<EulaPreferences>get(EulaPreferences.class).putBoolean(AppHarness.ACTION + "PrefsEULA", true, false);
        SettingsActivity activity = logInAndOpenSettings();
        MainActivity main = app.open(MainActivity.class, null);
        String sessionUrl = app.coordinator.getDialer().mailbox.getHostHandler().getBaseSessionUrl().toString();
        RegistrationCallController sip = (RegistrationCallController) app.coordinator.getLogger();
        while (shadowOf(app.app).getNextStartedActivity() != null) { } // what the main screen opened
        assertFalse(main.isFinishing());
        // A contact of the account's, added by another of its clients (the server's Contacts event)
        app.coordinator.getDialer().mailbox.getHostHandler().postServiceIndications(java.util.List.of(new JsonDataPayload(com.cysadex.engine.ServerEntity.CONTACTS) {
            @Override
            public String getData() {
                return "{\"Contact\":[{\"GivenName\":\"Gil\",\"FamilyName\":\"Grove\",\"CellPhone\":\"2025550196\"}]}";
            }
        }));
        ContactsRepository contacts = KoinJavaComponent.get(ContactsRepository.class);
        app.await("the account's contact", 30, () -> !named(contacts, "Grove").isEmpty());

        // The tap runs on the main thread: it ends the Comet thread's poll, not waits for its timeout (30 s) with the screen frozen
        long tapped = System.currentTimeMillis();
        tapLogOut(activity);
        assertTrue("the log-out's tap returns at once", System.currentTimeMillis() - tapped < 10000);
        assertFalse(LoginStateKt.isLoggedIn());
        assertTrue("the settings screen closes", activity.isFinishing());
        assertTrue("the main screen closes", main.isFinishing());
        assertNull("the mailbox's row", app.coordinator.getCallTransfer().getLatestMailboxValues());
        app.await("SIP unregistered and IM signed out", 10, () -> !app.coordinator.getVideoManager().isConnected2()
                && sip.getRegistrationState() == RegistrationState.INACTIVE);
        app.await("the server to end the session", 10, () -> status(sessionUrl + "data.js") == 404);
        app.await("the account's contacts gone", 10, () -> named(contacts, "Grove").isEmpty());

        // The splash the log-out opened shows the landing page
        app.open(SplashScreenActivity.class, nextScreen(SplashScreenActivity.class));
        app.await("the splash's timer", 10, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(app.app).peekNextStartedActivity() != null;
        });
        assertEquals(LandingPageActivity.class.getName(), shadowOf(app.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOutIsRefusedWithADialogDuringACall() throws Exception {
        SettingsActivity activity = logInAndOpenSettings();
        app.start(new Intent(app.app, AppService.class).setAction(AppHarness.ACTION + "call.CALL")
                .putExtra(Intent.EXTRA_PHONE_NUMBER, "2025550102").putExtra("result_receiver", new ResultReceiver(null)));
        app.await("the far end to answer", 10, PJSUA.Companion::isActiveCallOngoing);

        tapLogOut(activity);
        assertTrue(LoginStateKt.isLoggedIn());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.logout_block_when_call_in_progress_message), message.getText().toString());
        app.start(new Intent(app.app, AppService.class).setAction(AppHarness.ACTION + "call.HANGUP_ALL_CALLS"));
        // ended in the app (the SIP thread releases the call's wake lock) before the test's end destroys the service
        RegistrationCallController sip = (RegistrationCallController) app.coordinator.getLogger();
        app.await("the call ended", 10, () -> !sip.getPartialWakeLock().isHeld());
    }

    @Test
    public void theImOfADestroyedServiceSignsInNoMoreThoughItsRetryWasPending() throws Exception {
        assertNotNull("login", app.logIn("2025550101", "alice123").mailbox);
        ImConnectionManager im = app.coordinator.getVideoManager();
        app.await("IM sign-in, its tasks run", 60, () -> im.isConnected2() && im.connected); // the tasks clear the retry count
        // The account signs in on another Android phone with the app: the server replaces the app's stream, which retries later
        XMPPTCPConnection phone = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setXmppDomain("127.0.0.1")
                .setHost("127.0.0.1").setPort(5222).setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setUsernameAndPassword("2025550101", "alice123").setResource("AccMobAnd-android").build());
        phone.connect().login();
        app.await("the app's IM retry", 10, () -> im.connectionRetries > 0);
        destroyed = true;
        app.close(); // the system destroys the service before the retry
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1)); // past any retry's wait
        im.handlerThread.join(10_000); // the dropped manager's IM thread ends once what fell due on it has run
        assertFalse("the dropped manager's IM thread", im.handlerThread.isAlive());
        phone.disconnect();
        assertNull("a new connection of the destroyed service's IM", im.connection);
    }

    /** Log out tapped in the menu of the settings page's toolbar, the screen's action bar. */
    private void tapLogOut(SettingsActivity activity) throws InterruptedException {
        androidx.appcompat.widget.Toolbar bar = (androidx.appcompat.widget.Toolbar) ((androidx.appcompat.widget.DecorToolbar)
                org.robolectric.util.ReflectionHelpers.getField(activity.getSupportActionBar(), "mDecorToolbar")).getViewGroup();
        assertEquals("the settings page's toolbar", R.id.newSettingsToolbar, bar.getId());
        app.touchMenuItem(bar, "Log out");
        app.pump();
    }

    @Test
    public void theTermsTheRouterOpensShowTheTermsPageAndStoreTheDecision() throws Exception {
        // Signed up before, but the terms are not accepted (a new revision): the landing page's login routes to them
        EulaPreferences eula = KoinJavaComponent.get(EulaPreferences.class);
        eula.putBoolean(AppHarness.ACTION + "Signup", true);
        grantEveryPermission();
        app.touch(app.open(LandingPageActivity.class, null).findViewById(R.id.loginButton));
        Intent route = nextScreen(TermsActivity.class);

        TermsActivity terms = app.open(TermsActivity.class, route);
        String page = shadowOf((WebView) terms.findViewById(R.id.eulaWebView)).getLastLoadedUrl();
        assertEquals("file:///android_asset/html/terms.html", page);
        terms.getAssets().open("html/terms.html").close(); // the page is shipped
        app.touch(terms.findViewById(R.id.declineButton));
        assertTrue(terms.isFinishing());
        assertTrue("declined", eula.needsEula());

        terms = app.open(TermsActivity.class, route);
        app.touch(terms.findViewById(R.id.acceptButton));
        assertFalse("accepted", eula.needsEula());
    }

    @Test
    public void aProviderPickedFromTheListHasItsBrandingLoadedAndTheRouterMovesOn() throws Exception {
        // As LoginFlowActivity opens it when the provider could not be found
        ServiceProviderSelectionActivity select = app.open(ServiceProviderSelectionActivity.class,
                new Intent(app.app, ServiceProviderSelectionActivity.class).putExtra("IsFirstActivity", false));
        ListView list = select.findViewById(R.id.selectionListView);
        app.await("the provider list", 30, () -> list.getChildCount() > 0);
        TextView row = (TextView) list.getChildAt(0);
        assertEquals("New Horizon Communications", row.getText().toString());
        // The menu's search shows the search bar in place of the toolbar; its back arrow puts the toolbar back
        app.touchMenuItem(select.findViewById(R.id.toolbar), "Menu search");
        app.touch(select.findViewById(R.id.contactsSearchBack));
        assertTrue(select.findViewById(R.id.toolbar).isShown() && !select.findViewById(R.id.contactsSearchToolbar).isShown());
        assertTrue(row.isShown() && list.isEnabled());
        app.touchRow(row);

        nextScreen(IncomingOutgoingSignupActivity.class);
        SharedPreferences cdap = select.getCdapRepository().sharedPreferences();
        assertEquals("1216", cdap.getString(AppHarness.ACTION + "ServiceProviderID", null));
        assertEquals("the provider's branding", "http://127.0.0.1:8088", cdap.getString("CP_URL", null));
    }

    @Test
    public void theFirstRunCallingSetupStoresTheBusinessSimAnswerAndTheModeAndRoutesOn() throws Exception {
        assertNotNull("login", app.logIn("2025550101", "alice123").mailbox);
        // As StartupRouter.launchFirstActivity opens it on a first login
        ChooseCallingModeActivity setup = app.open(ChooseCallingModeActivity.class,
                new Intent(app.app, ChooseCallingModeActivity.class).putExtra("IsAppInitialization", true));
        assertFalse("no back button at first run", setup.findViewById(R.id.backButton).isShown());
        assertTrue("the user's own line", ((TextView) setup.findViewById(R.id.title)).getText().toString().endsWith(" 2025550101"));
        app.touch(setup.findViewById(R.id.usingBusinessSimButton));
        app.touch(setup.findViewById(R.id.backButton)); // the calling education's back: the question again
        app.touch(setup.findViewById(R.id.notUsingBusinessSimButton));
        app.showsWordOrImage(setup.findViewById(R.id.shareContactsButton));
        app.showsWordOrImage(setup.findViewById(R.id.skipButton));
        app.touch(setup.findViewById(R.id.skipButton)); // the calling education: contacts not shared
        assertTrue(PreferenceStore2.getBoolean(".ConfiguredBusinessSim", false));
        assertEquals("2025550101", PreferenceStore2.getStringOrNull("mobilenumber", true));
        assertTrue("cellular calling", app.coordinator.getCallTransfer().getLatestMailboxValues().getAsBoolean("native_voice_enabled"));
        nextScreen(TutorialActivity.class);
        assertTrue(setup.isFinishing());

        // From the settings the back button keeps VoIP calling
        setup = app.open(ChooseCallingModeActivity.class,
                new Intent(app.app, ChooseCallingModeActivity.class).putExtra("LaunchedFromSettings", true));
        app.touch(setup.findViewById(R.id.backButton));
        assertFalse("VoIP calling", app.coordinator.getCallTransfer().getLatestMailboxValues().getAsBoolean("native_voice_enabled"));
        assertTrue(setup.isFinishing());
    }

    /** The user has granted every permission the app asks for, but those refused. */
    private void grantEveryPermission(String... refused) throws PackageManager.NameNotFoundException {
        java.util.List<String> granted = new java.util.ArrayList<>(java.util.List.of(
                app.app.getPackageManager().getPackageInfo(app.app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions));
        granted.removeAll(java.util.List.of(refused));
        shadowOf(app.app).grantPermissions(granted.toArray(new String[0]));
    }

    /** Logged in, registered for calls and signed in to IM, on the settings screen. */
    private SettingsActivity logInAndOpenSettings() throws InterruptedException {
        assertNotNull("login", app.logIn("2025550101", "alice123").mailbox);
        app.awaitSipRegistration(60);
        app.await("IM sign-in", 60, app.coordinator.getVideoManager()::isConnected2);
        SettingsActivity activity = app.open(SettingsActivity.class, null);
        app.await("the settings screen to get the account", 10, () -> activity.getSettingsFragment().getRemoteService() != null);
        return activity;
    }

    private static java.util.List<?> named(ContactsRepository contacts, String name) {
        try {
            return (java.util.List<?>) kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                    (scope, cont) -> contacts.getAllContactNameNumbers(name, cont));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static int status(String url) {
        try {
            return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void anAgedPasswordTakesTheMainScreenToTheChangePasswordScreen() throws Exception {
        assertNotNull("login", app.logIn("2025550101", "alice123").mailbox);
        // The class of service gives a maximum password age: the daily expiry check is scheduled
        app.await("the password expiry check", 30, () -> {
            try {
                return !androidx.work.WorkManager.getInstance(app.app).getWorkInfosForUniqueWork("WORK_PASSWORD_EXPIRY").get().isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // The server has reported the password aged; the terms were accepted at the first login
        new PasswordExpirationPrefs().putBoolean("PREFERENCE_PASSWORD_AGED", true, false);
        KoinJavaComponent.<EulaPreferences>get(EulaPreferences.class).putBoolean(AppHarness.ACTION + "PrefsEULA", true, false);
        app.open(MainActivity.class, null);
        app.pump();
        assertTrue("the change password screen", startedScreens().contains("com.cysadex.login.changepassword.ChangeExpiredPasswordActivity"));
    }

    @Test
    public void aPasswordResetRequestReachesTheServerWhichSendsTheResetMail() throws Exception {
        assertNotNull("login", app.logIn("2025550101", "alice123").mailbox);
        // As the change password screen opens it
        PasswordResetActivity reset = app.open(PasswordResetActivity.class, new Intent(app.app, PasswordResetActivity.class));
        ((TextView) reset.findViewById(R.id.numberEntryBox)).setText("2025550101");
        int logged = AppHarness.serverLog().length();
        app.showsWordOrImage(reset.findViewById(R.id.resetPasswordButton));
        app.touch(reset.findViewById(R.id.resetPasswordButton));
        app.await("the reset mail sent dialog", 30, () -> reset.getSupportFragmentManager().findFragmentByTag("reqpassresetemailsuccess") != null);
        assertTrue("the stand-in's reset mail", AppHarness.serverLog().substring(logged).contains("password reset mail for 2025550101"));
    }

    /** The class names of the screens started since the last look. */
    private java.util.List<String> startedScreens() {
        java.util.List<String> started = new java.util.ArrayList<>();
        for (Intent next; (next = shadowOf(app.app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) started.add(next.getComponent().getClassName());
        }
        return started;
    }

    @Test
    public void aRotatedRatingScreenAsksEachQuestionOnceAndSendsTheStarsGivenBeforeTheRotation() throws Exception {
        assertNotNull("login", app.logIn("2025550101", "alice123").mailbox);
        MainActivity main = app.open(MainActivity.class, null);
        ImageView icon = main.findViewById(R.id.toolbarRating);
        app.await("the rating icon", 30, icon::isShown);
        app.touch(ratingDialog(main, icon).getButton(AlertDialog.BUTTON_POSITIVE));
        RatingActivity rating = app.open(RatingActivity.class, nextScreen(RatingActivity.class));
        app.frames();
        int questions = ((android.view.ViewGroup) rating.findViewById(R.id.rating_fragment_container)).getChildCount();
        // The stars of the question in front, touched through the window in their fourth star (below the comment box)
        android.view.ViewGroup front = (android.view.ViewGroup) ((android.view.ViewGroup) rating.findViewById(R.id.rating_fragment_container)).getChildAt(questions - 3);
        android.widget.RatingBar stars = front.findViewById(R.id.ratingStarsBar);
        assertTrue(stars.isShown() && stars.isEnabled());
        int[] at = new int[2];
        stars.getLocationInWindow(at);
        float x = at[0] + stars.getPaddingLeft() + (stars.getWidth() - stars.getPaddingLeft() - stars.getPaddingRight()) * 0.7f, y = at[1] + stars.getHeight() * 0.9f;
        long now = android.os.SystemClock.uptimeMillis();
        stars.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        stars.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(4f, stars.getRating(), 0f);

        // Turned: each question once, and the stars given before it are what Submit sends
        RatingActivity turned = app.recreate(rating);
        app.frames();
        assertEquals(questions, ((android.view.ViewGroup) turned.findViewById(R.id.rating_fragment_container)).getChildCount());
        java.util.ArrayList<View> submit = new java.util.ArrayList<>();
        turned.getWindow().getDecorView().findViewsWithText(submit, "Submit", View.FIND_VIEWS_WITH_TEXT);
        int logged = AppHarness.serverLog().length();
        ((InHouseAnalyticSender) KoinJavaComponent.get(InHouseAnalyticSender.class)).lastUploadTime -= InHouseAnalyticSender.DEFAULT_FLUSH_MILLIS;
        app.touch(submit.get(0));
        app.await("the feedback at the stand-in", 30, () -> AppHarness.serverLog().substring(logged)
                .matches("(?s).*analytics event User Feedback \\{[^\\n]* Rating\":4[,}].*"));
    }
}
