package max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.engine.AppService;
import com.cysadex.meeting.frontend.JoinMeetingActivity;
import com.cysadex.meeting.frontend.ScheduleMeetingActivity;
import com.cysadex.meeting.frontend.ScheduledMeetingsListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import us.zoom.sdk.MeetingStatus;

/**
 * Meetings: login initialises the meeting SDK (stubs/java/us/zoom) and AppCoordinator builds its
 * MeetingProcessor; the join screen joins a meeting by its number through AppService, and the
 * app's END_CURRENT_MEETING request leaves it; the schedule screen schedules a meeting
 * (the pre-meeting service) that the upcoming meetings list then shows.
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
    public void joinsAndLeavesAMeetingAndSchedulesOne() throws Exception {
        assertNotNull("login", app.logIn("2025550101", "alice123").mailbox);
        MeetingProcessor meetings = (MeetingProcessor) app.binder.getMeetingControl();
        assertNotNull("meeting processor once the SDK is initialised", meetings);

        JoinMeetingActivity screen = app.open(JoinMeetingActivity.class, null);
        app.pump();
        screen.meetingIdEntry.setText("812345678");
        screen.findViewById(R.id.join_meeting_button).performClick();
        app.await("the join screen to close on success", 30, screen::isFinishing);
        assertEquals(MeetingStatus.MEETING_STATUS_INMEETING, meetings.getMeetingService().getMeetingStatus());
        assertTrue(meetings.isRecording());

        app.start(new Intent(app.app, AppService.class).setAction(AppHarness.ACTION + "meeting.END_CURRENT_MEETING"));
        app.await("the meeting to end", 10, () -> !meetings.isRecording());
        assertEquals(MeetingStatus.MEETING_STATUS_IDLE, meetings.getMeetingService().getMeetingStatus());

        ScheduleMeetingActivity schedule = app.open(ScheduleMeetingActivity.class, null);
        app.pump();
        String topic = schedule.getTopicCell().getValue();
        schedule.findViewById(R.id.schedule_button).performClick();
        app.await("the schedule screen to close on success", 30, schedule::isFinishing);

        // The meetings tab's "Upcoming Meetings" button
        schedule.getMeetingScheduler().startUpcomingMeetings();
        Intent open;
        do {
            open = shadowOf(schedule).getNextStartedActivity();
        } while (!ScheduledMeetingsListActivity.class.getName().equals(open.getComponent() == null ? null : open.getComponent().getClassName()));
        RecyclerView rows = app.open(ScheduledMeetingsListActivity.class, open).findViewById(R.id.recycler_view);
        app.await("the scheduled meeting in the list", 30, () -> shows(rows, topic));
    }

    private static boolean shows(RecyclerView rows, String topic) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = rows.getChildAt(i).findViewById(R.id.meeting_topic);
            if (row != null && topic.contentEquals(row.getText())) return true;
        }
        return false;
    }
}
