// Stand-in for the meeting SDK: the signed-in user, who hosts the meetings of their pre-meeting service.
package com.belrozo.videobox.ptapp;

import us.zoom.sdk.PreMeetingService;

public final class PTUserProfile {
    private final PreMeetingService meetings;

    PTUserProfile(PreMeetingService meetings) {
        this.meetings = meetings;
    }

    public boolean isHostOf(long meetingNumber) {
        return meetings.getMeetingItemByNumber(meetingNumber) != null;
    }
}
