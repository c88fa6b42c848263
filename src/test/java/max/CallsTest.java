package max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cysadex.call.frontend.AddCallActivity;
import com.cysadex.call.frontend.MakeCallActivity;
import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.global.frontend.MainTab;
import com.cysadex.main.frontend.BrandedBottomNavigation;
import com.cysadex.main.frontend.MainActivity;
import com.cysadex.util.frontend.NoSwipePager;
import com.cysadex.engine.AppService;
import com.cysadex.pjsip.PJSUA;
import com.cysadex.pjsip.SipFarEnd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Calls through the app's SIP path: after login AppService builds the PJSIP manager, which fetches
 * the PPS data and registers PJSUA with the SIP stand-in (stubs/pjsip); a dialled number is
 * answered by the stand-in's far end and hung up; a far-end call (SipFarEnd) is answered; the
 * call log page lists both; a SIP manager restarted as the calling-mode screen does it registers
 * again. An answered call is transferred as the in-call screen does it (background, a second call, complete transfer): the
 * stand-in's far end is referred to the held call's party. An incoming call the far end gives up
 * on is logged as missed and notified.
 */
@Config(application = host.HostApp.class)
@RunWith(RobolectricTestRunner.class)
public class CallsTest {
    private static final int CONFIRMED = 5, DISCONNECTED = 6;

    private final AppHarness app = new AppHarness();

    @After
    public void stopTheService() {
        app.close();
    }

    @Before
    public void logInAndRegister() throws Exception {
        assertNotNull("login", app.logIn("2025550101", "alice123").mailbox);
        app.awaitSipRegistration(30);
    }

    @Test
    public void placesAndAnswersCallsAndRegistersAgainAfterARestart() throws Exception {
        PJSUA pjsua = PJSUA.Companion.getActiveInstance();
        assertNotNull("PJSUA initialised through the stand-in", pjsua);

        int out = dial(pjsua, "2025550102");
        app.start(new Intent(app.app, AppService.class).setAction(AppHarness.ACTION + "call.HANGUP").putExtra("CALL_ID", out));
        app.await("the call to end", 10, () -> pjsua.activeCallCount() == 0);

        // Incoming, answered as the incoming-call notification's Answer action does (microphone granted)
        shadowOf(app.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        int in = SipFarEnd.incomingCall("sip:2025550102@localhost", null);
        assertTrue("far end reached the registered account", in >= 0);
        app.await("the app to ring", 10, () -> app.binder.getCallManager().hasRingingCall());
        app.start(new Intent(app.app, AppService.class).setAction(AppHarness.ACTION + "call.ANSWER_CALL").putExtra("EXTRA_ANSWER_CALL_ID", in));
        app.await("the answered call", 10, () -> pjsua.getCallState(in) == CONFIRMED);
        assertEquals("2025550102", pjsua.getRemoteNumber(in));

        app.binder.getCallManager().hangupAll();
        app.await("the call to end", 10, () -> pjsua.getCallState(in) == DISCONNECTED || pjsua.activeCallCount() == 0);

        // Both calls reach the call log page (the add-call screen's), newest first: answered (1), dialled (2)
        FragmentManager pages = app.open(AddCallActivity.class, null).getSupportFragmentManager();
        app.await("the call log to list both calls", 10, () -> callLog(pages) != null && callLog(pages).getCount() == 2);
        assertEquals(1, callLog(pages).getItem(0).getType());
        assertEquals(2, callLog(pages).getItem(1).getType());
        assertEquals("2025550102", callLog(pages).getItem(1).getNumber());

        // The calling-mode screen restarts the SIP manager (UNREGISTER, REGISTER): a new one registers
        Object first = app.coordinator.getLogger();
        app.start(new Intent(app.app, AppService.class).setAction(AppHarness.ACTION + "call.UNREGISTER"));
        app.start(new Intent(app.app, AppService.class).setAction(AppHarness.ACTION + "call.REGISTER"));
        app.await("a new SIP manager", 10, () -> app.coordinator.getLogger() != null && app.coordinator.getLogger() != first);
        app.awaitSipRegistration(30);
    }

    @Test
    public void transfersAnAnsweredCallAsTheInCallScreenDoes() throws Exception {
        PJSUA pjsua = PJSUA.Companion.getActiveInstance();
        int first = dial(pjsua, "2025550102");
        // Transfer: the answered call goes to the background, then a call to the other party starts
        app.start(new Intent(app.app, AppService.class).setAction(AppHarness.ACTION + "call.BACKGROUND_CALL")
                .putExtra("CALL_ID", first).putExtra("CALL_TRANSFER", true));
        app.await("the first call held", 10, () -> pjsua.isHeld(first));
        int second = dial(pjsua, "2025550103");
        // Complete transfer: the second call's far end is referred to the held call's
        app.start(new Intent(app.app, AppService.class).setAction(AppHarness.ACTION + "call.ATTENDED_CALL_TRANSFER")
                .putExtra("CALL_ID", second).putExtra("HELD_CALL_ID", first));
        app.await("both calls to end", 10, () -> pjsua.activeCallCount() == 0);
        assertTrue(SipFarEnd.referredTo(second), SipFarEnd.referredTo(second).startsWith("sip:2025550102@"));
    }

    @Test
    public void anIncomingCallTheFarEndGivesUpOnIsLoggedAsMissedAndNotified() throws Exception {
        int in = SipFarEnd.incomingCall("sip:2025550102@localhost", null);
        app.await("the app to ring", 10, () -> app.binder.getCallManager().hasRingingCall());
        assertTrue(SipFarEnd.hangUp(in));
        app.await("the call log entry", 10, () -> !app.binder.getLogDao().queryBatch(20).isEmpty());
        assertEquals("missed", 3, app.binder.getLogDao().queryBatch(20).get(0).getType());
        assertEquals(1, shadowOf(app.app.getSystemService(NotificationManager.class)).getAllNotifications().stream()
                .filter(n -> "missed_call_channel".equals(n.getChannelId())).count());
    }

    /** An outgoing call as MakeCallActivity asks for it, answered by the far end; returns its call id. */
    private int dial(PJSUA pjsua, String number) throws InterruptedException {
        Integer[] result = new Integer[1];
        app.start(new Intent(app.app, AppService.class).setAction(AppHarness.ACTION + "call.CALL")
                .putExtra(Intent.EXTRA_PHONE_NUMBER, number)
                .putExtra("result_receiver", new ResultReceiver(null) {
                    @Override protected void onReceiveResult(int code, Bundle data) { result[0] = code; }
                }));
        app.await("the make-call result", 10, () -> result[0] != null);
        assertEquals("make-call result", 0, (int) result[0]);
        int id = app.binder.getCallManager().getCalls().stream().mapToInt(c -> c.callId)
                .filter(c -> number.equals(pjsua.getRemoteNumber(c))).findFirst().getAsInt();
        app.await("the far end to answer", 10, () -> pjsua.getCallState(id) == CONFIRMED);
        return id;
    }

    /** The call log list among a screen's pages (the main screen's phone page holds it as one of its tabs). */
    private static ArrayAdapter<CallLogItem> callLog(FragmentManager pages) {
        for (Fragment page : pages.getFragments()) {
            if (page instanceof CallLogFragment) return (ArrayAdapter<CallLogItem>) ((CallLogFragment) page).getListAdapter();
            ArrayAdapter<CallLogItem> inner = page.isAdded() ? callLog(page.getChildFragmentManager()) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void aNumberTypedOnTheDiallersKeypadIsCalledWithTheCallButton() throws Exception {
        shadowOf(app.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View dialler = tab(app.open(MainActivity.class, null), MainTab.DIALER);
        int[] keys = {R.id.dialer_button_0, R.id.dialer_button_1, R.id.dialer_button_2, R.id.dialer_button_3, R.id.dialer_button_4,
                R.id.dialer_button_5, R.id.dialer_button_6, R.id.dialer_button_7, R.id.dialer_button_8, R.id.dialer_button_9};
        for (char digit : "2025550102".toCharArray()) tap(dialler.findViewById(keys[digit - '0']));
        tap(dialler.findViewById(R.id.callButton));
        app.open(MakeCallActivity.class, started(MakeCallActivity.class, 10));

        PJSUA pjsua = PJSUA.Companion.getActiveInstance();
        app.await("the far end to answer 2025550102", 15, () -> app.binder.getCallManager().getCalls().stream()
                .anyMatch(c -> "2025550102".equals(pjsua.getRemoteNumber(c.callId)) && pjsua.getCallState(c.callId) == CONFIRMED));
    }

    /** The main screen's page of that tab, chosen from the bottom navigation as a user does. */
    private View tab(MainActivity main, MainTab wanted) throws InterruptedException {
        BrandedBottomNavigation tabs = main.findViewById(R.id.bottomNavigation);
        app.await("the tabs", 30, () -> tabs.itemContainer.getChildCount() > 1);
        for (int i = 0; main.getCurrentTab() != wanted; i++) tap(tabs.itemContainer.getChildAt(i));
        NoSwipePager pages = main.findViewById(R.id.activityMainViewPager);
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.activityMainViewPager + ":" + pages.getCurrentItem()).requireView();
    }

    /** A user's tap: only on a control that is shown and enabled. */
    private void tap(View control) {
        assertTrue("shown", control.isShown());
        assertTrue("enabled", control.isEnabled());
        control.performClick();
        app.pump();
    }

    /** The intent of the next screen of that class the app starts, within the time given. */
    private Intent started(Class<?> screen, int seconds) throws InterruptedException {
        Intent[] found = new Intent[1];
        app.await("the screen " + screen.getSimpleName(), seconds, () -> {
            for (Intent next; found[0] == null && (next = shadowOf(app.app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
