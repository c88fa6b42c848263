// Stand-in for the meeting SDK: looks up the signed-in user's scheduled meetings by number.
package com.belrozo.videobox.ptapp;

import us.zoom.sdk.MeetingItem;
import us.zoom.sdk.PreMeetingService;

public final class MeetingHelper {
    private final PreMeetingService meetings;

    MeetingHelper(PreMeetingService meetings) {
        this.meetings = meetings;
    }

    public MeetingInfoProtos.MeetingInfoProto getMeetingItemByNumber(long meetingNumber) {
        MeetingItem item = meetings.getMeetingItemByNumber(meetingNumber);
        return item == null ? null : new MeetingInfoProtos.MeetingInfoProto(item);
    }
}
