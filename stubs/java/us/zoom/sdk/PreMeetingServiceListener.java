// Stand-in for the meeting SDK: results of the pre-meeting service's calls (result 0 is success).
package us.zoom.sdk;

import java.util.List;

public interface PreMeetingServiceListener {
    void onListMeeting(int result, List<Long> meetingList);

    void onScheduleMeeting(int result, long meetingUniqueId);

    void onUpdateMeeting(int result, long meetingUniqueId);

    void onDeleteMeeting(int result);

    void onGetInviteEmailContent(int result, long meetingUniqueId, String content);
}
