package max;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.cysadex.call.RegistrationCallController;
import com.cysadex.call.RegistrationState;
import com.cysadex.engine.AppService;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * The app as the system runs it for a test: Robolectric has created the real App from the
 * manifest (Koin's appModule started); this creates AppService, binds to it as the screens do,
 * and hands AppService every intent the app starts it with (Robolectric only records them).
 */
final class AppHarness {
    static final String ACTION = "com.cysadex.cp.New_Horizon_Communications_1216.";

    final Application app = RuntimeEnvironment.getApplication();
    final ServiceController<AppService> service = Robolectric.buildService(AppService.class).create();
    final RemoteServiceBinder binder = (RemoteServiceBinder) service.get().onBind(new Intent(app, AppService.class));
    final AppCoordinator coordinator = (AppCoordinator) binder.getAppContextWrapper();
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private int startId;

    AppHarness() {
        // as in a new process: FileProvider keeps each authority's roots (an earlier test's app's files directory) in a static map
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        // bindService(AppService) from screens and from ImConnectionManager gets this binder
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppService.class), binder);
        // and the connections bound before AppService existed (App.onCreate's, which sets App.preferences) get it too
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            connection.onServiceConnected(new ComponentName(app, AppService.class), binder);
        }
    }

    /**
     * Destroys AppService as the system does (AppCoordinator tears down the SIP manager, PJSUA
     * and its threads), so that the next test does not find this one's process-wide PJSUA; the
     * screens it opened are destroyed first, which unregisters their receivers. AppService is
     * destroyed even when a screen's destroy throws, as the process's end takes PJSUA with it.
     */
    void close() {
        try {
            for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        } finally {
            service.destroy();
            // as before the process ends: what its threads still hand the main thread (the IM stanzas in hand at
            // sign-out) runs here, not in the next test, with another app
            for (long end = System.currentTimeMillis() + 500; System.currentTimeMillis() < end; java.util.concurrent.locks.LockSupport.parkNanos(50_000_000)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /** Starts a screen as the system does (intent may be null); close() destroys it. */
    <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Gives an open screen's window the focus, as the system gives the window in front (a dropdown shows only then). */
    void focus(Activity screen) {
        for (ActivityController<?> controller : screens) if (controller.get() == screen) controller.windowFocusChanged(true);
        pump();
    }

    /** Delivers an intent to AppService.onStartCommand, as startService does. */
    void start(Intent intent) {
        service.withIntent(intent).startCommand(0, ++startId);
    }

    /** Runs the main looper and delivers the intents the app started AppService with. */
    void pump() {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if (next.getComponent() != null && AppService.class.getName().equals(next.getComponent().getClassName())) {
                start(next);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the frames that lay the screens out (the main looper's clock moved on). */
    void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /** Pumps until the condition holds; the app's own threads (SIP, IM, login) run meanwhile. */
    void await(String what, int seconds, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            pump();
            Thread.sleep(50);
        }
    }

    /** Waits for the SIP manager that AppService runs to register with the SIP stand-in. */
    void awaitSipRegistration(int seconds) throws InterruptedException {
        await("SIP registration", seconds, () -> coordinator.getLogger() instanceof RegistrationCallController
                && ((RegistrationCallController) coordinator.getLogger()).getRegistrationState() == RegistrationState.ACTIVE);
    }

    /** A user's tap: only on a control that is shown and enabled. */
    void tap(View control) {
        assertTrue("shown", control.isShown());
        assertTrue("enabled", control.isEnabled());
        control.performClick();
        pump();
    }

    /** A finger's tap: down and up through the window at the centre of the control, shown and enabled, scrolled to. */
    void touch(View control) {
        press(control, 0);
    }

    /** A finger down on the control (shown, enabled, scrolled to) through the window at its centre, held that many ms, then up. */
    private void press(View control, long held) {
        assertTrue("shown", control.isShown());
        assertTrue("enabled", control.isEnabled());
        frames();
        control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true); // scrolled to
        assertTrue("on the screen", control.getGlobalVisibleRect(new Rect()));
        int[] at = new int[2];
        control.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            if (action == MotionEvent.ACTION_UP && held > 0) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(held)); // held
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    at[0] + control.getWidth() / 2f, at[1] + control.getHeight() / 2f, 0);
            control.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        pump();
    }

    /** The user's Back on an open screen, which closes: the system destroys it. */
    void back(Activity screen) {
        screen.onBackPressed();
        assertTrue("the screen closes", screen.isFinishing());
        for (ActivityController<?> controller : screens) if (controller.get() == screen) controller.pause().stop().destroy();
        screens.removeIf(controller -> controller.get() == screen);
        pump();
    }

    /** The intent of the next screen of that class the app starts, within the time given. */
    Intent started(Class<?> screen, int seconds) throws InterruptedException {
        Intent[] found = new Intent[1];
        await("the screen " + screen.getSimpleName(), seconds, () -> {
            for (Intent next; found[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** What LoginService reported to the login screen's listener. */
    static final class LoginOutcome implements LoginListener {
        volatile Mailbox mailbox;
        volatile Integer errorCode;
        volatile String errorMessage;

        @Override public void onLoginSuccess(Mailbox mailbox, String password) { this.mailbox = mailbox; }
        @Override public void onError(String message, int code) { errorMessage = message; }
        @Override public void onErrorCode(int messageId) { errorCode = messageId; }

        boolean done() { return mailbox != null || errorCode != null || errorMessage != null; }
    }

    /** Logs in as LoginActivity does (LoginService.loginNew) and waits for the outcome. */
    LoginOutcome logIn(String number, String password) throws InterruptedException {
        LoginOutcome outcome = new LoginOutcome();
        String uri = PreferenceStore2.getStringOrNull(ACTION + "AccessUrl.default", false);
        binder.getLoginService().loginNew(uri, number, password, outcome);
        await("the login of " + number, 60, outcome::done);
        if (outcome.mailbox == null) { // what the app logged, for a failed login's report
            System.err.println("login of " + number + " failed: " + outcome.errorCode + " " + outcome.errorMessage);
            LogBuffer.Companion.getInstance().dump(System.err);
        }
        return outcome;
    }

    /** The second account, 2025550102, on an ordinary XMPP client, signed in. */
    static XMPPTCPConnection bob() throws Exception {
        XMPPTCPConnection bob = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain("127.0.0.1").setHost("127.0.0.1").setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setUsernameAndPassword("2025550102", "bob12345").build());
        bob.connect().login();
        return bob;
    }

    /** The first account, 2025550101, on another of its clients, an ordinary XMPP client, signed in. */
    static XMPPTCPConnection aliceElsewhere() throws Exception {
        XMPPTCPConnection alice = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain("127.0.0.1").setHost("127.0.0.1").setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setUsernameAndPassword("2025550101", "alice123").setResource("desk").build());
        alice.connect().login();
        return alice;
    }

    /** What the HTTP stand-in wrote to its log (target/servers or target/myhttp): the texts, mails and uploads it was sent. */
    static String serverLog() {
        StringBuilder text = new StringBuilder();
        try (Stream<Path> dirs = Files.list(Paths.get("target"))) {
            for (Path log : (Iterable<Path>) dirs.map(d -> d.resolve("http.log")).filter(Files::exists)::iterator) {
                text.append(new String(Files.readAllBytes(log)));
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return text.toString();
    }

    /** Ends the app's session at the server, as a server's timeout does (the stand-in's logout), once the sync thread is idle; its id. */
    String endSession(CommPortalSession session, MailboxSyncThread sync) throws Exception {
        await("the sync thread idle", 30, () -> sync.getState() == Thread.State.WAITING);
        String id = session.getSessionId();
        new java.net.URL(session.getBaseUrl() + "/session" + id + "/logout").openStream().close();
        return id;
    }

    /** The app's posts to that session. */
    static int posts(String sessionId) {
        return serverLog().split("POST /session" + sessionId + "/data.js", -1).length - 1;
    }

    /** The user leaves an open screen for another and comes back to it: the system stops it and starts it again. */
    void leaveAndReturn(Activity screen) {
        for (ActivityController<?> controller : screens) if (controller.get() == screen) controller.pause().stop().restart().start().resume();
        pump();
    }

    /** A control shows the user a word or an image: its own, or a shown view's inside it, with an area on the screen. */
    void showsWordOrImage(View control) {
        frames();
        assertTrue("shows a word or an image", wordOrImageIn(control));
    }

    private static boolean wordOrImageIn(View view) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) return false;
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) return true;
        if (view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() != null) return true;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (wordOrImageIn(((android.view.ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** A finger's drag: down at the centre of the control (shown, enabled, with an area), moves by dx through the window in steps, up. */
    void drag(View control, float dx) {
        assertTrue("shown", control.isShown());
        assertTrue("enabled", control.isEnabled());
        frames();
        assertTrue("on the screen", control.getGlobalVisibleRect(new Rect()));
        int[] at = new int[2];
        control.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 11; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    at[0] + control.getWidth() / 2f + dx * Math.min(step, 10) / 10, at[1] + control.getHeight() / 2f, 0);
            control.getRootView().dispatchTouchEvent(event);
            event.recycle();
            frames();
        }
        frames();
        pump();
    }

    /**
     * The user answers the screen's open permission request on the system's screen, which paused the screen: the
     * answer (each permission granted, 0, or refused, -1) comes back as the request's activity result, then the
     * screen resumes. Returns the permissions the request asked for.
     */
    List<String> answerPermissions(Activity screen, int... results) {
        Intent request = permissionRequest(screen);
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        for (int i = 0; i < names.length; i++) {
            if (results[i] == 0) shadowOf(app).grantPermissions(names[i]); else shadowOf(app).denyPermissions(names[i]);
        }
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        for (ActivityController<?> controller : screens) if (controller.get() == screen) {
            controller.pause();
            shadowOf(screen).receiveResult(request, Activity.RESULT_OK, answer);
            controller.resume();
        }
        pump();
        return java.util.Arrays.asList(names);
    }

    /** The next permission request the screen started (the system's screen for it), if any. */
    static Intent permissionRequest(Activity screen) {
        for (org.robolectric.shadows.ShadowActivity.IntentForResult next; (next = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.intent.getAction())) return next.intent;
        }
        return null;
    }

    /** A finger on the item of that title where the toolbar shows it (with an area), or on its overflow button, then on the item in the menu it drops down. */
    void touchMenuItem(androidx.appcompat.widget.Toolbar bar, String title) throws InterruptedException {
        View[] at = new View[1];
        await("the item " + title + " or the toolbar's overflow button", 10, () -> { frames(); return (at[0] = find(bar, v -> v instanceof androidx.appcompat.view.menu.ActionMenuItemView
                && title.contentEquals(((androidx.appcompat.view.menu.ActionMenuItemView) v).getItemData().getTitle()) && v.getWidth() > 0 && v.getHeight() > 0)) != null
                || (at[0] = find(bar, v -> v.getLayoutParams() instanceof androidx.appcompat.widget.ActionMenuView.LayoutParams
                && ((androidx.appcompat.widget.ActionMenuView.LayoutParams) v.getLayoutParams()).isOverflowButton)) != null; });
        touch(at[0]);
        if (!(at[0] instanceof androidx.appcompat.view.menu.ActionMenuItemView)) touchShownItem(title);
    }

    /** The views of the windows shown: the screens', the dialogs', the popups' (a menu's, a dropdown's) and the overlays'. */
    List<View> windows() {
        return ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(app.getSystemService(android.view.WindowManager.class))).getViews();
    }

    /** The shown list of a menu's items in a window of its own (a long press's menu), or null. */
    ListView shownMenu() {
        for (View window : windows()) {
            View found = find(window, v -> v instanceof ListView && ((ListView) v).getItemAtPosition(((ListView) v).getCount() - 1) instanceof android.view.MenuItem);
            if (found != null) return (ListView) found;
        }
        return null;
    }

    /** The shown view in the tree that passes the test, or null. */
    static View find(View view, java.util.function.Predicate<View> test) {
        if (view.isShown() && test.test(view)) return view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) view).getChildAt(i), test);
            if (found != null) return found;
        }
        return null;
    }

    /** A finger held on the control (shown, enabled, on the screen) for a second before it lifts: a long press. */
    void longPress(View control) {
        press(control, 1000);
    }

    /** A finger on the item of that title in a shown menu or list window (a long press's menu), which closes it. */
    void touchShownItem(String title) throws InterruptedException {
        View[] at = new View[1];
        await("the item " + title + " shown", 10, () -> {
            for (View window : windows()) {
                View item = find(window, v -> v instanceof android.widget.TextView && title.contentEquals(((android.widget.TextView) v).getText()));
                if (item != null) at[0] = item;
            }
            return at[0] != null;
        });
        touch(at[0]);
        View item = at[0];
        await("the menu closed by the item", 10, () -> { frames(); return !item.isAttachedToWindow(); }); // a row acts once its press has lasted
    }

    /** The system makes an open screen anew, as a rotation does: its state saved, destroyed, created again from it; the new screen. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T recreate(T screen) {
        for (ActivityController<?> controller : screens) if (controller.get() == screen) {
            controller.recreate();
            pump();
            return (T) controller.get();
        }
        throw new AssertionError("the screen is not open");
    }

    /** A finger on a list row, which acts only once its press has lasted (AbsListView posts the click with the release, about 125 ms of the looper's clock later): the frames move on until the press is over. */
    void touchRow(View row) throws InterruptedException {
        touch(row);
        await("the row's press to last", 5, () -> { frames(); return !row.isPressed(); });
    }
}
