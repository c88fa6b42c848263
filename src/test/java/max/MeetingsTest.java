package max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysadex.contacts.frontend.ChooseContactNumberActivity;
import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.engine.AppService;
import com.cysadex.global.frontend.MainTab;
import com.cysadex.global.frontend.SplashScreenActivity;
import com.cysadex.main.frontend.BrandedBottomNavigation;
import com.cysadex.main.frontend.MainActivity;
import com.cysadex.meeting.frontend.DialOutActivity;
import com.cysadex.meeting.frontend.IncomingMeetingActivity;
import com.cysadex.meeting.frontend.InviteMeetingParticipantsActivity;
import com.cysadex.meeting.frontend.JoinMeetingActivity;
import com.cysadex.meeting.frontend.ScheduleMeetingActivity;
import com.cysadex.meeting.frontend.ScheduledMeetingsListActivity;
import com.cysadex.meeting.frontend.WaitingForParticipantsActivity;
import com.cysadex.util.frontend.NoSwipePager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import us.zoom.sdk.MeetingStatus;

/**
 * Meetings: login initialises the meeting SDK (stubs/java/us/zoom) and AppCoordinator builds its
 * MeetingProcessor; the join screen joins a meeting by its number through AppService, and the
 * app's END_CURRENT_MEETING request leaves it; a meeting created from the meetings tab with nobody invited starts at
 * once; the schedule screen schedules a meeting with the options a finger
 * sets (the pre-meeting service) that the upcoming meetings list then shows, edits, starts (its host is not asked
 * its password) and deletes; a phone participant picked in the dial-out screen's contact picker is dialled into
 * the joined meeting. Each of two meeting invitations sent over
 * IM by the second account is joined from its invitation screen; a meeting started with the second
 * account as invitee shows the waiting screen, whose Start Now joins it, and the next one starts
 * with the invitee's Accept; two more, left by its Cancel and by its timeout, send him a Cancel.
 * A meeting link that opens the launcher joins its meeting under the user's own name.
 */
@Config(application = host.HostApp.class)
@RunWith(RobolectricTestRunner.class)
public class MeetingsTest {
    /** The XMPP domain of the test servers. */
    private static final String IM_DOMAIN = "127.0.0.1";
    private static final String ALICE = "2025550101@" + IM_DOMAIN;
    private static final String BOB = "2025550102@" + IM_DOMAIN;

    private final AppHarness app = new AppHarness();

    @After
    public void stopTheService() {
        java.util.TimeZone.setDefault(null); // the device's own time zone again
        app.close();
    }

    @Test
    public void joinsAndLeavesAMeetingAndSchedulesOne() throws Exception {
        Mailbox mailbox = app.logIn("2025550101", "alice123").mailbox;
        assertNotNull("login", mailbox);
        // Fay Ford, a contact with a number, added from another client of the account (its web portal)
        mailbox.getHostHandler().postServiceIndications(java.util.List.of(new JsonDataPayload(com.cysadex.engine.ServerEntity.CONTACTS) {
            @Override public String getData() {
                return "{\"Contact\":[{\"GivenName\":\"Fay\",\"FamilyName\":\"Ford\",\"CellPhone\":\"2025550123\"}]}";
            }
        }));
        MeetingProcessor meetings = (MeetingProcessor) app.binder.getMeetingControl();
        assertNotNull("meeting processor once the SDK is initialised", meetings);

        View tab = meetingsTab(app.open(MainActivity.class, null));
        app.showsWordOrImage(tab.findViewById(R.id.join_meeting_button));
        touchOnTab(tab.findViewById(R.id.join_meeting_button));
        JoinMeetingActivity screen = app.open(JoinMeetingActivity.class, app.started(JoinMeetingActivity.class, 10));
        app.pump();
        screen.meetingIdEntry.setText("812345678");
        app.showsWordOrImage(screen.findViewById(R.id.join_meeting_button));
        app.touch(screen.findViewById(R.id.join_meeting_button));
        app.await("the join screen to close on success", 30, screen::isFinishing);
        assertEquals(MeetingStatus.MEETING_STATUS_INMEETING, meetings.getMeetingService().getMeetingStatus());
        assertTrue(meetings.isRecording());

        // The tab's card invites to the current meeting: the invite screen's link page, its Dial-out (a phone participant into
        // the meeting) and Send email
        app.showsWordOrImage(tab.findViewById(R.id.return_to_meeting_button));
        touchOnTab(tab.findViewById(R.id.create_meeting_button));
        InviteMeetingParticipantsActivity invite = app.open(InviteMeetingParticipantsActivity.class, app.started(InviteMeetingParticipantsActivity.class, 10));
        app.touch(((TabLayout) invite.findViewById(R.id.tabLayout)).getTabAt(1).view);
        drawn(invite); // the pager scrolls to the page as it is drawn
        app.showsWordOrImage(invite.findViewById(R.id.copy_url_button));
        app.touch(invite.findViewById(R.id.send_email_button));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app.app).getNextStartedActivity().getAction());
        app.touch(invite.findViewById(R.id.dial_out_button));
        DialOutActivity dialOut = app.open(DialOutActivity.class, app.started(DialOutActivity.class, 10));
        assertEquals("812345678", dialOut.getIntent().getStringExtra("meeting id"));
        app.pump();
        // Dial out takes no finger while the form is empty, as it opens and after Back from the contact picker
        assertFalse(dialOut.findViewById(R.id.dial_out_button).isEnabled());
        app.touch(dialOut.findViewById(R.id.text_input_end_icon));
        Intent left = app.started(ChooseContactNumberActivity.class, 10);
        ChooseContactNumberActivity leftPicker = app.open(ChooseContactNumberActivity.class, left);
        app.back(leftPicker);
        shadowOf(dialOut).receiveResult(left, shadowOf(leftPicker).getResultCode(), shadowOf(leftPicker).getResultIntent());
        assertFalse(dialOut.findViewById(R.id.dial_out_button).isEnabled());
        // The number field's icon opens the contact picker; Fay, picked there by a finger, fills the form
        app.showsWordOrImage(dialOut.findViewById(R.id.text_input_end_icon));
        app.touch(dialOut.findViewById(R.id.text_input_end_icon));
        Intent pick = app.started(ChooseContactNumberActivity.class, 10);
        ChooseContactNumberActivity picker = app.open(ChooseContactNumberActivity.class, pick);
        RecyclerView contacts = picker.findViewById(R.id.contactList);
        app.await("Fay to pick", 30, () -> listRow(contacts, "Fay Ford") != null);
        app.touch(listRow(contacts, "Fay Ford"));
        app.await("the picker to close", 10, picker::isFinishing);
        shadowOf(dialOut).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        EditText name = dialOut.findViewById(R.id.display_name_field);
        assertEquals("Fay Ford", name.getText().toString());
        app.showsWordOrImage(dialOut.findViewById(R.id.dial_out_button));
        app.touch(dialOut.findViewById(R.id.dial_out_button));
        app.await("the dial-out to succeed (the form is reset)", 15, () -> name.getText().length() == 0);
        assertEquals("+12025550123", meetings.getStatus("812345678").number);
        assertTrue(dialOut.findViewById(R.id.dial_out_button).isShown());

        app.start(new Intent(app.app, AppService.class).setAction(AppHarness.ACTION + "meeting.END_CURRENT_MEETING"));
        app.await("the meeting to end", 10, () -> meetings.getMeetingService().getMeetingStatus() == MeetingStatus.MEETING_STATUS_IDLE);
        assertTrue(!meetings.isRecording());

        // The tab's "Create a meeting" with nobody invited: the invite screen's Start meeting starts it at once
        touchOnTab(tab.findViewById(R.id.create_meeting_button));
        InviteMeetingParticipantsActivity create = app.open(InviteMeetingParticipantsActivity.class, app.started(InviteMeetingParticipantsActivity.class, 10));
        app.await("the new meeting's id", 30, () -> { app.pump(); return create.inviteButton.isEnabled(); });
        app.touch(create.inviteButton);
        app.await("the created meeting started", 30, () -> meetings.getMeetingService().getMeetingStatus() == MeetingStatus.MEETING_STATUS_INMEETING);
        leave(meetings);

        // A new meeting starts at the next quarter hour, and only today's rows offer Start: scheduled in the day's last
        // quarter hour, it would start tomorrow, so the device's clock reads noon's hour (its time zone set so). Scheduled
        // in a quarter's last minute, its edit below could come after that start and be refused as in the past (the
        // screen's own rule), so the quarter turns first
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(java.time.ZoneOffset.ofHours(12 - java.time.LocalTime.now(java.time.ZoneOffset.UTC).getHour())));
        while (java.time.LocalTime.now().getMinute() % 15 == 14) Thread.sleep(1000);
        touchOnTab(tab.findViewById(R.id.schedule_meeting_button));
        ScheduleMeetingActivity schedule = app.open(ScheduleMeetingActivity.class, app.started(ScheduleMeetingActivity.class, 10));
        app.pump();
        String topic = schedule.getTopicCell().getValue();
        // Each option set by a finger, the screen scrolled to it: the videos on, join before the host off, the waiting
        // room, the personal meeting id and a password on, and the first audio option
        for (int option : new int[] {R.id.host_video_cell, R.id.participants_video_cell, R.id.join_before_host_cell,
                R.id.waiting_room_cell, R.id.use_pmid_cell, R.id.meetingPasswordRequired, R.id.audio_option}) {
            app.touch(schedule.findViewById(option));
        }
        app.touch(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getChildAt(0));
        app.showsWordOrImage(schedule.findViewById(R.id.schedule_button));
        app.touch(schedule.findViewById(R.id.schedule_button));
        app.await("the schedule screen to close on success", 30, schedule::isFinishing);

        // The meetings tab's "Upcoming Meetings" button
        app.showsWordOrImage(tab.findViewById(R.id.scheduled_meetings_button));
        touchOnTab(tab.findViewById(R.id.scheduled_meetings_button));
        ScheduledMeetingsListActivity list = app.open(ScheduledMeetingsListActivity.class, app.started(ScheduledMeetingsListActivity.class, 10));
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        app.await("the scheduled meeting in the list", 30, () -> shows(rows, topic));

        // The row's menu: Edit opens the schedule screen on the meeting; its topic is changed and saved
        contextMenu(row(rows, topic), "Edit");
        ScheduleMeetingActivity edit = app.open(ScheduleMeetingActivity.class, app.started(ScheduleMeetingActivity.class, 10));
        app.pump();
        // the scheduled meeting carries the options set
        assertTrue(edit.getHostVideoCell().isChecked() && edit.getParticipantsVideoCell().isChecked() && !edit.getJoinBeforeHostCell().isChecked()
                && edit.getWaitingRoomCell().isChecked() && edit.getUsePmidCell().isChecked() && edit.passwordRequiredCell.isChecked());
        assertEquals(MeetingData.AudioOption.VOIP_ONLY, edit.getAudioOption());
        app.touch(edit.getTopicCell());
        Dialog topicDialog = ShadowDialog.getLatestDialog();
        find(topicDialog.getWindow().getDecorView(), EditText.class).setText("Edited topic");
        app.touch(((androidx.appcompat.app.AlertDialog) topicDialog).getButton(Dialog.BUTTON_POSITIVE));
        assertEquals("Edited topic", edit.getTopicCell().getValue());
        app.touch(edit.findViewById(R.id.schedule_button));
        app.await("the edit screen to close on success", 30, edit::isFinishing);
        // The list's back arrow closes it; the tab's button opens it again
        ArrayList<View> back = new ArrayList<>();
        list.findViewById(R.id.activity_upcoming_meetings_toolbar).findViewsWithText(back, list.getString(R.string.back_button_contdesc), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        app.touch(back.get(0));
        assertTrue(list.isFinishing());
        touchOnTab(tab.findViewById(R.id.scheduled_meetings_button));
        RecyclerView edited = app.open(ScheduledMeetingsListActivity.class, app.started(ScheduledMeetingsListActivity.class, 10)).findViewById(R.id.recycler_view);
        app.await("the edited topic in the list", 30, () -> shows(edited, "Edited topic"));

        // The row's Start: the host starts their meeting, which has a password, without being asked it
        app.touch(row(edited, "Edited topic").findViewById(R.id.start_button));
        app.await("the host's meeting started", 30, () -> meetings.getMeetingService().getMeetingStatus() == MeetingStatus.MEETING_STATUS_INMEETING);
        leave(meetings);

        // The row's menu: Delete; the list, refreshed, no longer shows it
        contextMenu(row(edited, "Edited topic"), "Delete");
        app.await("the deleted meeting gone from the list", 30, () -> !shows(edited, "Edited topic"));
    }

    @Test
    public void anImInvitationIsJoinedAndAMeetingWithAnInviteeWaitsForIt() throws Exception {
        assertNotNull("login", app.logIn("2025550101", "alice123").mailbox);
        MeetingProcessor meetings = (MeetingProcessor) app.binder.getMeetingControl();
        ImConnectionManager im = app.coordinator.getVideoManager();
        app.await("IM sign-in", 60, im::isConnected2);
        XMPPTCPConnection bob = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(IM_DOMAIN).setHost("127.0.0.1").setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setUsernameAndPassword("2025550102", "bob12345").build());
        bob.connect().login();
        try {
            BlockingQueue<String> bobGot = new LinkedBlockingQueue<>();
            ChatManager.getInstanceFor(bob).addIncomingListener((from, message, chat) -> bobGot.add(String.valueOf(message.getBody())));
            // 2025550102's app invites the user to its meetings, one after the other; each invitation's screen joins it
            for (String id : new String[] {"812345678", "812345679"}) {
                send(bob, "Invite", id);
                IncomingMeetingActivity invitation = app.open(IncomingMeetingActivity.class, app.started(IncomingMeetingActivity.class, 30));
                app.pump();
                app.touch(invitation.findViewById(R.id.joinMeetingButtonContainer));
                app.await("the invited meeting joined", 30, () -> meetings.getMeetingService().getMeetingStatus() == MeetingStatus.MEETING_STATUS_INMEETING);
                assertEquals(Long.parseLong(id), meetings.getMeetingService().getCurrentRtcMeetingNumber());
                assertEquals(id, next(bobGot, "Accept").getJSONObject("Payload").getString("ID"));
                leave(meetings);
            }

            // A contact's meeting button opens the invite screen with the contact (MeetingUiHelper.startInviteParticipants);
            // the waiting screen's meeting starts with its Start Now, and the next one with the invitee's Accept
            ArrayList<Recipient> invitees = new ArrayList<>();
            invitees.add(Recipient.Companion.fromJid("Bob Baker", BOB));
            for (String end : new String[] {"Start Now", "Accept", "Cancel", "timeout"}) {
                boolean startNow = end.equals("Start Now");
                InviteMeetingParticipantsActivity start = app.open(InviteMeetingParticipantsActivity.class,
                        new Intent().putExtra("meeting invite tab", 1).putParcelableArrayListExtra("meeting invitees", invitees));
                app.await("the new meeting's id", 30, () -> { app.pump(); return start.inviteButton.isEnabled(); });
                app.touch(start.inviteButton);
                WaitingForParticipantsActivity waiting = app.open(WaitingForParticipantsActivity.class, app.started(WaitingForParticipantsActivity.class, 30));
                String meetingId = waiting.getIntent().getStringExtra("meeting id");
                assertEquals(meetingId, next(bobGot, "Invite").getJSONObject("Payload").getString("ID"));
                assertEquals(meetings.getMeetingService().getMeetingStatus(), MeetingStatus.MEETING_STATUS_IDLE);
                TextView startText = waiting.findViewById(R.id.meeting_join_text);
                assertEquals(waiting.getString(R.string.meeting_waiting_start), startText.getText().toString());
                if (startNow) {
                    app.touch(waiting.findViewById(R.id.joinMeetingButtonContainer));
                } else if (end.equals("Accept")) {
                    send(bob, "Accept", meetingId);
                } else { // the host leaves, by a finger on Cancel or by the screen's timeout: the invitee, still invited, is told
                    if (end.equals("Cancel")) app.touch(waiting.findViewById(R.id.cancelMeetingButtonContainer));
                    else shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
                    assertEquals(meetingId, next(bobGot, "Cancel").getJSONObject("Payload").getString("ID"));
                    assertTrue(waiting.isFinishing());
                    continue;
                }
                app.await("the started meeting joined", 30, () -> meetings.getMeetingService().getMeetingStatus() == MeetingStatus.MEETING_STATUS_INMEETING);
                assertEquals(meetingId, String.valueOf(meetings.getMeetingService().getCurrentRtcMeetingNumber()));
                if (!startNow) {
                    send(bob, "Joined", meetingId); // the invitee's app, in the meeting too
                }
                app.await("the waiting screen to close", 10, waiting::isFinishing);
                leave(meetings);
            }
        } finally {
            bob.disconnect();
        }
    }

    /** The main screen's meetings page, chosen from the bottom navigation. */
    private View meetingsTab(MainActivity main) throws InterruptedException {
        BrandedBottomNavigation tabs = main.findViewById(R.id.bottomNavigation);
        app.await("the tabs", 30, () -> tabs.itemContainer.getChildCount() > 1);
        for (int i = 0; main.getCurrentTab() != MainTab.MEETINGS; i++) app.touch(tabs.itemContainer.getChildAt(i));
        NoSwipePager pages = main.findViewById(R.id.activityMainViewPager);
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.activityMainViewPager + ":" + pages.getCurrentItem()).requireView();
    }

    /** A finger on the meetings page, a second after the last (the page ignores a tap within half a second of the one before). */
    private void touchOnTab(View control) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        app.touch(control);
    }

    /** The screen's window drawn a second later, as the device draws its frames. */
    private static void drawn(android.app.Activity screen) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View root = screen.getWindow().getDecorView();
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /** 2025550102's app sends the user a meeting message, as MeetingProcessor.sendHiddenMessage writes it. */
    private static void send(XMPPTCPConnection bob, String action, String id) throws Exception {
        ChatManager.getInstanceFor(bob).chatWith(JidCreate.entityBareFrom(ALICE)).send("zoom.accession.cysadex.com:"
                + new JSONObject().put("Action", action).put("Ack", false).put("Payload", new JSONObject().put("ID", id))
                .put("To", ALICE).put("From", BOB).put("Version", "2"));
    }

    /** Leaves the current meeting as the app's END_CURRENT_MEETING request does. */
    private void leave(MeetingProcessor meetings) throws InterruptedException {
        app.start(new Intent(app.app, AppService.class).setAction(AppHarness.ACTION + "meeting.END_CURRENT_MEETING"));
        app.await("the meeting to end", 10, () -> meetings.getMeetingService().getMeetingStatus() == MeetingStatus.MEETING_STATUS_IDLE);
    }

    /** Long-presses a row and touches the item of that title in the context menu it shows. */
    private void contextMenu(View row, String title) throws InterruptedException {
        assertTrue(row.isShown());
        app.longPress(row);
        app.touchShownItem(title);
    }

    /** The next meeting message with that action 2025550102 receives within 15 s. */
    private JSONObject next(BlockingQueue<String> got, String action) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            app.pump();
            String body = got.poll(100, TimeUnit.MILLISECONDS);
            if (body == null || !body.startsWith("zoom.accession.cysadex.com:")) continue;
            JSONObject message = new JSONObject(body.substring("zoom.accession.cysadex.com:".length()));
            if (action.equals(message.optString("Action"))) return message;
        }
        throw new AssertionError("no " + action + " message");
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View row(RecyclerView rows, String topic) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = rows.getChildAt(i).findViewById(R.id.meeting_topic);
            if (row != null && topic.contentEquals(row.getText())) return rows.getChildAt(i);
        }
        throw new AssertionError("no row " + topic);
    }

    /** The shown row of a contacts list that shows that text, or null. */
    private static View listRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (list.getChildAt(i).isShown() && !found.isEmpty()) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean shows(RecyclerView rows, String topic) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        boolean shown = false;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = rows.getChildAt(i).findViewById(R.id.meeting_topic);
            shown |= row != null && topic.contentEquals(row.getText());
        }
        rows.requestLayout(); // and laid out in its window again at the next frame
        return shown;
    }

    @Test
    public void aMeetingLinkJoinsTheMeetingUnderTheUsersName() throws Exception {
        assertNotNull("login", app.logIn("2025550101", "alice123").mailbox);
        MeetingProcessor meetings = (MeetingProcessor) app.binder.getMeetingControl();
        // The user taps a meeting link: the system opens the launcher with it, while SIP registers
        SplashScreenActivity splash = app.open(SplashScreenActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://localhost/j/812345678")));
        app.await("the linked meeting joined", 30, () -> meetings.getMeetingService().getMeetingStatus() == MeetingStatus.MEETING_STATUS_INMEETING);
        assertEquals(812345678L, meetings.getMeetingService().getCurrentRtcMeetingNumber());
        assertEquals("Alice Able", meetings.findMeeting("812345678").displayName);
        assertTrue(splash.isFinishing());
        leave(meetings);
    }

    @Test
    public void theStartDateConfirmedInAZoneWestOfUtcStaysTheMeetingsDate() throws Exception {
        assertNotNull("login", app.logIn("2025550101", "alice123").mailbox);
        // A zone west of UTC; where the hour allows it, one where the device's date is still the day before UTC's
        int utcHour = java.time.LocalTime.now(java.time.ZoneOffset.UTC).getHour();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(java.time.ZoneOffset.ofHours(utcHour <= 17 ? -(utcHour + 1) : -12)));
        View tab = meetingsTab(app.open(MainActivity.class, null));
        touchOnTab(tab.findViewById(R.id.schedule_meeting_button));
        ScheduleMeetingActivity schedule = app.open(ScheduleMeetingActivity.class, app.started(ScheduleMeetingActivity.class, 10));
        app.pump();
        com.cysadex.settings.frontend.SettingsView start = schedule.findViewById(R.id.start_time_cell);
        String shown = start.getValue();
        // The start's date picker and then its time picker, each confirmed as it opens
        app.touch(start);
        app.pump();
        androidx.fragment.app.DialogFragment datePicker = (androidx.fragment.app.DialogFragment) schedule.getSupportFragmentManager().findFragmentByTag("ScheduleMeetingActivity");
        app.touch(datePicker.requireDialog().findViewById(com.google.android.material.R.id.confirm_button));
        app.pump();
        androidx.fragment.app.DialogFragment timePicker = (androidx.fragment.app.DialogFragment) schedule.getSupportFragmentManager().findFragmentByTag("ScheduleMeetingActivity");
        app.touch(timePicker.requireDialog().findViewById(com.google.android.material.R.id.material_timepicker_ok_button));
        app.pump();
        assertEquals(shown, start.getValue());
    }
}
