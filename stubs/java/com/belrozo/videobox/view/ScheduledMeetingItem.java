// Stand-in for the meeting SDK: a scheduled meeting as its lists show it.
package com.belrozo.videobox.view;

import us.zoom.sdk.MeetingItem;

public final class ScheduledMeetingItem {
    private final MeetingItem item;

    public ScheduledMeetingItem(MeetingItem item) {
        this.item = item;
    }

    public long getMeetingNo() { return item.getMeetingNumber(); }
    public boolean isRecurring() { return item.isRecurringMeeting(); }
    public boolean isHostVideoOff() { return item.isHostVideoOff(); }
    public boolean isAttendeeVideoOff() { return item.isAttendeeVideoOff(); }
    public boolean getCanJoinBeforeHost() { return item.getCanJoinBeforeHost(); }
    public boolean isUsePmiAsMeetingID() { return item.isUsePmiAsMeetingID(); }
    public long getStartTime() { return item.getStartTime(); }
    public long getDuration() { return item.getDurationInMinutes(); }
    public String getTimeZoneId() { return item.getTimeZoneId(); }
}
