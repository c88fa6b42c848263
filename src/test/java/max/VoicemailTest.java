package max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.VideoView;

import com.cysadex.common.frontend.MaxToolbar;
import com.cysadex.global.frontend.MainTab;
import com.cysadex.main.frontend.BrandedBottomNavigation;
import com.cysadex.main.frontend.MainActivity;
import com.cysadex.util.frontend.NoSwipePager;
import com.google.android.material.tabs.TabLayout;
import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.im.frontend.RecipientsBarFragment;
import com.cysadex.settings.frontend.CheckboxSettingsView;
import com.cysadex.settings.frontend.SettingsActivity;
import com.cysadex.vm.frontend.DeletedItemsListActivity;
import com.cysadex.vm.frontend.DeliveryReportActivity;
import com.cysadex.vm.frontend.DeletedItemsListFragment;
import com.cysadex.vm.frontend.ForwardVoicemailAsVoicemailActivity;
import com.cysadex.vm.frontend.PDFLauncherActivity;
import com.cysadex.vm.frontend.VideoViewerActivity;

import java.io.File;
import java.nio.file.Files;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * Voicemail: after login the mailbox's sync threads fetch the voicemail the account server
 * stand-in holds for the account (accounts.json: one from 2025550102) into the message store the
 * voicemail list reads (MessageRepository), and its audio into the message cache; marking it
 * heard or unheard from the voicemail page reaches the server once, and another client's mark shows after a refresh; after the
 * server ends the session, the app logs in again and sends the mark and the transcriptions switch made meanwhile once, and after
 * the stored password is refused and a later login a new voicemail still shows without a refresh; a deleted one goes to the server's trash, which the
 * voicemail page's menu opens, and the trash row's restore brings it back to the server's inbox; one forwarded from the forward screen is
 * copied into the other account's mailbox, and a number the server cannot deliver to is named in
 * the forward's notification. With "Notify me when" set to new voicemail, a new voicemail's notification opens the main
 * screen on the phone tab's voicemail page.
 */
@Config(application = host.HostApp.class)
@RunWith(RobolectricTestRunner.class)
public class VoicemailTest {
    private final AppHarness app = new AppHarness();
    private MainActivity main;

    @After
    public void stopTheService() {
        app.close();
    }

    @Test
    public void theServersVoicemailReachesTheInbox() throws Exception {
        CommPortalSession session = app.logIn("2025550101", "alice123").mailbox.getHostHandler();
        DownloadManager messages = app.binder.getDownloadManager();
        voicemailPage(); // opened as the user opens it
        long id;
        try (Cursor c = messages.getVoicemailCursor()) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("+12025550102", c.getString(c.getColumnIndexOrThrow("dial_number")));
            id = c.getLong(c.getColumnIndexOrThrow("_id"));
            // the app fetches only unheard voicemails' audio ahead: another client marks it unheard, as earlier tests may have left it heard
            markElsewhere(session, c.getString(c.getColumnIndexOrThrow("commportal_id")), "Unread");
        }
        refreshFromMenu(); // the page's refresh
        // The shown row's body (its cache entry) is filled in the background with the audio (voicemail.wav)
        MessageBody body = messages.getMessageBody(id);
        app.await("the voicemail's audio", 45, () -> { body.refresh(); return body.downloaded; });
        // a WAV of 16-bit samples, one per mu-law byte fetched: at least the stand-in's 3 s at 8 kHz
        assertTrue(body.file.length() >= 44 + 3000 * 16);
        try (java.io.FileInputStream wav = new java.io.FileInputStream(body.file)) {
            assertEquals("RIFF", new String(wav.readNBytes(4), "US-ASCII"));
        }
    }

    @Test
    public void markingAVoicemailHeardAndUnheardTellsTheServerOnceAndAnotherClientsMarkShows() throws Exception {
        CommPortalSession session = app.logIn("2025550101", "alice123").mailbox.getHostHandler();
        ListView page = voicemailPage();
        int logged = AppHarness.serverLog().length();
        MailboxSyncThread sync = app.coordinator.getDialer().getWorkRequestManager().mainThread;
        app.await("the page's sync and load over", 30, () -> settled(page, sync));
        assertTrue("the row shown unheard", shownBold(page));
        contextMenu(page, "Menu mark heard"); // the row's long-press menu
        app.await("the server's new count 0", 30, () -> newOnServer(session) == 0);
        app.await("the row shown heard, the mark's sync and the list's load over", 30, () -> settled(page, sync) && !shownBold(page));
        contextMenu(page, "Menu mark unheard");
        app.await("the server's new count 1", 30, () -> newOnServer(session) == 1);
        app.await("the row shown unheard again", 10, () -> shownBold(page));
        // Another client of the mailbox marks it heard; the page menu's refresh shows it, and sends neither mark again
        Cursor row = (Cursor) page.getItemAtPosition(0);
        String id = row.getString(row.getColumnIndexOrThrow("commportal_id"));
        markElsewhere(session, id, "Read");
        try {
            refreshFromMenu();
            app.await("the row shown heard after the refresh", 30, () -> !sync.isSyncInProgress(1) && !shownBold(page));
            String posts = "POST /session" + session.getSessionId() + "/data.js";
            assertEquals("the app's posts: the two marks", 2, AppHarness.serverLog().substring(logged).split(posts, -1).length - 1);
            assertEquals("the other client's mark kept", 0, newOnServer(session));
        } finally {
            markElsewhere(session, id, "Unread"); // put back as the other tests expect
        }
    }

    @Test
    public void afterTheServerEndsTheSessionTheAppLogsInAgainAndSendsTheChangesMadeMeanwhileOnce() throws Exception {
        CommPortalSession session = app.logIn("2025550101", "alice123").mailbox.getHostHandler();
        ListView page = voicemailPage();
        CheckboxSettingsView transcriptions = app.open(SettingsActivity.class, null).getSettingsFragment().requireView().findViewById(R.id.transcriptionsView);
        app.await("the transcriptions row", 10, () -> transcriptions.getVisibility() == View.VISIBLE);
        MailboxSyncThread sync = app.coordinator.getDialer().getWorkRequestManager().mainThread;
        Cursor row = (Cursor) page.getItemAtPosition(0);
        String id = row.getString(row.getColumnIndexOrThrow("commportal_id"));
        // The server ends the session; the mark made then is refused, and the sync thread waits to retry
        String ended = app.endSession(session, sync);
        contextMenu(page, "Menu mark heard");
        refused(ended, sync);
        try {
            app.touch(transcriptions); // the switch changed then: its pass logs in again, and sends both
            boolean on = transcriptions.isChecked();
            app.await("a new session with the mark and the switch", 30, () -> !ended.equals(session.getSessionId()) && session.getSessionId() != null
                    && newOnServer(session) == 0 && transcriptionsOnServer(session) == on);
            assertEquals("the posts: the mark and the switch", 2, AppHarness.posts(session.getSessionId()));
            // Ended again, the switch put back is refused; the page's refresh logs in again and sends the switch, not the mark
            String second = app.endSession(session, sync);
            app.touch(transcriptions);
            refused(second, sync);
            refreshFromMenu();
            app.await("a third session with the switch back", 30, () -> !second.equals(session.getSessionId()) && session.getSessionId() != null
                    && !sync.isSyncInProgress(1) && transcriptionsOnServer(session) != on);
            assertEquals("the posts: the switch", 1, AppHarness.posts(session.getSessionId()));
            assertEquals("the mark kept", 0, newOnServer(session));
        } finally {
            markElsewhere(session, id, "Unread"); // put back as the other tests expect
        }
    }

    @Test
    public void afterTheStoredPasswordIsRefusedAndALaterLoginANewVoicemailShowsWithoutARefresh() throws Exception {
        CommPortalSession session = app.logIn("2025550102", "bob12345").mailbox.getHostHandler();
        ListView page = voicemailPage();
        int shown = page.getAdapter().getCount();
        MailboxSyncThread sync = app.coordinator.getDialer().getWorkRequestManager().mainThread;
        String elsewhere = sessionOf(session, "2025550102", "bob12345"); // another client of the account changes the password
        otherClient(elsewhere, "Meta_Subscriber_MetaSphere_MessageSecurity", "{\"OldPassword\":\"bob12345\",\"Password\":\"bob67890\"}");
        try {
            // The server ends the session, the page's refresh finds it ended; a voicemail left then wakes the events poll and the sync: both logins refused
            int logged = AppHarness.serverLog().length();
            String ended = app.endSession(session, sync);
            refreshFromMenu();
            refused(ended, sync);
            leaveVoicemail(elsewhere);
            app.await("the stored password refused twice", 40, () -> AppHarness.serverLog().substring(logged).split("POST /login\\S* -> 403", -1).length - 1 >= 2);
        } finally {
            otherClient(elsewhere, "Meta_Subscriber_MetaSphere_MessageSecurity", "{\"OldPassword\":\"bob67890\",\"Password\":\"bob12345\"}");
        }
        // Put back, the page's refresh logs in again; a voicemail left after it shows without a refresh
        refreshFromMenu();
        app.await("the voicemail left meanwhile on the page", 30, () -> page.getAdapter().getCount() == shown + 1);
        leaveVoicemail(elsewhere);
        app.await("the new voicemail on the page", 20, () -> page.getAdapter().getCount() == shown + 2);
    }

    @Test
    public void aNewVoicemailShowsWhereTheClassOfServiceLetsNoVoicemailBeKept() throws Exception {
        CommPortalSession session = app.logIn("2025550102", "bob12345").mailbox.getHostHandler();
        // A class of service without click-to-dial keeps no voicemail's audio: on the server, and stored and announced as a sync does
        String cos = "{\"data\":[{\"dataType\":\"ClassOfService\",\"data\":{\"ClickToDialAllowed\":%s}}]}";
        session.postData(String.format(cos, "false"), "data.js", "9.6");
        try {
            RawCosRepository stored = KoinJavaComponent.get(RawCosRepository.class);
            stored.setRawCos(RawCos.copyWith$default(stored.getRawCos(), false, false, false, false, false, false, false, false, false, false, false, false, false,
                    false, false, false, false, false, false, false, false, false, false, false, false, 0, 0, null, ~(1 << 8)));
            KoinJavaComponent.<CosSettings>get(CosSettings.class).refreshCosValues(app.coordinator, "2025550102");
            ListView page = voicemailPage();
            int shown = page.getAdapter().getCount();
            leaveVoicemail(sessionOf(session, "2025550102", "bob12345"));
            app.await("the new voicemail on the page", 30, () -> page.getAdapter().getCount() == shown + 1);
        } finally {
            session.postData(String.format(cos, "true"), "data.js", "9.6"); // put back as the other tests expect
        }
    }

    /** Another client of 2025550102 (its session) forwards the mailbox's first voicemail to it: a new voicemail in its inbox. */
    private static void leaveVoicemail(String elsewhere) throws java.io.IOException {
        String messages = new String(new URL(elsewhere + "/data.js?data=SubscriberAllMessages").openStream().readAllBytes());
        otherClient(elsewhere, "Meta_Subscriber_MetaSphere_MessageToSend", "{\"MessageId\":\"" + messages.replaceAll("(?s).*?\"Id\":\"(\\w+)\".*", "$1")
                + "\",\"DestinationNumbers\":[\"2025550102\"]}");
    }

    /** Waits for a request to the ended session to be refused, and for the sync thread to wait to retry its work. */
    private void refused(String ended, MailboxSyncThread sync) throws InterruptedException {
        app.await("a request refused", 30, () -> java.util.regex.Pattern.compile("/session" + ended + "/data\\.js\\S* -> 404").matcher(AppHarness.serverLog()).find());
        app.await("the sync thread waiting to retry", 10, () -> sync.getState() == Thread.State.TIMED_WAITING);
    }

    /** Whether the server holds transcriptions on, read in the app's session. */
    private static boolean transcriptionsOnServer(CommPortalSession session) {
        try {
            URL read = new URL(session.getBaseUrl() + "/session" + session.getSessionId() + "/data.js?data=SubscriberTranscriptionSettings");
            return new String(read.openStream().readAllBytes()).contains("\"Enabled\":true");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The voicemail page's menu, from the main toolbar's overflow: refresh. */
    private void refreshFromMenu() throws InterruptedException {
        app.touchMenuItem(main.findViewById(R.id.toolbar), "Voicemail list menu refresh");
    }

    /** Whether the list's first row shows its message unheard (its name in bold). */
    private boolean shownBold(ListView list) {
        app.frames();
        android.graphics.Typeface name = ((MessageCursorAdapter.Tag) list.getChildAt(0).getTag()).nameView.getTypeface();
        return name != null && (name.getStyle() & android.graphics.Typeface.BOLD) != 0;
    }

    /**
     * Whether the inbox's sync is over and the list has loaded what it left: a load taken while a finger holds a row lays the
     * rows out anew, which unpresses the row, and its long press shows no menu.
     */
    private boolean settled(ListView list, MailboxSyncThread sync) {
        boolean synced = !sync.isSyncInProgress(1);
        app.frames(); // the sync's broadcast taken: the list loads again
        return synced && !androidx.loader.app.LoaderManager.getInstance(androidx.fragment.app.FragmentManager.findFragment(list)).hasRunningLoaders();
    }

    /** Long-presses the list's first row and picks the item of that title from the context menu it shows. */
    private void contextMenu(ListView list, String title) throws InterruptedException {
        app.longPress(list.getChildAt(0));
        app.touchShownItem(title);
    }

    /** Marks the inbox's message read or unread from another client of 2025550101, in a session of its own. */
    private static void markElsewhere(CommPortalSession any, String id, String mark) {
        try {
            otherClient(sessionOf(any, "2025550101", "alice123"), "Meta_Subscriber_MetaSphere_AllMessagesToMarkAs" + mark + "?folder=Inbox", "{\"Ids\":[\"" + id + "\"]}");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Another client's post of one service object's data in its session. */
    private static void otherClient(String session, String dataType, String data) throws java.io.IOException {
        HttpURLConnection post = (HttpURLConnection) new URL(session + "/data.js").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("{\"data\":[{\"dataType\":\"" + dataType + "\",\"data\":" + data + "}]}").getBytes());
        assertEquals(200, post.getResponseCode());
    }

    @Test
    public void aDeletedVoicemailIsRestoredFromTheTrash() throws Exception {
        CommPortalSession session = app.logIn("2025550101", "alice123").mailbox.getHostHandler();
        // The voicemail page's row menu: delete (2025550101's class of service has a trash, so it asks nothing)
        ListView page = voicemailPage();
        app.touch(((MessageCursorAdapter.Tag) page.getChildAt(0).getTag()).moreButton);
        pickFromMore(R.id.voicemail_more_delete_message);
        app.await("the server's inbox empty", 30, () -> inboxOnServer(session) == 0);
        // In the trash, opened from the page's menu, the voicemail's row menu: restore
        ListView rows = openTrash().getListView();
        restore(rows, session);
        // Deleted again from the page, it ends in the server's trash (the restore is not sent again); then restored
        app.await("the voicemail back on the page", 30, () -> { app.frames(); return page.getChildCount() == 1; });
        app.touch(((MessageCursorAdapter.Tag) page.getChildAt(0).getTag()).moreButton);
        pickFromMore(R.id.voicemail_more_delete_message);
        app.await("the server's inbox empty again", 30, () -> inboxOnServer(session) == 0);
        restore(openTrash().getListView(), session); // the trash opened again from the page's menu
    }

    /** The trash's voicemail row's menu: restore, once the row shows; it reaches the server's inbox. */
    private void restore(ListView rows, CommPortalSession session) throws InterruptedException {
        View[] row = new View[1];
        app.await("the voicemail in the trash", 60, () -> (row[0] = rowOfType(rows, 0)) != null);
        app.touch(((MessageCursorAdapter.Tag) row[0].getTag()).moreButton);
        pickFromMore(R.id.voicemail_more_restore_message);
        app.await("the voicemail back in the server's inbox", 30, () -> inboxOnServer(session) == 1);
    }

    @Test
    public void aForwardedVoicemailReachesTheOtherMailbox() throws Exception {
        CommPortalSession session = app.logIn("2025550101", "alice123").mailbox.getHostHandler();
        int before = newInMailbox(session, "2025550102", "bob12345");
        forward("2025550102");
        assertEquals(before + 1, newInMailbox(session, "2025550102", "bob12345")); // a copy in 2025550102's inbox
    }

    @Test
    public void aForwardToANumberWithNoMailboxNamesItInTheNotification() throws Exception {
        app.logIn("2025550101", "alice123");
        forward("2025550199"); // the server reports the number it could not deliver to
        Notification shown = shadowOf(app.app.getSystemService(NotificationManager.class)).getNotification(ForwardVoicemailNotificationManager.NOTIFICATION_ID);
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("0199"));
    }

    @Test
    public void theTrashRowsOpenAFaxAVideomailAndADeliveryReportAndTheTrashIsEmptied() throws Exception {
        CommPortalSession session = app.logIn("2025550101", "alice123").mailbox.getHostHandler();
        DownloadManager messages = app.binder.getDownloadManager();
        ListView page = voicemailPage();
        // The voicemail page's "deleted items": the server keeps a fax, a videomail and a delivery report in 2025550101's trash
        DeletedItemsListFragment trashList = openTrash();
        ListView rows = trashList.getListView();
        app.await("the three messages in the trash", 60, () -> rowOfType(rows, 1) != null && rowOfType(rows, 2) != null && rowOfType(rows, 4) != null);
        View reportRow = rowOfType(rows, 1), faxRow = rowOfType(rows, 2), videoRow = rowOfType(rows, 4);
        long video = rows.getItemIdAtPosition(rows.getPositionForView(videoRow));

        // A row's "more" menu in the trash: delete and restore, not the inbox's mark unheard
        app.touch(((MessageCursorAdapter.Tag) faxRow.getTag()).moreButton);
        Menu more = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        assertTrue(more.findItem(R.id.voicemail_more_delete_message).isVisible());
        assertTrue(more.findItem(R.id.voicemail_more_restore_message).isVisible());
        assertTrue(!more.findItem(R.id.voicemail_more_mark_unheard).isVisible());

        // The videomail's play button opens the video viewer on the message's URL
        app.touch(((MessageCursorAdapter.Tag) videoRow.getTag()).playButton);
        VideoViewerActivity viewer = app.open(VideoViewerActivity.class, app.started(VideoViewerActivity.class, 10));
        app.pump();
        assertEquals(String.valueOf(messages.getMessageUrl(2, video)),
                shadowOf((VideoView) viewer.findViewById(R.id.videoView)).getVideoURIString());

        // The fax's button downloads it and opens it in the PDF viewer
        app.touch(((MessageCursorAdapter.Tag) faxRow.getTag()).playButton);
        app.open(PDFLauncherActivity.class, app.started(PDFLauncherActivity.class, 30)); // once downloaded
        Intent view = nextStarted();
        assertEquals("application/pdf", view.getType());
        assertEquals("%PDF", new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()), "ISO-8859-1").substring(0, 4));

        // The delivery report's button opens the report: delivered to 2025550102, no other status
        app.touch(((MessageCursorAdapter.Tag) reportRow.getTag()).playButton);
        DeliveryReportActivity report = app.open(DeliveryReportActivity.class, app.started(DeliveryReportActivity.class, 10));
        TextView delivered = report.findViewById(R.id.delivery_report_success);
        app.await("the report's lines", 30, () -> delivered.getText().length() > 0);
        assertTrue(delivered.getText().toString(), delivered.isShown() && delivered.getText().toString().matches("Delivery report success \\S.*"));
        assertEquals(View.GONE, report.findViewById(R.id.delivery_report_failure).getVisibility());
        assertEquals(View.GONE, report.findViewById(R.id.delivery_report_read).getVisibility());
        assertEquals("Delivery report activity title", ((TextView) report.findViewById(R.id.details_type)).getText().toString());

        // The page's voicemail deleted and restored here: emptying the trash leaves it in the server's inbox
        app.touch(((MessageCursorAdapter.Tag) page.getChildAt(0).getTag()).moreButton);
        pickFromMore(R.id.voicemail_more_delete_message);
        trashList = openTrash(); // the trash opened again from the page's menu
        restore(trashList.getListView(), session);

        // Empty Deleted Items, confirmed: the trash is emptied on the server too
        app.touch(trashList.getView().findViewById(R.id.emptyButton));
        app.touch(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
        app.await("the trash emptied", 30, () -> { try (Cursor c = messages.queryFolder(2)) { return c.getCount() == 0; } });
        app.await("the server's trash emptied", 30, () -> trashOnServer(session) == 0);
        assertEquals("the restored voicemail in the server's inbox", 1, inboxOnServer(session));
    }

    @Test
    public void theInboxRowsMoreMenuOnThePhoneTabOffersDeleteAndMarkUnheard() throws Exception {
        assertNotNull("login", app.logIn("2025550142", "dora1234").mailbox);
        ListView rows = voicemailPage();

        // The inbox row's "more" menu: delete and mark unheard, not the trash's restore
        app.touch(((MessageCursorAdapter.Tag) rows.getChildAt(0).getTag()).moreButton);
        Menu more = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        assertTrue(more.findItem(R.id.voicemail_more_delete_message).isVisible());
        assertTrue(more.findItem(R.id.voicemail_more_mark_unheard).isVisible());
        assertTrue(!more.findItem(R.id.voicemail_more_restore_message).isVisible());
        // Its sender 2025550110 is Lena Long of the account's business group, whom no test saves: "view contact" opens her details
        app.touchShownItem("Voicemail more view contact label");
        android.app.Activity details = app.open(com.cysadex.contacts.frontend.ContactDetailsActivity.class, app.started(com.cysadex.contacts.frontend.ContactDetailsActivity.class, 10));
        app.await("her details", 30, () -> "Lena Long".contentEquals(((TextView) details.findViewById(R.id.viewContactName)).getText()));
    }

    @Test
    public void theNewVoicemailNotificationOpensThePhoneTabOnItsVoicemailPage() throws Exception {
        CommPortalSession session = app.logIn("2025550102", "bob12345").mailbox.getHostHandler();
        firstVoicemail(app.binder.getDownloadManager());
        main = app.open(MainActivity.class, null);
        BrandedBottomNavigation tabs = main.findViewById(R.id.bottomNavigation);
        app.await("the main screen's tabs", 30, () -> tabs.itemContainer.getChildCount() > 1);
        // "Notify me when": "New voicemail", on the settings tab; then a voicemail is left
        app.touch(tabs.itemContainer.getChildAt(tabs.itemContainer.getChildCount() - 1));
        View notifyWhen = main.findViewById(R.id.notifyWhenView);
        app.await("the notify-when row", 30, notifyWhen::isShown);
        app.touch(notifyWhen);
        Dialog choices = ShadowDialog.getLatestDialog();
        ListView modes = ((androidx.appcompat.app.AlertDialog) choices).getListView();
        app.frames();
        for (int i = 0; i < modes.getChildCount(); i++) {
            if (main.getString(R.string.notify_when_voicemail).contentEquals(((TextView) modes.getChildAt(i)).getText())) app.touch(modes.getChildAt(i));
        }
        app.await("the choice taken", 10, () -> { app.frames(); return !choices.isShowing(); }); // a row acts once its press has lasted
        leaveVoicemail(sessionOf(session, "2025550102", "bob12345"));
        // The unheard voicemail's notification, touched: the main screen opens on the phone tab's voicemail page
        NotificationManager notifications = app.app.getSystemService(NotificationManager.class);
        Notification[] shown = new Notification[1];
        app.await("the new voicemail's notification", 30, () -> (shown[0] = shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> n.contentIntent != null && MainTab.INBOX == shadowOf(n.contentIntent).getSavedIntent().getSerializableExtra("TabId"))
                .findFirst().orElse(null)) != null);
        shown[0].contentIntent.send();
        MainActivity opened = app.open(MainActivity.class, app.started(MainActivity.class, 10));
        NoSwipePager pager = opened.findViewById(R.id.activityMainViewPager);
        app.await("the phone tab's voicemail page", 30, () -> {
            app.frames();
            if (opened.getCurrentTabType() != MainTab.PHONE) return false;
            androidx.viewpager.widget.ViewPager pages = ((TabAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem()).requireView().findViewById(R.id.viewPager);
            return pages.getAdapter() != null && ((TabsAdapter) pages.getAdapter()).getTab(pages.getCurrentItem()) == MainTab.INBOX;
        });
    }

    /** The main screen's phone tab on its voicemail page, once the page's row shows the inbox's voicemail. */
    private ListView voicemailPage() throws InterruptedException {
        firstVoicemail(app.binder.getDownloadManager());
        main = app.open(MainActivity.class, null);
        BrandedBottomNavigation tabs = main.findViewById(R.id.bottomNavigation);
        app.await("the main screen's tabs", 30, () -> tabs.itemContainer.getChildCount() > 1);
        // The login's class-of-service sync may build the tabs again meanwhile: tapped until the phone tab shows its pages
        NoSwipePager pager = main.findViewById(R.id.activityMainViewPager);
        PhoneTabsFragment[] phone = new PhoneTabsFragment[1];
        app.await("the phone tab's pages", 30, () -> {
            int phoneTab = ((TabAdapter) pager.getAdapter()).getTabs().indexOf(MainTab.PHONE);
            if (pager.getCurrentItem() != phoneTab) app.touch(tabs.itemContainer.getChildAt(phoneTab));
            app.frames(); // the frames that lay the page out
            phone[0] = (PhoneTabsFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.activityMainViewPager + ":" + phoneTab);
            return phone[0] != null && phone[0].getView() != null;
        });
        TabLayout pages = phone[0].getView().findViewById(R.id.tabLayout);
        app.touch(pages.getTabAt(1).view); // call log, then voicemail
        androidx.viewpager.widget.ViewPager scrolled = phone[0].getView().findViewById(R.id.viewPager);
        app.await("the voicemail page scrolled to", 10, () -> { app.frames(); scrolled.computeScroll(); return scrolled.getScrollX() == scrolled.getWidth(); }); // a step at each frame drawn (Robolectric draws none)
        ListView[] list = new ListView[1];
        app.await("the voicemail row", 30, () -> {
            app.frames();
            list[0] = phone[0].getView().findViewById(R.id.voicemail_list_id);
            return list[0] != null && list[0].getChildCount() > 0;
        });
        return list[0];
    }

    /** The voicemail page's menu, from the main toolbar's overflow: "Deleted items" opens the trash screen. */
    private DeletedItemsListFragment openTrash() throws InterruptedException {
        app.touchMenuItem(main.findViewById(R.id.toolbar), "Voicemail list menu deleted items");
        DeletedItemsListActivity trash = app.open(DeletedItemsListActivity.class, app.started(DeletedItemsListActivity.class, 10));
        return (DeletedItemsListFragment) trash.getSupportFragmentManager().findFragmentById(R.id.deleted_items_list_fragment_container);
    }

    /** Touches an item the row's "more" menu just opened shows. */
    private void pickFromMore(int item) throws InterruptedException {
        PopupMenu more = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(more.getMenu().findItem(item).isVisible());
        app.touchShownItem(more.getMenu().findItem(item).getTitle().toString());
    }

    /** The list's shown row of a message of that type (0 voicemail, 1 report, 2 fax, 4 videomail), or null. */
    private View rowOfType(ListView rows, int type) {
        app.frames();
        for (int i = 0; i < rows.getChildCount(); i++) {
            Cursor c = (Cursor) rows.getItemAtPosition(i);
            if (c.getInt(c.getColumnIndexOrThrow("type")) == type) return rows.getChildAt(i);
        }
        return null;
    }

    /** The messages in the server's trash, read in the app's session. */
    private static int trashOnServer(CommPortalSession session) {
        try {
            URL list = new URL(session.getBaseUrl() + "/session" + session.getSessionId() + "/data.js?data=" + URLEncoder.encode("Meta_Subscriber_MetaSphere_VoicemailMessages?folder=Trash", "UTF-8"));
            return new String(list.openStream().readAllBytes()).split("\"Id\"", -1).length - 1;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private Intent nextStarted() {
        app.pump();
        Intent next = shadowOf(app.app).getNextStartedActivity();
        assertNotNull("a screen started", next);
        return next;
    }

    /** Forwards the inbox's first voicemail from the forward screen to number, with no cover note, once the screen has closed. */
    private void forward(String number) throws InterruptedException {
        ListView page = voicemailPage();
        // the row's "more" menu: forward as voicemail, which opens the forward screen
        app.touch(((MessageCursorAdapter.Tag) page.getChildAt(0).getTag()).moreButton);
        pickFromMore(R.id.voicemail_more_forward_as_voicemail_message);
        ForwardVoicemailAsVoicemailActivity screen = app.open(ForwardVoicemailAsVoicemailActivity.class, app.started(ForwardVoicemailAsVoicemailActivity.class, 10));
        // the voicemail heard first, by touch: the speaker switched, played (the device plays its audio), paused
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        boolean speaker = screen.getViewModel().getState().isSpeakerOn;
        app.touch(screen.findViewById(R.id.voicemailPlaybackSpeakerButton));
        assertEquals(!speaker, screen.getViewModel().getState().isSpeakerOn);
        app.touch(screen.findViewById(R.id.voicemailPlaybackPausePlayButton));
        assertTrue("playing", screen.getViewModel().getState().voicemail.playing);
        app.touch(screen.findViewById(R.id.voicemailPlaybackPausePlayButton));
        assertTrue("paused", !screen.getViewModel().getState().voicemail.playing);
        RecipientsBarFragment bar = (RecipientsBarFragment) screen.getSupportFragmentManager().findFragmentById(R.id.voicemail_forward_contacts_picker);
        bar.contactsEntryView.setText(number); // typed into the recipients bar, then the keyboard's done
        bar.contactsEntryView.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // sent once the number is looked up, as its chip shows: the lookup replaces the recipient, laid out again in the next frames
        app.await("the number looked up", 10, () -> bar.getPendingRecipients().isEmpty());
        app.frames();
        assertTrue("the recipient", screen.getViewModel().getState().decisionsMade);
        MaxToolbar toolbar = screen.findViewById(R.id.forwardVoicemailToolbar);
        app.touchMenuItem(toolbar, "FORWARDVOICEMAILSENDBUTTON");
        app.await("the screen closing once sent", 30, screen::isFinishing);
    }

    /** The new voicemails in another account's mailbox, read in a session of its own. */
    private static int newInMailbox(CommPortalSession any, String number, String password) {
        try {
            URL counts = new URL(sessionOf(any, number, password) + "/data.js?data=SubscriberVMMessageCounts");
            return Integer.parseInt(new String(counts.openStream().readAllBytes()).replaceAll("(?s).*\"New\":(\\d+).*", "$1"));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A session of its own on the account server for that account, as another client logs in; its base URL. */
    private static String sessionOf(CommPortalSession any, String number, String password) throws java.io.IOException {
        HttpURLConnection login = (HttpURLConnection) new URL(any.getBaseUrl() + "/login").openConnection();
        login.setDoOutput(true);
        login.getOutputStream().write(("DirectoryNumber=" + number + "&Password=" + password).getBytes());
        return any.getBaseUrl() + "/session" + new String(login.getInputStream().readAllBytes()).replaceAll("(?s).*sessionId=(\\w+).*", "$1");
    }

    private int newOnServer(CommPortalSession session) {
        return countsOnServer(session).newMessages;
    }

    private int inboxOnServer(CommPortalSession session) {
        MailboxSyncThread.MessageCounts counts = countsOnServer(session);
        return counts.newMessages + counts.savedMessages;
    }

    private MailboxSyncThread.MessageCounts countsOnServer(CommPortalSession session) {
        MailboxSyncThread.MessageCounts counts = new MailboxSyncThread.MessageCounts(new SiParameters(app.coordinator, "2025550101"));
        try {
            session.fetch(counts);
        } catch (SessionExpiredException e) {
            throw new AssertionError(e);
        }
        return counts;
    }

    /** The inbox's first voicemail, once the login's sync has listed it. */
    private long firstVoicemail(DownloadManager messages) throws InterruptedException {
        app.await("the voicemail list", 30, () -> count(messages) > 0);
        try (Cursor c = messages.getVoicemailCursor()) {
            c.moveToFirst();
            return c.getLong(c.getColumnIndexOrThrow("_id"));
        }
    }

    private static int count(DownloadManager messages) {
        try (Cursor c = messages.getVoicemailCursor()) {
            return c.getCount();
        }
    }
}
