package max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.engine.AppService;
import com.cysadex.meeting.frontend.JoinMeetingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import us.zoom.sdk.MeetingStatus;

/**
 * Meetings: login initialises the meeting SDK (stubs/java/us/zoom) and AppCoordinator builds its
 * MeetingProcessor; the join screen joins a meeting by its number through AppService, and the
 * app's END_CURRENT_MEETING request leaves it.
 */
@Config(application = host.HostApp.class)
@RunWith(RobolectricTestRunner.class)
public class MeetingsTest {
    private final AppHarness app = new AppHarness();

    @After
    public void stopTheService() {
        app.close();
    }

    @Test
    public void joinsAMeetingByNumberAndLeavesIt() throws Exception {
        assertNotNull("login", app.logIn("2025550101", "alice123").mailbox);
        MeetingProcessor meetings = (MeetingProcessor) app.binder.getMeetingControl();
        assertNotNull("meeting processor once the SDK is initialised", meetings);

        JoinMeetingActivity screen = Robolectric.buildActivity(JoinMeetingActivity.class).setup().get();
        app.pump();
        screen.meetingIdEntry.setText("812345678");
        screen.findViewById(R.id.join_meeting_button).performClick();
        app.await("the join screen to close on success", 30, screen::isFinishing);
        assertEquals(MeetingStatus.MEETING_STATUS_INMEETING, meetings.getMeetingService().getMeetingStatus());
        assertTrue(meetings.isRecording());

        app.start(new Intent(app.app, AppService.class).setAction(AppHarness.ACTION + "meeting.END_CURRENT_MEETING"));
        app.await("the meeting to end", 10, () -> !meetings.isRecording());
        assertEquals(MeetingStatus.MEETING_STATUS_IDLE, meetings.getMeetingService().getMeetingStatus());
    }
}
