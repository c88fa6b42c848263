// Stand-in for the meeting SDK: meeting records as its meeting helper hands them out.
package com.belrozo.videobox.ptapp;

import us.zoom.sdk.MeetingItem;

public final class MeetingInfoProtos {
    private MeetingInfoProtos() {
    }

    public static final class MeetingInfoProto {
        public enum MeetingType { SCHEDULE, REPEAT }

        private final MeetingItem item;

        MeetingInfoProto(MeetingItem item) {
            this.item = item;
        }

        public MeetingType getType() {
            return item.isRecurringMeeting() ? MeetingType.REPEAT : MeetingType.SCHEDULE;
        }

        public long getMeetingNumber() { return item.getMeetingNumber(); }
        public boolean getHostVideoOff() { return item.isHostVideoOff(); }
        public boolean getAttendeeVideoOff() { return item.isAttendeeVideoOff(); }
        public boolean getCanJoinBeforeHost() { return item.getCanJoinBeforeHost(); }
        public boolean getUsePmiAsMeetingID() { return item.isUsePmiAsMeetingID(); }
        public long getStartTime() { return item.getStartTime(); }
        public long getDuration() { return item.getDurationInMinutes(); }
        public String getTimeZoneId() { return item.getTimeZoneId(); }
    }
}
