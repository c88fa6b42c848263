// Stand-in for the meeting SDK: told each meeting status change, with the SDK's and the internal error code.
package us.zoom.sdk;

public interface MeetingServiceListener {
    void onMeetingStatusChanged(MeetingStatus newStatus, int errValue1, int errValue2);
}
