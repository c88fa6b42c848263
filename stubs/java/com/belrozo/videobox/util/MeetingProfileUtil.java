// Stand-in for the meeting SDK: the signed-in user's role in a meeting.
package com.belrozo.videobox.util;

import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.ptapp.PTUserProfile;
import com.belrozo.videobox.view.ScheduledMeetingItem;

public final class MeetingProfileUtil {
    /** Roles: nobody signed in, host, attendee. */
    public static final int ROLE_NONE = 0;
    public static final int ROLE_HOST = 1;
    public static final int ROLE_ATTENDEE = 2;

    private MeetingProfileUtil() {
    }

    public static int getUserRole(PTUserProfile profile, ScheduledMeetingItem item) {
        return role(profile, item.getMeetingNo());
    }

    public static int getUserRole(PTUserProfile profile, MeetingInfoProtos.MeetingInfoProto item) {
        return role(profile, item.getMeetingNumber());
    }

    private static int role(PTUserProfile profile, long meetingNumber) {
        if (profile == null) {
            return ROLE_NONE;
        }
        return profile.isHostOf(meetingNumber) ? ROLE_HOST : ROLE_ATTENDEE;
    }
}
