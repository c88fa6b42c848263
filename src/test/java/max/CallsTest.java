package max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.widget.LinearLayout;
import com.cysadex.overlay.ui.OverlayButtonState;
import com.cysadex.overlay.ui.OverlayLayout;
import com.cysadex.im.frontend.conversation.IMActivity;
import com.cysadex.settings.frontend.CallingModeActivity;
import com.cysadex.settings.frontend.CallingModeAdvancedOptionsActivity;
import com.cysadex.settings.frontend.SettingsActivity;
import com.cysadex.tutorial.frontend.MobileNumberEntryActivity;
import org.robolectric.shadows.ShadowSettings;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.cysadex.calljump.frontend.CallPullActivity;
import android.widget.RatingBar;
import java.time.Duration;
import java.util.ArrayList;
import com.cysadex.contacts.frontend.ContactDetailsActivity;
import com.cysadex.contacts.frontend.ContactEditActivity;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.json.JSONObject;
import org.jxmpp.jid.impl.JidCreate;
import us.zoom.sdk.MeetingStatus;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cysadex.call.HoldStatus;
import com.cysadex.call.frontend.AddCallActivity;
import com.cysadex.call.frontend.CallRatingActivity;
import com.cysadex.call.frontend.CallWaitingAnswerActivity;
import com.cysadex.call.frontend.InAudioCallActivity;
import com.cysadex.call.frontend.MakeCallActivity;
import com.cysadex.call.frontend.SingleCallAnswerActivity;
import com.cysadex.call.frontend.DTMFButtonView;
import com.cysadex.call.frontend.TwoStateButton;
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
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Calls through the app's SIP path: after login AppService builds the PJSIP manager, which fetches
 * the PPS data and registers PJSUA with the SIP stand-in (stubs/pjsip); a dialled number is
 * answered by the stand-in's far end and hung up; a far-end call (SipFarEnd) is answered; the
 * call log page lists both; a SIP manager restarted as the calling-mode screen does it registers
 * again. An answered call is transferred as the in-call screen does it (background, a second call, complete transfer): the
 * stand-in's far end is referred to the held call's party. An incoming call the far end gives up
 * on is logged as missed and notified. From the in-call screen's buttons a call is held and resumed (a call held for a
 * native call is resumed when the phone is idle again; one the user held stays held), the button following the far end's
 * answer, two calls are swapped,
 * keypad digits reach the far end, a call added there takes the transfer or is merged with the first, and Video
 * picked from its More dialog switches the call to video. A call the account has on another device
 * is pulled to this one from the main screen's call bar or from the notification offering it, and
 * the account's next call there reaches the app too.
 * A call hung up there is rated on the rating screen the app then
 * opens, and the rating reaches the HTTP stand-in's analytics route.
 */
@Config(application = host.HostApp.class)
@RunWith(RobolectricTestRunner.class)
public class CallsTest {
    private static final int CONFIRMED = 5, DISCONNECTED = 6;

    private final AppHarness app = new AppHarness();
    @Rule public final TestName test = new TestName();

    @After
    public void stopTheService() {
        if (showsAgain != null) androidx.test.runner.intent.IntentMonitorRegistry.getInstance().removeIntentCallback(showsAgain);
        app.close();
    }

    @Before
    public void logInAndRegister() throws Exception {
        if (test.getMethodName().equals("videoPickedFromTheInCallScreensMoreDialogSwitchesTheCallToVideo")) {
            // a device with a front camera (Robolectric has none): only then does the PPS data read after the login keep the video codec
            Camera.CameraInfo front = new Camera.CameraInfo();
            front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            ShadowCamera.addCameraInfo(0, front);
        }
        // the network call history's test is 2025550142's, whose class of service has it
        boolean networkCallHistory = test.getMethodName().equals("theCallLogsRefreshListsTheServersCallsAndNotThoseBeforeAClear");
        assertNotNull("login", (networkCallHistory ? app.logIn("2025550142", "dora1234") : app.logIn("2025550101", "alice123")).mailbox);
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
        app.await("the app to ring", 30, () -> app.binder.getCallManager().hasRingingCall());
        app.start(new Intent(app.app, AppService.class).setAction(AppHarness.ACTION + "call.ANSWER_CALL").putExtra("EXTRA_ANSWER_CALL_ID", in));
        // answered as the app has it (its call manager, a moment after PJSUA), which is what the user hangs up
        app.await("the answered call", 10, () -> app.binder.getCallManager().findCall(in) != null
                && app.binder.getCallManager().findCall(in).getCallState() == CONFIRMED);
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
        app.await("the app to ring", 30, () -> app.binder.getCallManager().hasRingingCall());
        assertTrue(SipFarEnd.hangUp(in));
        app.await("the call log entry", 10, () -> !app.binder.getLogDao().queryBatch(20).isEmpty());
        assertEquals("missed", 3, app.binder.getLogDao().queryBatch(20).get(0).getType());
        assertEquals(1, shadowOf(app.app.getSystemService(NotificationManager.class)).getAllNotifications().stream()
                .filter(n -> "missed_call_channel".equals(n.getChannelId())).count());
    }

    /** The user taps the incoming call's heads-up notification and drags a handle of the screen it opens across its track. */
    @Test
    public void incomingCallsAreDeclinedAndAnsweredByDraggingTheHandlesOfTheScreenTheAppStarts() throws Exception {
        PJSUA pjsua = PJSUA.Companion.getActiveInstance();
        shadowOf(app.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        NotificationManager notifications = app.app.getSystemService(NotificationManager.class);
        for (int track : new int[] {R.id.declineTrack, R.id.answerTrack}) {
            int in = SipFarEnd.incomingCall("sip:2025550102@localhost", null);
            app.await("the incoming call's heads-up notification", 30, () -> shadowOf(notifications).getNotification(102) != null);
            shadowOf(notifications).getNotification(102).contentIntent.send();
            View shown = app.open(SingleCallAnswerActivity.class, app.started(SingleCallAnswerActivity.class, 10)).findViewById(track);
            app.drag(shown.findViewById(R.id.drag_handle), shown.getWidth());
            app.await("the call declined or answered", 10, () -> track == R.id.declineTrack ? pjsua.activeCallCount() == 0 : pjsua.getCallState(in) == CONFIRMED);
        }
        app.binder.getCallManager().hangupAll();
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

    /**
     * The phone tab's call log on a phone-sized screen, pressed by a finger: a row opens; a number without a contact offers
     * SMS and Add; once the user adds it as Hana Hale with the chat address of an account that is online, the row offers
     * the chat, which opens that conversation, its view button shows her details and its call button calls her back. The
     * call log's clear, confirmed with OK, empties the list (Cancel keeps it), and a call made after it is listed.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aCallLogRowOpensByTouchAndItsButtonsChatViewAndCallBack() throws Exception {
        XMPPTCPConnection bob = AppHarness.bob();
        try {
            Roster.getInstanceFor(bob).setSubscriptionMode(Roster.SubscriptionMode.accept_all);
            shadowOf(app.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
            assertTrue(SipFarEnd.hangUp(callFromTheDialler("2025550149")));
            View page = tab(app.open(MainActivity.class, null), MainTab.PHONE);
            app.touch(callLogRow(page, "2025550149", R.string.call_history_item_sms, R.string.call_history_item_add).findViewById(R.id.call_log_phone));
            assertEquals("2025550149", app.started(MakeCallActivity.class, 10).getStringExtra(Intent.EXTRA_PHONE_NUMBER));
            app.touch(callLogRow(page, "2025550149", R.string.call_history_item_sms, R.string.call_history_item_add).findViewById(R.id.name_label));
            app.frames();
            app.frames();
            app.touch(callLogRow(page, "2025550149", R.string.call_history_item_sms, R.string.call_history_item_add).findViewById(R.id.call_log_dropdown_view_button));
            assertEquals("2025550149", app.started(ContactEditActivity.class, 10).getStringExtra("ContactNumber"));

            app.await("IM sign-in", 60, app.coordinator.getVideoManager()::isConnected2);
            savedWithChatAddress("2025550149", "Hale"); // the open page's row, still open, shows her
            app.touch(callLogRow(page, "2025550149", R.string.call_history_item_chat, R.string.call_history_item_view).findViewById(R.id.call_log_dropdown_chat_button));
            IMActivity chat = app.open(IMActivity.class, app.started(IMActivity.class, 10));
            app.await("the conversation with her chat address", 15, () -> "2025550102@127.0.0.1".equals(chat.getChatAddress()));
            app.touch(callLogRow(page, "2025550149", R.string.call_history_item_chat, R.string.call_history_item_view).findViewById(R.id.call_log_dropdown_view_button));
            app.started(com.cysadex.contacts.frontend.ContactDetailsActivity.class, 10);
            app.touch(callLogRow(page, "2025550149", R.string.call_history_item_chat, R.string.call_history_item_view).findViewById(R.id.call_log_dropdown_call_button));
            assertTrue(SipFarEnd.hangUp(answered(app.started(MakeCallActivity.class, 10), "2025550149")));

            // Opened again, the main screen is on the phone tab where it was left (the settings page beside it made too):
            // the call log's menu is in its toolbar, and its clear asks to confirm: Cancel keeps both calls, OK empties
            // the list, and a call made after it is listed
            MainActivity again = app.open(MainActivity.class, null);
            app.await("the phone tab", 30, () -> again.getCurrentTabType() == MainTab.PHONE);
            app.await("both calls listed", 10, () -> callLog(again.getSupportFragmentManager()).getCount() == 2);
            app.touchMenuItem(again.findViewById(R.id.toolbar), "Call log clear");
            assertEquals(again.getString(R.string.call_log_confirm_body), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
            app.touch(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE));
            assertEquals(2, callLog(again.getSupportFragmentManager()).getCount());
            app.touchMenuItem(again.findViewById(R.id.toolbar), "Call log clear");
            app.touch(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
            app.await("the call log emptied", 10, () -> callLog(again.getSupportFragmentManager()).getCount() == 0);
            assertTrue(SipFarEnd.hangUp(callFromTheDialler("2025550149")));
            app.await("the call made after the clear listed", 10, () -> callLog(again.getSupportFragmentManager()).getCount() == 1);
        } finally {
            bob.disconnect();
        }
    }

    /**
     * An account whose class of service has the network call history (2025550142): the call log's refresh, touched in
     * the phone tab's menu, lists a call that the account server carried (2025550101 calling from another device);
     * after the call log is cleared, a refresh lists the call made since and not the one before.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void theCallLogsRefreshListsTheServersCallsAndNotThoseBeforeAClear() throws Exception {
        MainActivity main = app.open(MainActivity.class, null);
        tab(main, MainTab.PHONE);
        FragmentManager pages = main.getSupportFragmentManager();
        String alice = otherSession();
        long before = System.currentTimeMillis();
        endedElsewhere(alice, callElsewhere(alice, "2025550142"));
        app.touchMenuItem(main.findViewById(R.id.toolbar), "Call log refresh");
        app.await("the server's call listed", 30, () -> callLog(pages).getCount() > 0);
        assertEquals("+12025550101", callLog(pages).getItem(0).getNumber());
        app.touchMenuItem(main.findViewById(R.id.toolbar), "Call log clear");
        app.touch(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        app.await("the call log cleared", 10, () -> callLog(pages).getCount() == 0);
        // the server dates its calls to the second, and a user's next call is in a later second than the one cleared
        app.await("the next second", 2, () -> System.currentTimeMillis() / 1000 > before / 1000);
        endedElsewhere(alice, callElsewhere(alice, "2025550142"));
        app.touchMenuItem(main.findViewById(R.id.toolbar), "Call log refresh");
        app.await("the call made since listed", 30, () -> callLog(pages).getCount() > 0);
        assertEquals("only the call made since the clear", 1, callLog(pages).getCount());
    }

    /** The call log's shown row of that number, once its chat and view buttons read those labels (what the user sees). */
    private View callLogRow(View phonePage, String number, int chatLabel, int viewLabel) throws InterruptedException {
        View[] row = new View[1];
        app.await("the call log's row of " + number, 30, () -> {
            app.frames();
            ListView log = phonePage.findViewById(R.id.call_log_list_id);
            for (int i = 0; log != null && i < log.getChildCount(); i++) {
                Object item = log.getItemAtPosition(log.getFirstVisiblePosition() + i);
                TextView chat = log.getChildAt(i).findViewById(R.id.call_log_dropdown_chat_text);
                TextView view = log.getChildAt(i).findViewById(R.id.call_log_dropdown_view_text);
                if (item instanceof CallLogItem && number.equals(((CallLogItem) item).getNumber())
                        && phonePage.getContext().getString(chatLabel).contentEquals(chat.getText())
                        && phonePage.getContext().getString(viewLabel).contentEquals(view.getText())) row[0] = log.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    @Test
    public void aNumberTypedOnTheDiallersKeypadIsCalledAndShownOnTheInCallScreen() throws Exception {
        shadowOf(app.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The keys the calls below do not use, touched: Add offers them as a new contact's number, Delete takes them off
        View dialler = tab(app.open(MainActivity.class, null), MainTab.DIALER);
        int[] rest = {R.id.dialer_button_4, R.id.dialer_button_6, R.id.dialer_button_7, R.id.dialer_button_8, R.id.dialer_button_9,
                R.id.dialer_button_star, R.id.dialer_button_hash};
        for (int key : rest) app.touch(dialler.findViewById(key));
        app.touch(dialler.findViewById(R.id.addButton));
        assertEquals("46789*#", app.started(ContactEditActivity.class, 10).getStringExtra("ContactNumber"));
        for (int key : rest) app.touch(dialler.findViewById(R.id.deleteButton));
        assertEquals("", ((EditText) dialler.findViewById(R.id.dialedNumberView)).getText().toString());

        int first = callFromTheDialler("2025550102");
        Intent shown = app.started(InAudioCallActivity.class, 10);
        assertEquals("the in-call screen shows the connected call", first, shown.getIntExtra("CALL_ID", -1));
        InAudioCallActivity screen = app.open(InAudioCallActivity.class, shown);
        app.await("the screen to follow the call", 10, () -> screen.activeCall != null);
        assertTrue(screen.findViewById(R.id.in_call_contact_name).isShown());

        // Back on the main screen, a second number dialled: the first call is held behind it
        int second = callFromTheDialler("2025550103");
        Intent both = app.started(InAudioCallActivity.class, 10);
        while (both.getIntExtra("CALL_ID", -1) != second) both = app.started(InAudioCallActivity.class, 10);
        assertEquals("the held call", first, both.getIntExtra("HELD_CALL_ID", -1));
        assertTrue("held at the far end", PJSUA.Companion.getActiveInstance().isHeld(first));
    }

    @Test
    public void aSecondCallRingingWhileOneIsUpIsAnsweredIgnoredOrAnsweredInsteadFromTheCallWaitingScreen() throws Exception {
        shadowOf(app.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PJSUA pjsua = PJSUA.Companion.getActiveInstance();
        int first = callFromTheDialler("2025550102");
        // Hold and answer: the waiting call is answered, the first held
        int second = ringWhileUp("sip:2025550103@localhost", R.id.cw_hold_and_answer_button);
        app.await("the waiting call answered", 10, () -> pjsua.getCallState(second) == CONFIRMED);
        assertTrue("the first call held", pjsua.isHeld(first));
        // The in-call screen's swap control holds the active call and resumes the held one, tap after tap
        InAudioCallActivity screen = follow(inCallScreen("2025550103", first));
        for (int tap = 1; tap <= 3; tap++) {
            app.touch(screen.findViewById(R.id.swap_calls_button));
            int active = tap % 2 == 1 ? first : second, held = tap % 2 == 1 ? second : first;
            app.await("swap " + tap + " at both far ends and on the screen", 10, () -> SipFarEnd.isHeld(held) && !SipFarEnd.isHeld(active)
                    && screen.callId == active && screen.heldCallId == held);
        }
        assertTrue(SipFarEnd.hangUp(second));
        app.await("the second call to end", 10, () -> pjsua.activeCallCount() == 1);
        // Ignore: the waiting call is turned down, the first stays up
        ringWhileUp("sip:2025550104@localhost", R.id.cw_ignore);
        app.await("the ignored call to end", 10, () -> pjsua.activeCallCount() == 1);
        assertEquals(CONFIRMED, pjsua.getCallState(first));
        // End call and answer: the first call ends, the waiting one is answered
        int fourth = ringWhileUp("sip:2025550105@localhost", R.id.cw_end_call_and_answer_button);
        app.await("the first call ended and the waiting one answered", 10, () -> pjsua.activeCallCount() == 1 && pjsua.getCallState(fourth) == CONFIRMED);
        assertEquals("2025550105", pjsua.getRemoteNumber(fourth));
    }

    /**
     * The far end rings a call while one is up; the user taps its heads-up notification (Robolectric has no status bar: its
     * content intent is sent, as the tap does), and the call waiting screen it opens takes the tap on that button.
     */
    private int ringWhileUp(String from, int button) throws Exception {
        int call = SipFarEnd.incomingCall(from, null);
        assertTrue("the far end rings a second call", call >= 0);
        NotificationManager notifications = app.app.getSystemService(NotificationManager.class);
        app.await("the waiting call's heads-up notification", 30, () -> shadowOf(notifications).getNotification(102) != null);
        shadowOf(notifications).getNotification(102).contentIntent.send();
        Intent waiting = app.started(CallWaitingAnswerActivity.class, 10);
        assertEquals(call, waiting.getIntExtra("CALL_ID", -1));
        app.touch(app.open(CallWaitingAnswerActivity.class, waiting).findViewById(button));
        return call;
    }

    /** Types the number on the main screen's dialler keypad and taps Call; returns the call the far end answered. */
    private int callFromTheDialler(String number) throws InterruptedException {
        View dialler = tab(app.open(MainActivity.class, null), MainTab.DIALER);
        int[] keys = {R.id.dialer_button_0, R.id.dialer_button_1, R.id.dialer_button_2, R.id.dialer_button_3, R.id.dialer_button_4,
                R.id.dialer_button_5, R.id.dialer_button_6, R.id.dialer_button_7, R.id.dialer_button_8, R.id.dialer_button_9};
        for (char digit : number.toCharArray()) app.touch(dialler.findViewById(keys[digit - '0']));
        app.touch(dialler.findViewById(R.id.callButton));
        return answered(app.started(MakeCallActivity.class, 10), number);
    }

    /** Opens the make-call screen the app starts; returns the call to number the far end answered. */
    private int answered(Intent makeCall, String number) throws InterruptedException {
        app.open(MakeCallActivity.class, makeCall);
        PJSUA pjsua = PJSUA.Companion.getActiveInstance();
        int[] id = {-1};
        app.await("the far end to answer " + number, 15, () -> (id[0] = app.binder.getCallManager().getCalls().stream().mapToInt(c -> c.callId)
                .filter(c -> number.equals(pjsua.getRemoteNumber(c)) && pjsua.getCallState(c) == CONFIRMED).findFirst().orElse(-1)) >= 0);
        return id[0];
    }

    /** The main screen's page of that tab, chosen from the bottom navigation as a user does. */
    private View tab(MainActivity main, MainTab wanted) throws InterruptedException {
        BrandedBottomNavigation tabs = main.findViewById(R.id.bottomNavigation);
        app.await("the tabs", 30, () -> tabs.itemContainer.getChildCount() > 1);
        for (int i = 0; main.getCurrentTab() != wanted; i++) app.touch(tabs.itemContainer.getChildAt(i));
        NoSwipePager pages = main.findViewById(R.id.activityMainViewPager);
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.activityMainViewPager + ":" + pages.getCurrentItem()).requireView();
    }

    @Test
    public void theInCallScreensHoldButtonHoldsAndResumesTheCall() throws Exception {
        InAudioCallActivity screen = follow(inCallScreenFromTheDialler("2025550102"));
        Call call = app.binder.getCallManager().findCall(screen.callId);
        // A native call off hook holds the call for it; once the phone is idle again the call is active
        phone(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        app.await("the far end on hold for the cell call", 10, () -> SipFarEnd.isHeld(screen.callId));
        phone(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, null);
        farEndResumed(screen.callId);
        assertTrue("the call active again", call.hasHoldStatus(HoldStatus.ACTIVE));
        TwoStateButton hold = screen.findViewById(R.id.holdButton);
        app.await("the hold button unchecked after the cell call", 10, () -> !hold.isChecked());
        for (int cycle = 0; cycle < 3; cycle++) {
            app.touch(hold);
            app.await("the far end on hold", 10, () -> SipFarEnd.isHeld(screen.callId));
            app.await("the hold button checked", 10, hold::isChecked);
            if (cycle == 0) {
                // A call the user held stays held through a cell call
                phone(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK, null);
                phone(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, null);
                shadowOf(app.coordinator.getPjsipLooper()).idle(); // the SIP work the phone states posted done
                assertTrue("the call still held by the user", call.hasHoldStatus(HoldStatus.HELD_USER));
            }
            app.touch(hold);
            farEndResumed(screen.callId);
            app.await("the hold button unchecked", 10, () -> !hold.isChecked());
        }
    }

    /**
     * Waits for the far end to answer the resume, the main thread running on meanwhile as on a device: the screen is done
     * with the refresh the resume asked for (its contact lookup too) well before the answer.
     */
    private void farEndResumed(int callId) {
        long end = System.currentTimeMillis() + 10_000;
        while (SipFarEnd.isHeld(callId)) {
            assertTrue("the far end resumed", System.currentTimeMillis() < end);
            app.pump();
        }
    }

    /** Kept here: the intent monitor holds its callbacks weakly. */
    private androidx.test.runner.intent.IntentCallback showsAgain;

    /**
     * The system hands each start of the in-call screen (a single-top start, which the app makes to show it again after a
     * change) to the open screen (onNewIntent) as it is made; Robolectric only records the start.
     */
    private InAudioCallActivity follow(InAudioCallActivity screen) {
        android.os.Handler main = new android.os.Handler(Looper.getMainLooper());
        showsAgain = intent -> {
            if (intent.getComponent() != null && InAudioCallActivity.class.getName().equals(intent.getComponent().getClassName())) {
                main.post(() -> androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(screen, intent));
            }
        };
        androidx.test.runner.intent.IntentMonitorRegistry.getInstance().addIntentCallback(showsAgain);
        return screen;
    }

    @Test
    public void digitsTypedOnTheInCallKeypadReachTheFarEnd() throws Exception {
        InAudioCallActivity screen = inCallScreenFromTheDialler("2025550102");
        app.touch(screen.findViewById(R.id.keypadButton));
        assertTrue("keypad shown", screen.dtmfPopup.isShowing());
        ViewGroup pad = (ViewGroup) screen.dtmfPopup.getContentView();
        for (char digit : "19#".toCharArray()) app.touch(key(pad, String.valueOf(digit)));
        app.await("the digits at the far end", 10, () -> "19#".equals(SipFarEnd.dtmfHeard(screen.callId)));
        app.touch(screen.findViewById(R.id.hide_keypad_button));
        assertFalse("keypad hidden", screen.dtmfPopup.isShowing());
    }

    @Test
    public void aCallAddedFromTheInCallScreenTakesTheTransfer() throws Exception {
        InAudioCallActivity first = inCallScreenFromTheDialler("2025550102");
        InAudioCallActivity second = addCall(first, "2025550103");
        app.touch(second.findViewById(R.id.completeTransferButton));
        PJSUA pjsua = PJSUA.Companion.getActiveInstance();
        app.await("both calls to end", 10, () -> pjsua.activeCallCount() == 0);
        assertTrue(SipFarEnd.referredTo(second.callId), SipFarEnd.referredTo(second.callId).startsWith("sip:2025550102@"));
    }

    @Test
    public void twoCallsAreMergedFromTheInCallScreen() throws Exception {
        InAudioCallActivity first = inCallScreenFromTheDialler("2025550102");
        InAudioCallActivity second = addCall(first, "2025550103");
        app.touch(second.findViewById(R.id.mergeCallsButton));
        app.await("the two calls bridged", 10, () -> SipFarEnd.mergedWith(second.callId) == first.callId);
        app.await("neither far end on hold", 10, () -> !SipFarEnd.isHeld(first.callId) && !SipFarEnd.isHeld(second.callId));
    }

    @Test
    public void videoPickedFromTheInCallScreensMoreDialogSwitchesTheCallToVideo() throws Exception {
        InAudioCallActivity screen = inCallScreenFromTheDialler("2025550102");
        app.touch(screen.findViewById(R.id.moreButton));
        ListView rows = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int video = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            String row = rows.getAdapter().getItem(i).toString();
            assertFalse("a named row", row.isEmpty());
            if (row.equals(screen.getString(R.string.video))) video = i;
        }
        assertTrue("Video offered", video >= 0 && rows.getChildAt(video).isShown());
        View videoRow = rows.getChildAt(video);
        app.touchRow(videoRow);
        // the far end's answer to the re-INVITE reports video on the call
        app.await("the call switched to video", 10, () -> app.binder.getCallManager().getCalls().stream()
                .anyMatch(c -> c.callId == screen.callId && c.getLastEvent() == 1));
    }

    @Test
    public void aCallFromTheDiallerRatedFourStarsOnTheRatingScreenReachesTheAnalyticsServer() throws Exception {
        InAudioCallActivity call = inCallScreenFromTheDialler("2025550167");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the call goes on for two seconds (a shorter one is not rated)
        app.touch(call.findViewById(R.id.in_call_hangup_button));
        CallRatingActivity rating = app.open(CallRatingActivity.class, app.started(CallRatingActivity.class, 10));
        app.frames(); // the frames that lay the screen out
        RatingBar stars = rating.findViewById(R.id.callRatingBar);
        assertTrue(stars.isShown() && stars.isEnabled());
        float x = stars.getPaddingLeft() + (stars.getWidth() - stars.getPaddingLeft() - stars.getPaddingRight()) * 0.7f, y = stars.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        int[] at = new int[2];
        stars.getLocationInWindow(at); // through the window, as a finger
        stars.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0)); // the middle of the fourth star touched
        stars.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
        assertEquals(4f, stars.getRating(), 0f);
        ArrayList<View> submit = new ArrayList<>();
        rating.getWindow().getDecorView().findViewsWithText(submit, "Submit", View.FIND_VIEWS_WITH_TEXT);
        int logged = AppHarness.serverLog().length();
        // Five minutes pass since the last upload, so the rating is sent with its batch (the host's clock does not move the app's System.currentTimeMillis)
        ((InHouseAnalyticSender) org.koin.java.KoinJavaComponent.get(InHouseAnalyticSender.class)).lastUploadTime -= InHouseAnalyticSender.DEFAULT_FLUSH_MILLIS;
        app.touch(submit.get(0));
        app.await("the rating at the stand-in", 30, () -> AppHarness.serverLog().substring(logged)
                .matches("(?s).*analytics event Feature - Call rating submitted \\{\"Rating\":4[,}].*"));
    }

    /** A number typed on the add-call screen's dialler page and called with its Call button, through MakeCallActivity. */
    private void callFrom(View dialler, String number) throws InterruptedException {
        int[] keys = {R.id.dialer_button_0, R.id.dialer_button_1, R.id.dialer_button_2, R.id.dialer_button_3, R.id.dialer_button_4,
                R.id.dialer_button_5, R.id.dialer_button_6, R.id.dialer_button_7, R.id.dialer_button_8, R.id.dialer_button_9};
        for (char digit : number.toCharArray()) app.touch(dialler.findViewById(keys[digit - '0']));
        app.touch(dialler.findViewById(R.id.callButton));
        app.open(MakeCallActivity.class, app.started(MakeCallActivity.class, 10));
    }

    /** The in-call screen the app opens for the answered call to number, placed from the main screen's dialler. */
    private InAudioCallActivity inCallScreenFromTheDialler(String number) throws InterruptedException {
        shadowOf(app.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        callFromTheDialler(number);
        return inCallScreen(number, -1);
    }

    /** Add call on the in-call screen, then number from the add-call screen's dialler: the second call's in-call screen. */
    private InAudioCallActivity addCall(InAudioCallActivity screen, String number) throws InterruptedException {
        app.touch(screen.findViewById(R.id.addTransferButton));
        AddCallActivity add = app.open(AddCallActivity.class, app.started(AddCallActivity.class, 10));
        BrandedBottomNavigation tabs = add.findViewById(R.id.bottomNavigation);
        app.await("the add-call tabs", 10, () -> tabs.itemContainer.getChildCount() == 3);
        app.touch(tabs.itemContainer.getChildAt(2));
        NoSwipePager pages = add.findViewById(R.id.viewPager);
        for (int frame = 0; frame < 10; frame++) { // the pages scroll to the dialler, a step at each frame drawn (Robolectric draws none)
            app.frames();
            pages.computeScroll();
        }
        callFrom(((MainPagerAdapter) pages.getAdapter()).findFragment(DialerFragment.class).requireView(), number);
        return inCallScreen(number, screen.callId);
    }

    /**
     * Opens the in-call screen the app starts for the call to number (with that held call, or -1), as the system
     * does when it is started, and waits for the answer on it (the screen follows the call's state from then on).
     */
    private InAudioCallActivity inCallScreen(String number, int heldCallId) throws InterruptedException {
        PJSUA pjsua = PJSUA.Companion.getActiveInstance();
        Intent[] found = new Intent[1];
        app.await("the in-call screen of " + number, 15, () -> {
            for (Intent next; (next = shadowOf(app.app).getNextStartedActivity()) != null; ) {
                int id = next.getIntExtra("CALL_ID", -1);
                if (next.getComponent() != null && InAudioCallActivity.class.getName().equals(next.getComponent().getClassName())
                        && number.equals(pjsua.getRemoteNumber(id)) && next.getIntExtra("HELD_CALL_ID", -1) == heldCallId) found[0] = next;
            }
            return found[0] != null;
        });
        InAudioCallActivity screen = app.open(InAudioCallActivity.class, found[0]);
        app.await("the call shown as active", 15, () -> screen.frontendState.isCallActive());
        return screen;
    }

    /** The keypad popup's key for that digit. */
    private static View key(ViewGroup pad, String digit) {
        for (int row = 0; row < pad.getChildCount(); row++) {
            ViewGroup keys = (ViewGroup) pad.getChildAt(row);
            for (int i = 0; i < keys.getChildCount(); i++) {
                if (digit.equals(((DTMFButtonView) keys.getChildAt(i)).getNumberValue())) return keys.getChildAt(i);
            }
        }
        throw new AssertionError("no key " + digit);
    }

    @Test
    public void theInCallScreensMeetingButtonUpliftsTheCallAndInvitesTheContactOverIm() throws Exception {
        // 2025550102, signed in to IM with an ordinary client, approves requests for its presence
        XMPPTCPConnection bob = AppHarness.bob();
        try {
            Roster.getInstanceFor(bob).setSubscriptionMode(Roster.SubscriptionMode.accept_all);
            BlockingQueue<String> bobGot = new LinkedBlockingQueue<>();
            ChatManager.getInstanceFor(bob).addIncomingListener((from, message, chat) -> bobGot.add(String.valueOf(message.getBody())));
            app.await("IM sign-in", 60, app.coordinator.getVideoManager()::isConnected2);

            savedWithChatAddress("2025550102", "Baker");
            ContactPresenceRepository presences = org.koin.java.KoinJavaComponent.get(ContactPresenceRepository.class);
            app.await("the contact's presence, seen and online", 30, () -> presences.getPresence("2025550102@127.0.0.1") != null
                    && presences.getPresence("2025550102@127.0.0.1").isValid() && presences.getPresence("2025550102@127.0.0.1").isOnline());

            // A call to it: the in-call screen finds its IM address, and its meeting button uplifts the call
            InAudioCallActivity screen = inCallScreenFromTheDialler("2025550102");
            app.await("the call's IM address", 30, () -> "2025550102@127.0.0.1".equals(screen.imAddress));
            app.pump();
            app.touch(screen.findViewById(R.id.meetingButton));
            JSONObject invite = null;
            for (long end = System.currentTimeMillis() + 30000; invite == null && System.currentTimeMillis() < end; ) {
                app.pump();
                String body = bobGot.poll(100, TimeUnit.MILLISECONDS);
                if (body != null && body.startsWith("zoom.accession.cysadex.com:")) {
                    JSONObject message = new JSONObject(body.substring("zoom.accession.cysadex.com:".length()));
                    if ("Invite".equals(message.optString("Action"))) invite = message;
                }
            }
            assertNotNull("2025550102 invited to the meeting over IM", invite);
            assertTrue(invite.toString(), invite.optBoolean("CallUplift") || invite.getJSONObject("Payload").optBoolean("CallUplift"));
            assertTrue("the call is the meeting's", screen.activeCall.upliftedToMeeting);
            // His decline fails the uplift with its message; the button then invites him anew, and not again while that is pending
            meetingMessage(bob, "Reject", invite.getJSONObject("Payload").getString("ID"));
            app.await("the decline's message", 30, () -> app.app.getString(R.string.meeting_error_uplift_rejected).equals(ShadowToast.getTextOfLatestToast()));
            app.touch(screen.findViewById(R.id.meetingButton));
            upliftInvitation(bobGot);
            app.touch(screen.findViewById(R.id.meetingButton));
            for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
                app.pump();
                String body = bobGot.poll(100, TimeUnit.MILLISECONDS);
                assertFalse("no second invitation while one is pending", body != null && body.contains("\"Invite\""));
            }
        } finally {
            bob.disconnect();
        }
    }

    /**
     * A click-to-dial call that a second session of the account places and the called phone
     * answers (a call on another device) shows the main screen's call bar; tapped, its pull screen's
     * button moves the call to this device's in-call screen (the account server rings the app with
     * the jump's Alert-Info) and out of the other session's calls. Once it has ended, the account's
     * next call on the other device reaches the app as well (the comet poll kept going).
     */
    @Test
    public void aCallOnAnotherDeviceIsPulledFromTheMainScreensCallBarAndTheNextOneStillReachesTheApp() throws Exception {
        shadowOf(app.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        String other = otherSession();
        String first = callElsewhere(other, "2025550164");
        MainActivity main = app.open(MainActivity.class, null);
        View bar = main.findViewById(R.id.callAvailableBar);
        app.await("the call bar", 60, bar::isShown);
        app.touch(bar);
        int call = pulledToTheInCallScreen(app.started(CallPullActivity.class, 10), "2025550164");
        assertFalse("gone from the other session", read(other + "events.js?events=CurrentCalls&timeout=0&reset").contains(first));

        assertTrue(SipFarEnd.hangUp(call));
        String second = callElsewhere(other, "2025550165");
        WorkRequestManager calls = app.coordinator.getDialer().requireMailboxHandle();
        app.await("the second call at the app", 60, () -> calls.getCurrentCalls() != null
                && Arrays.stream(calls.getCurrentCalls()).anyMatch(c -> c.callId.equals(second)));
        endedElsewhere(other, second);
    }

    /** The same pull started from the notification that offers it (its tap sends the content intent). */
    @Test
    public void aCallOnAnotherDeviceIsPulledFromItsNotification() throws Exception {
        shadowOf(app.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        String other = otherSession();
        String first = callElsewhere(other, "2025550166");
        NotificationManager notifications = app.app.getSystemService(NotificationManager.class);
        app.await("the pull notification", 60, () -> shadowOf(notifications).getNotification(5) != null);
        shadowOf(notifications).getNotification(5).contentIntent.send();
        CallPullActivity collapsed = app.open(CallPullActivity.class, app.started(CallPullActivity.class, 10));
        app.touch(collapsed.findViewById(R.id.collapseActivityButton)); // put off: the screen closes, the notification stays
        assertTrue(collapsed.isFinishing());
        shadowOf(notifications).getNotification(5).contentIntent.send();
        pulledToTheInCallScreen(app.started(CallPullActivity.class, 10), "2025550166");
        assertFalse("gone from the other session", read(other + "events.js?events=CurrentCalls&timeout=0&reset").contains(first));
    }

    /**
     * A cellular call placed from the dialler gets the in-call overlay over the phone's dialler once the phone is off
     * hook: it names the other party as the account server reports the call; a finger on its handle opens it, its
     * close button closes it again, and on a row: Switch Device opens the pull screen, with a second call Transfer
     * joins the two at the server, chat opens the saved contact's conversation, at 320x470 every row shown has its
     * icon and word, CRM opens the provisioning data's CRM search for the call's number, the meeting row tells that
     * the chat contact is offline; a contact made a favourite on her details screen is at once in Favourites' bar,
     * whose All contacts opens the main screen's contacts; there the bar shows no Show All, and a finger on her calls
     * her, after which a drag of the handle leaves her avatar in its place; idle removes it; the phone state's copy
     * without the number neither removes it nor, after a ring without a number, shows it. A native call ringing gets
     * the incoming-call overlay, removed at idle; without the draw-over-apps permission none shows. Once her chat
     * contact is online, and the user's mobile number entered, the meeting row moves the call into a meeting: the
     * account server prepares the call's uplift and he is invited over IM, while the overlay shows the meeting starting;
     * a second tap meanwhile tells that the uplift is pending and invites him no second time; his decline fails the
     * uplift, after which a finger on the handle opens the overlay's bar again; his accept executes it at the account
     * server, the meeting is joined and the uplift's state no longer shows.
     */
    @Test
    public void aCellularCallFromTheDiallerGetsTheInCallOverlayAndANativeCallRingingTheIncomingOne() throws Exception {
        shadowOf(app.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        ShadowSettings.setCanDrawOverlays(true);
        // Calling mode Cellular, chosen on the calling mode's Advanced screen from the settings' calls section
        SettingsActivity settings = app.open(SettingsActivity.class, null);
        app.pump();
        View row = ((CallSettingsFragment) settings.getSettingsFragment().getChildFragmentManager()
                .findFragmentById(R.id.meetingAndCallsSettingsFrame)).requireView().findViewById(R.id.callingModeView);
        app.await("the calling mode row", 15, row::isShown);
        app.touch(row);
        CallingModeActivity mode = app.open(CallingModeActivity.class, app.started(CallingModeActivity.class, 10));
        app.pump();
        app.touch(mode.findViewById(R.id.callingModeAdvancedOptions));
        CallingModeAdvancedOptionsActivity advanced = app.open(CallingModeAdvancedOptionsActivity.class,
                app.started(CallingModeAdvancedOptionsActivity.class, 10));
        app.pump();
        app.touch(advanced.findViewById(R.id.callingModeAdvancedOptionsMobile));
        String other = otherSession();
        callFrom(tab(app.open(MainActivity.class, null), MainTab.DIALER), "2025550168");
        // Android sends each phone state twice, with the number and without it, in no set order
        phone(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        phone(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK, "2025550168");
        app.await("the in-call overlay", 10, () -> overlay(OverlayLayout.class) != null);
        phone(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        assertNotNull("the copy without the number leaves the overlay", overlay(OverlayLayout.class));
        OverlayController overlay = ((OverlayLayout) overlay(OverlayLayout.class)).overlayMaster;
        String call = callElsewhere(other, "2025550168"); // the account server reports the call
        app.await("the overlay naming the other party", 60, () -> "2025550168".equals(overlay.overlayTitle));
        app.touch(overlay.overlayHandle);
        for (int i = 0; i < 5; i++) app.frames();
        app.touch(overlay.overlayCloseHandle);
        for (int i = 0; i < 5; i++) app.frames();
        assertTrue("closed to its handle", overlay.overlayHandle.isShown() && !overlay.overlayBarContent.isShown());
        app.touch(overlay.overlayHandle);
        app.frames();
        app.touch(overlay.rowSwitchDevice.button);
        app.frames();
        assertTrue(app.started(CallPullActivity.class, 10).hasExtra("CallStatus"));
        callElsewhere(other, "2025550169"); // a second call: Transfer joins the two parties
        app.await("the transfer row enabled", 60, () -> overlay.rowTransfer.state == OverlayButtonState.ENABLED);
        app.touch(overlay.overlayHandle);
        app.frames();
        app.touch(overlay.rowTransfer.button);
        app.await("the transfer made", 30, () -> app.app.getString(R.string.call_transfer_success).equals(ShadowToast.getTextOfLatestToast()));
        phone(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, null);
        app.await("the in-call overlay removed", 10, () -> overlay(OverlayLayout.class) == null);
        endedElsewhere(other, call);

        phone(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING, "2025550102");
        app.await("the incoming-call overlay", 10, () -> overlay(LinearLayout.class) != null);
        phone(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, null);
        app.await("the incoming-call overlay removed", 10, () -> overlay(LinearLayout.class) == null);
        phone(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING, null);
        phone(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        assertNull("a ring without a number tracks nothing", overlay(OverlayLayout.class));
        phone(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, null);
        ShadowSettings.setCanDrawOverlays(false);
        phone(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING, "2025550102");
        app.frames();
        assertNull("no overlay without the permission", overlay(LinearLayout.class));

        // A cellular call to a number with no contact: the overlay's chat row tells so; the user saves the number as a
        // contact with its chat address, opens the overlay again, and its chat row opens that conversation
        phone(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, null);
        ShadowSettings.setCanDrawOverlays(true);
        app.await("IM sign-in", 60, app.coordinator.getVideoManager()::isConnected2);
        String[] serverCall = new String[1];
        OverlayController cara = cellularCall(other, "2025550157", serverCall);
        app.touch(cara.overlayHandle);
        app.frames();
        app.touch(cara.rowChat.button);
        app.frames();
        assertEquals(app.app.getString(R.string.overlay_error_chat_not_im_contact), ShadowToast.getTextOfLatestToast());
        savedWithChatAddress("2025550157", "Cole");
        app.touch(cara.overlayHandle);
        app.frames();
        app.await("the chat row enabled", 10, () -> cara.rowChat.state == OverlayButtonState.ENABLED);
        app.touch(cara.rowChat.button);
        app.frames();
        IMActivity chat = app.open(IMActivity.class, app.started(IMActivity.class, 10));
        app.await("the conversation with her chat address", 15, () -> "2025550102@127.0.0.1".equals(chat.getChatAddress()));
        // She is made a favourite on her details screen
        ContactDetailsActivity details = app.open(ContactDetailsActivity.class, new Intent(app.app, ContactDetailsActivity.class)
                .putExtra("DisplayContactId", cara.getCallState().contactId));
        app.await("her details", 30, () -> ((TextView) details.findViewById(R.id.viewContactName)).getText().length() > 0);
        app.touchMenuItem(details.findViewById(R.id.toolbar), app.app.getString(R.string.contacts_add_contact_to_favourite_button_contdesc));
        // At 320x470 each row shown has its icon and word on the screen. CRM searches the provisioning data's CRM for
        // the call's number; the meeting row, Cara a chat contact, tells that she is offline on chat
        app.touch(cara.overlayHandle);
        app.frames();
        for (OverlayController.OverlayRow shown : cara.getAvailableRows()) {
            app.showsWordOrImage(shown.button);
            app.showsWordOrImage(shown.label);
            assertTrue(shown.action + "'s whole word", shown.label.getHeight() >= shown.label.getLayout().getHeight());
        }
        app.touch(cara.rowCrm.label);
        assertEquals("http://127.0.0.1:8088/crm?name=Cole&number=2025550157", shadowOf(app.app).getNextStartedActivity().getDataString());
        app.touch(cara.rowMeeting.label);
        app.await("the meeting row's answer", 10, () -> app.app.getString(R.string.call_uplift_failed_contact_offline, "2025550157")
                .equals(ShadowToast.getTextOfLatestToast()));
        // Favourites, with her row at once, then its All contacts row: the main screen's contacts
        app.touch(cara.rowFavorites.button);
        for (int i = 0; i < 5; i++) app.frames();
        assertEquals("her row in the bar", 1, cara.overlayFavoritesList.getChildCount());
        app.touch(cara.getViewAllContactsRow().button);
        for (int i = 0; i < 5; i++) app.frames();
        Intent contacts = app.started(MainActivity.class, 10);
        assertEquals(MainTab.CONTACTS, contacts.getSerializableExtra("TabId"));
        // There, in Favourites' bar (no Show All), a finger on her initials calls her through the phone's dialler
        ComponentName dialler = new ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity");
        IntentFilter tel = new IntentFilter(Intent.ACTION_DIAL);
        tel.addDataScheme("tel");
        shadowOf(app.app.getPackageManager()).addActivityIfNotPresent(dialler);
        shadowOf(app.app.getPackageManager()).addIntentFilterForActivity(dialler, tel);
        app.open(MainActivity.class, contacts);
        app.await("Cara among the favourites", 30, () -> cara.overlayAvatarAdapter.getItemCount() == 1);
        app.touch(cara.overlayHandle);
        app.frames();
        app.touch(cara.rowFavorites.button);
        for (int i = 0; i < 5; i++) app.frames();
        assertFalse("Show All", cara.buttonShowAll.isShown());
        assertEquals("her row in the bar", 1, cara.overlayFavoritesList.getChildCount());
        View favourite = cara.overlayFavoritesList.getChildAt(0);
        app.showsWordOrImage(favourite.findViewById(R.id.favourite_name));
        app.showsWordOrImage(favourite.findViewById(R.id.avatar_container)); // her avatar, with her initials
        app.touch(favourite.findViewById(R.id.avatar_initials));
        Intent dial = shadowOf(app.app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("2025550157", PhoneNumberUtils.normalizeNumber(dial.getData().getSchemeSpecificPart()));
        app.drag(cara.overlayHandle, -60); // the tap ended her avatar's drag: it does not follow this finger
        assertEquals("her avatar in its place", 0f, favourite.findViewById(R.id.avatar_container).getTranslationX(), 0f);
        // Once 2025550102 is online on chat, and the user's mobile number entered (the screen start-up shows a cellular
        // user), the row's next tap has the account server prepare the call's uplift and invites him over IM
        XMPPTCPConnection bob = AppHarness.bob();
        Roster.getInstanceFor(bob).setSubscriptionMode(Roster.SubscriptionMode.accept_all);
        BlockingQueue<String> bobGot = new LinkedBlockingQueue<>();
        ChatManager.getInstanceFor(bob).addIncomingListener((from, message, with) -> bobGot.add(String.valueOf(message.getBody())));
        ContactPresenceRepository presences = org.koin.java.KoinJavaComponent.get(ContactPresenceRepository.class);
        app.await("his presence online", 30, () -> presences.getPresence("2025550102@127.0.0.1") != null
                && presences.getPresence("2025550102@127.0.0.1").isOnline());
        MobileNumberEntryActivity mobile = app.open(MobileNumberEntryActivity.class, null);
        ((EditText) mobile.findViewById(R.id.mobileNumberEditText)).setText("2025550180");
        app.touch(mobile.findViewById(R.id.continueButton));
        int logged = AppHarness.serverLog().length();
        app.touch(cara.overlayHandle);
        app.frames();
        // (touched twice in quick succession: the second tap, while that uplift is pending, tells so and invites no one)
        touchTwice(cara.rowMeeting.label);
        String meeting = upliftInvitation(bobGot);
        assertTrue("the call's uplift prepared first", AppHarness.serverLog().substring(logged).contains("/uplift-prepare -> 200"));
        app.await("the pending answer", 10, () -> app.app.getString(R.string.call_uplift_failed_in_progress).equals(ShadowToast.getTextOfLatestToast()));
        app.await("the uplift's state shown", 10, () -> app.app.getString(R.string.overlay_starting_meeting).equals(shownMessage()));
        // His decline fails the uplift; a finger on the handle then opens the bar
        UpliftState uplift = org.koin.java.KoinJavaComponent.get(UpliftState.class);
        meetingMessage(bob, "Reject", meeting);
        app.await("the uplift failed", 30, () -> uplift.status.getValue() == UpliftStatus.FAILED);
        assertFalse("no second invitation", bobGot.stream().anyMatch(body -> body.contains("\"Invite\"")));
        opensTheBar(cara);
        // The row's next tap, and his app accepts (one that sends no JOINED): the account server executes the call's
        // uplift, the meeting is joined and the uplift succeeds; its state no longer shows
        app.touch(cara.rowMeeting.label);
        meetingMessage(bob, "Accept", upliftInvitation(bobGot));
        app.await("the call's uplift executed", 30, () -> AppHarness.serverLog().substring(logged).contains("/uplift-execute -> 200"));
        app.await("the uplift succeeded", 30, () -> uplift.status.getValue() == UpliftStatus.SUCCESS);
        assertEquals(MeetingStatus.MEETING_STATUS_INMEETING, ((MeetingProcessor) app.binder.getMeetingControl()).getMeetingService().getMeetingStatus());
        app.await("the uplift's state gone", 10, () -> shownMessage() == null);
        leavesTheMeeting();
        phone(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, null);
        endedElsewhere(other, serverCall[0]);
        // The next call's overlay shows its own uplift's state and takes his decline; then his app accepts as the app's
        // own does (Version 2) and sends JOINED once the dial-out rang: the call's uplift is executed, and chat goes on
        OverlayController next = cellularCall(other, "2025550157", serverCall);
        opensTheBar(next);
        app.touch(next.rowMeeting.label);
        meeting = upliftInvitation(bobGot);
        app.await("the next uplift's state shown", 10, () -> app.app.getString(R.string.overlay_starting_meeting).equals(shownMessage()));
        meetingMessage(bob, "Reject", meeting);
        app.await("the next uplift failed", 30, () -> uplift.status.getValue() == UpliftStatus.FAILED);
        opensTheBar(next);
        int executedFrom = AppHarness.serverLog().length();
        app.touch(next.rowMeeting.label);
        meeting = upliftInvitation(bobGot);
        meetingMessage(bob, "Accept", meeting, 2);
        app.await("the dial-out rung and joined", 30, () -> uplift.status.getValue() == UpliftStatus.SUCCESS);
        meetingMessage(bob, "Joined", meeting, 2);
        app.await("the call's uplift executed after his JOINED", 30, () -> AppHarness.serverLog().substring(executedFrom).contains("/uplift-execute -> 200"));
        ChatManager.getInstanceFor(bob).chatWith(JidCreate.entityBareFrom("2025550101@127.0.0.1")).send("after the meeting");
        String conversation = ContactRepositoryFactory.INSTANCE.getImSystem().getConversationIdForJid("2025550102@127.0.0.1");
        app.await("his message stored", 15, () -> {
            try (Cursor c = app.app.getContentResolver().query(ImHelper.INSTANCE.getChatUri(conversation), new String[] {"text"}, "text = ?", new String[] {"after the meeting"}, null)) {
                return c != null && c.moveToFirst();
            }
        });
        leavesTheMeeting();
        phone(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, null);
        endedElsewhere(other, serverCall[0]);
        // A third call's uplift is prepared and he is invited; the call ends at the account server before his accept,
        // and the server refuses the uplift's execution: the app tells so and leaves the meeting it set up
        OverlayController third = cellularCall(other, "2025550157", serverCall);
        opensTheBar(third);
        int preparedFrom = AppHarness.serverLog().length();
        app.touch(third.rowMeeting.label);
        meeting = upliftInvitation(bobGot);
        assertTrue("the third call's uplift prepared", AppHarness.serverLog().substring(preparedFrom).contains("/uplift-prepare -> 200"));
        endedElsewhere(other, serverCall[0]);
        meetingMessage(bob, "Accept", meeting);
        app.await("the refusal told", 30, () -> app.app.getString(R.string.meeting_error_server).equals(ShadowToast.getTextOfLatestToast()));
        app.await("the meeting set up for it left", 10, () -> ((MeetingProcessor) app.binder.getMeetingControl()).getMeetingService().getMeetingStatus() == MeetingStatus.MEETING_STATUS_IDLE);
        bob.disconnect();
        phone(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, null);
    }

    /** The user leaves the meeting on the meeting SDK's own screen (the stand-in has none: its service's leave). */
    private void leavesTheMeeting() throws InterruptedException {
        ((MeetingProcessor) app.binder.getMeetingControl()).getMeetingService().leaveCurrentMeeting(false);
        app.await("out of the meeting", 10, () -> ((MeetingProcessor) app.binder.getMeetingControl()).getMeetingService().getMeetingStatus() == MeetingStatus.MEETING_STATUS_IDLE);
    }

    /** A cellular call to the number from the dialler, which the account server reports (its id in serverCall[0]): its overlay once it names the number. */
    private OverlayController cellularCall(String session, String number, String[] serverCall) throws Exception {
        callFrom(tab(app.open(MainActivity.class, null), MainTab.DIALER), number);
        phone(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK, number);
        app.await("the in-call overlay", 10, () -> overlay(OverlayLayout.class) != null);
        OverlayController overlay = ((OverlayLayout) overlay(OverlayLayout.class)).overlayMaster;
        serverCall[0] = callElsewhere(session, number);
        app.await("the overlay naming the other party", 60, () -> number.equals(overlay.overlayTitle));
        return overlay;
    }

    /** The id of the next meeting 2025550102 is invited to over IM as the uplift of a call (within 30 s). */
    private String upliftInvitation(BlockingQueue<String> got) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            app.pump();
            String body = got.poll(100, TimeUnit.MILLISECONDS);
            if (body != null && body.contains("\"Invite\"") && body.contains("CallUplift")) {
                return new JSONObject(body.substring(body.indexOf(':') + 1)).getJSONObject("Payload").getString("ID");
            }
        }
        throw new AssertionError("no invitation at 2025550102");
    }

    /** 2025550102's app answers the user's meeting invitation (Version left out: an app that sends no JOINED). */
    private static void meetingMessage(XMPPTCPConnection bob, String action, String id) throws Exception {
        meetingMessage(bob, action, id, null);
    }

    /** The same from an app that writes its Version (2 sends JOINED). */
    private static void meetingMessage(XMPPTCPConnection bob, String action, String id, Integer version) throws Exception {
        ChatManager.getInstanceFor(bob).chatWith(JidCreate.entityBareFrom("2025550101@127.0.0.1")).send("zoom.accession.cysadex.com:"
                + new JSONObject().put("Action", action).put("Ack", false).put("Version", version).put("Payload", new JSONObject().put("ID", id))
                .put("To", "2025550101@127.0.0.1").put("From", "2025550102@127.0.0.1"));
    }

    /** Two quick taps of a finger on the control (shown, enabled) through the window at its centre, the second before the app's next step. */
    private void touchTwice(View control) {
        assertTrue("shown", control.isShown());
        assertTrue("enabled", control.isEnabled());
        app.frames();
        int[] at = new int[2];
        control.getLocationInWindow(at);
        for (int tap = 0; tap < 2; tap++) {
            long down = SystemClock.uptimeMillis();
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                        at[0] + control.getWidth() / 2f, at[1] + control.getHeight() / 2f, 0);
                control.getRootView().dispatchTouchEvent(event);
                event.recycle();
            }
        }
        app.pump();
    }

    /** A finger on the in-call overlay's handle opens its bar, which stays open once its animations are over. */
    private void opensTheBar(OverlayController overlay) {
        app.touch(overlay.overlayHandle);
        for (int i = 0; i < 20; i++) app.frames();
        assertTrue("the bar open", overlay.expanded && overlay.overlayBarContent.isShown());
    }

    /** The user adds the number as a contact with the chat address 2025550102@127.0.0.1 (the edit screen a number's "add contact" opens). */
    private void savedWithChatAddress(String number, String familyName) throws InterruptedException {
        ContactEditActivity edit = app.open(ContactEditActivity.class, new Intent(app.app, ContactEditActivity.class).putExtra("ContactNumber", number));
        ((EditText) edit.findViewById(R.id.familyNameView)).setText(familyName);
        EditText chat = edit.findViewById(R.id.chatAddress);
        app.await("the chat address field", 30, () -> chat.isShown() && chat.isEnabled());
        chat.setText("2025550102@127.0.0.1");
        app.touchMenuItem(edit.findViewById(R.id.toolbar), edit.getString(R.string.contacts_save_contact).toUpperCase(java.util.Locale.getDefault()));
        app.pump();
        ChatLookupUtils lookup = org.koin.java.KoinJavaComponent.get(ChatLookupUtils.class);
        String e164 = lookup.getPhoneNumbers().formatE164Static(number);
        app.await("the contact's chat address", 60, () -> {
            try {
                return !((List<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> lookup.getChatAddressesFromE164Number(e164, cont))).isEmpty();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The phone's state as the system has it and broadcasts it (Robolectric's TelephonyManager broadcasts nothing). */
    private void phone(int state, String extraState, String number) {
        shadowOf(app.app.getSystemService(TelephonyManager.class)).setCallState(state, number);
        app.app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, extraState).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        app.pump();
        shadowOf(app.coordinator.getEngineLooper()).idle(); // handled on the overlay looper
        app.pump();
    }

    /** The text of the in-call overlay's status message shown over other apps, or null when none shows. */
    private String shownMessage() {
        for (View window : app.windows()) {
            TextView text = window.findViewById(R.id.overlay_message_simple_text);
            if (text != null && text.isShown()) return text.getText().toString();
        }
        return null;
    }

    /** The window shown over other apps whose view is of that class (the in-call overlay's, or the incoming call's), or null. */
    private View overlay(Class<? extends View> kind) {
        for (View window : app.windows()) {
            if (kind.isInstance(window) && window.isShown()) return window;
        }
        return null;
    }

    /** Taps the pull screen's button; returns the call answered on this device's in-call screen. */
    private int pulledToTheInCallScreen(Intent pullScreen, String number) throws InterruptedException {
        CallPullActivity pull = app.open(CallPullActivity.class, pullScreen);
        app.await("the pull button", 10, () -> pull.findViewById(R.id.callPullButton).isEnabled());
        app.touch(pull.findViewById(R.id.callPullButton));
        Intent shown = app.started(InAudioCallActivity.class, 30);
        int call = shown.getIntExtra("CALL_ID", -1);
        PJSUA pjsua = PJSUA.Companion.getActiveInstance();
        assertEquals("the pulled call's other party", number, pjsua.getRemoteNumber(call));
        InAudioCallActivity screen = app.open(InAudioCallActivity.class, shown);
        app.await("the in-call screen to follow the pulled call", 10, () -> screen.activeCall != null && pjsua.getCallState(call) == CONFIRMED);
        return call;
    }

    /** A second session of the account at the account server stand-in, as another of its devices holds one; returns its line URL. */
    private static String otherSession() throws IOException {
        HttpURLConnection login = (HttpURLConnection) new URL("http://127.0.0.1:8088/login").openConnection();
        login.setDoOutput(true);
        login.getOutputStream().write("DirectoryNumber=2025550101&Password=alice123".getBytes());
        return "http://127.0.0.1:8088/session" + new String(login.getInputStream().readAllBytes()).replaceAll("(?s).*sessionId=(\\w+).*", "$1") + "/line/";
    }

    /** A click-to-dial call from that session, followed through its four events until the called phone answers; returns its id. */
    private static String callElsewhere(String session, String number) throws IOException {
        String request = "{\"objectType\":\"MakeCall\",\"calledDirectoryNumber\":\"" + number + "\"}";
        String id = read(session + "action.js?request=" + URLEncoder.encode(request, "UTF-8")).replaceAll("(?s).*\"callID\":\"(\\w+)\".*", "$1");
        for (int i = 0; i < 4; i++) read(session + "call" + id + "/events.js?timeout=0");
        return id;
    }

    /** The session ends the account's call at the account server. */
    private static void endedElsewhere(String session, String callId) throws IOException {
        read(session + "action.js?request=" + URLEncoder.encode("{\"objectType\":\"EndCall\",\"connectionToBeCleared\":{\"callID\":\"" + callId + "\"}}", "UTF-8"));
    }

    private static String read(String url) throws IOException {
        return new String(new URL(url).openStream().readAllBytes());
    }

    @Test
    public void digitsDialledAfterAPauseReachTheFarEndOnceTheCallIsAnswered() throws Exception {
        shadowOf(app.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View dialler = tab(app.open(MainActivity.class, null), MainTab.DIALER);
        int[] keys = {R.id.dialer_button_0, R.id.dialer_button_1, R.id.dialer_button_2, R.id.dialer_button_3, R.id.dialer_button_4,
                R.id.dialer_button_5, R.id.dialer_button_6, R.id.dialer_button_7, R.id.dialer_button_8, R.id.dialer_button_9};
        for (char digit : "2025550102".toCharArray()) app.touch(dialler.findViewById(keys[digit - '0']));
        app.longPress(dialler.findViewById(R.id.dialer_button_star)); // a pause (,)
        for (char digit : "19".toCharArray()) app.touch(dialler.findViewById(keys[digit - '0']));
        app.touch(dialler.findViewById(R.id.callButton));
        int call = answered(app.started(MakeCallActivity.class, 10), "2025550102");
        app.await("the digits after the pause at the far end", 15, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the pause passes
            return "19".equals(SipFarEnd.dtmfHeard(call));
        });
    }
}
