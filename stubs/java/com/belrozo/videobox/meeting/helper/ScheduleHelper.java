// Stand-in for the meeting SDK: the scheduled meeting now in progress.
package com.belrozo.videobox.meeting.helper;

import com.belrozo.videobox.view.ScheduledMeetingItem;

import us.zoom.sdk.MeetingItem;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.PreMeetingService;
import us.zoom.sdk.ZoomSDK;

public final class ScheduleHelper {
    private ScheduleHelper() {
    }

    /** Whether attendees can start the meeting alone: join-before-host on the host's personal meeting ID. */
    public static boolean computeFlag(boolean canJoinBeforeHost, boolean usePmiAsMeetingId) {
        return canJoinBeforeHost && usePmiAsMeetingId;
    }

    /** The signed-in user's scheduled meeting being attended, null otherwise. */
    public static ScheduledMeetingItem getCurrentScheduledMeeting() {
        ZoomSDK sdk = ZoomSDK.getInstance();
        MeetingService service = sdk.getMeetingService();
        PreMeetingService meetings = sdk.getPreMeetingService();
        if (service == null || meetings == null || service.getCurrentRtcMeetingNumber() == 0) {
            return null;
        }
        MeetingItem item = meetings.getMeetingItemByNumber(service.getCurrentRtcMeetingNumber());
        return item == null ? null : new ScheduledMeetingItem(item);
    }
}
