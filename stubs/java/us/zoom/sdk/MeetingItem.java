// Stand-in for the meeting SDK: a scheduled meeting as the pre-meeting service keeps it.
package us.zoom.sdk;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * The SDK declares MeetingItem as an interface; here it is a class whose instances only this
 * package creates.
 */
public class MeetingItem {
    public enum AudioType { AUDIO_TYPE_VOIP, AUDIO_TYPE_TELEPHONY, AUDIO_TYPE_VOIP_AND_TELEPHONEY }

    long uniqueId;
    long meetingNumber;
    boolean personalMeeting;
    private String topic;
    private long startTime;
    private int durationInMinutes;
    private boolean canJoinBeforeHost;
    private boolean enableWaitingRoom;
    private String password;
    private boolean hostVideoOff;
    private boolean attendeeVideoOff;
    private boolean usePmiAsMeetingID;
    private String timeZoneId;
    private AudioType audioType;
    private int repeatType;

    MeetingItem() {
    }

    /** A copy, so that the service's own record changes only through scheduleMeeting/editMeeting. */
    MeetingItem copy() {
        MeetingItem c = new MeetingItem();
        c.uniqueId = uniqueId;
        c.meetingNumber = meetingNumber;
        c.personalMeeting = personalMeeting;
        c.topic = topic;
        c.startTime = startTime;
        c.durationInMinutes = durationInMinutes;
        c.canJoinBeforeHost = canJoinBeforeHost;
        c.enableWaitingRoom = enableWaitingRoom;
        c.password = password;
        c.hostVideoOff = hostVideoOff;
        c.attendeeVideoOff = attendeeVideoOff;
        c.usePmiAsMeetingID = usePmiAsMeetingID;
        c.timeZoneId = timeZoneId;
        c.audioType = audioType;
        c.repeatType = repeatType;
        return c;
    }

    public long getMeetingUniqueId() { return uniqueId; }
    public long getMeetingNumber() { return meetingNumber; }
    public boolean isPersonalMeeting() { return personalMeeting; }
    public String getMeetingTopic() { return topic; }
    public void setMeetingTopic(String topic) { this.topic = topic; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public int getDurationInMinutes() { return durationInMinutes; }
    public void setDurationInMinutes(int minutes) { this.durationInMinutes = minutes; }
    public boolean getCanJoinBeforeHost() { return canJoinBeforeHost; }
    public void setCanJoinBeforeHost(boolean can) { this.canJoinBeforeHost = can; }
    public boolean isEnableWaitingRoom() { return enableWaitingRoom; }
    public void setEnableWaitingRoom(boolean enable) { this.enableWaitingRoom = enable; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public boolean isHostVideoOff() { return hostVideoOff; }
    public void setHostVideoOff(boolean off) { this.hostVideoOff = off; }
    public boolean isAttendeeVideoOff() { return attendeeVideoOff; }
    public void setAttendeeVideoOff(boolean off) { this.attendeeVideoOff = off; }
    public boolean isUsePmiAsMeetingID() { return usePmiAsMeetingID; }
    public void setUsePmiAsMeetingID(boolean usePmi) { this.usePmiAsMeetingID = usePmi; }
    public String getTimeZoneId() { return timeZoneId; }
    public void setTimeZoneId(String timeZoneId) { this.timeZoneId = timeZoneId; }
    public AudioType getAudioType() { return audioType; }
    public void setAudioType(AudioType audioType) { this.audioType = audioType; }
    public void setRepeatType(int repeatType) { this.repeatType = repeatType; }
    public boolean isRecurringMeeting() { return repeatType != 0; }

    /** The invitation text: topic, start in the meeting's time zone, number, password and a join link carrying them. */
    public String getInvitationEmailContentWithTime() {
        // Text and join link are built here from the item's fields; the SDK returns the invitation
        // that the meeting service generates.
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT);
        if (timeZoneId != null) {
            format.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        }
        StringBuilder text = new StringBuilder("You are invited to a meeting.\n");
        if (topic != null) {
            text.append("Topic: ").append(topic).append('\n');
        }
        text.append("Time: ").append(format.format(new Date(startTime)));
        if (timeZoneId != null) {
            text.append(' ').append(timeZoneId);
        }
        text.append("\n\nJoin: meeting://localhost/j/").append(meetingNumber);
        if (password != null && !password.isEmpty()) {
            text.append("?pwd=").append(password);
        }
        text.append("\n\nMeeting ID: ").append(meetingNumber).append('\n');
        if (password != null && !password.isEmpty()) {
            text.append("Password: ").append(password).append('\n');
        }
        return text.toString();
    }
}
