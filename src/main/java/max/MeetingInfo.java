package max;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import us.zoom.sdk.MeetingItem;

/**
 * Parcelable data container for a meeting.
 */
public final class MeetingInfo implements MeetingData {
    /**
     * Immutable meeting record built either from explicit values or from an SDK MeetingItem, and
     * written to and read from a Parcel. The MeetingItem constructor derives the end time from
     * start plus duration, pulls the URL password out of the invitation text, and maps the SDK
     * audio type onto AudioOption. writeToParcel and CREATOR must handle the sixteen fields in the
     * same order with the same encodings.
     */
    public static final AppLog2 LOG = new AppLog2(MeetingInfo.class);

    public final String meetingNumber;
    public final long startTime;
    public final long endTime;
    public final AudioOption audioOption;
    public final String password;
    /**
     * Value of the pwd= parameter in the invitation text; null when the meeting's password is null
     * or empty or when no such parameter is found.
     */
    public final String urlPassword;
    public final boolean hostVideoOff;
    public final boolean attendeeVideoOff;
    public final boolean usePmiAsMeetingId;
    public final boolean canJoinBeforeHost;
    public final boolean enableWaitingRoom;
    public final boolean recurring;
    public final String uniqueMeetingId;
    /**
     * True whenever the SDK password is non-null, including an empty string.
     */
    public final boolean hasPassword;
    public final String topic;

    public final String timeZoneId;

    /**
     * Field-by-field constructor, also used by CREATOR; its argument order is the order in which
     * the parcel is read.
     */
    public MeetingInfo(
            String meetingNumber,
            String uniqueMeetingId,
            String topic,
            long startTime,
            long endTime,
            boolean canJoinBeforeHost,
            boolean enableWaitingRoom,
            String password,
            String urlPassword,
            boolean hasPassword,
            boolean hostVideoOff,
            boolean attendeeVideoOff,
            String timeZoneId,
            AudioOption audioOption,
            boolean recurring,
            boolean usePmiAsMeetingId
    ) {
        this.meetingNumber      = meetingNumber;
        this.uniqueMeetingId    = uniqueMeetingId;
        this.topic              = topic;
        this.startTime          = startTime;
        this.endTime            = endTime;
        this.canJoinBeforeHost  = canJoinBeforeHost;
        this.enableWaitingRoom  = enableWaitingRoom;
        this.password           = password;
        this.urlPassword        = urlPassword;
        this.hasPassword        = hasPassword;
        this.hostVideoOff       = hostVideoOff;
        this.attendeeVideoOff   = attendeeVideoOff;
        this.timeZoneId         = timeZoneId;
        this.audioOption        = audioOption;
        this.recurring          = recurring;
        this.usePmiAsMeetingId  = usePmiAsMeetingId;
    }

    public MeetingInfo(MeetingItem meetingItem) {
        String meetingNumber    = String.valueOf(meetingItem.getMeetingNumber());
        String uniqueMeetingId  = String.valueOf(meetingItem.getMeetingUniqueId());
        String topic            = meetingItem.getMeetingTopic();
        long startTime          = meetingItem.getStartTime();
        // Duration is in minutes and is scaled by 60000 to milliseconds; e.g. a 45-minute meeting
        // starting at 1,000,000 ms ends at 1,000,000 + 2,700,000 = 3,700,000 ms.
        long endTime            = meetingItem.getStartTime() + (meetingItem.getDurationInMinutes() * 60000L);
        boolean canJoinBeforeHost = meetingItem.getCanJoinBeforeHost();
        boolean enableWaitingRoom = meetingItem.isEnableWaitingRoom();
        String password         = meetingItem.getPassword();
        String emailBody        = meetingItem.getInvitationEmailContentWithTime();
        String currentPassword  = meetingItem.getPassword();
        String urlPassword      = null;
        
        // Parsing runs only for a non-empty password; otherwise urlPassword stays null.
        if (currentPassword != null && currentPassword.length() != 0) {
            // Take the value of the pwd= parameter from the invitation text.
            Pattern pattern = Pattern.compile("(?<=pwd=)\\S*");
            // The lookbehind keeps "pwd=" out of the match and \S* stops at the first whitespace;
            // e.g. "...join?pwd=abc123 Meeting" yields "abc123".
            Matcher matcher = pattern.matcher(emailBody);
            // find(0) resets the matcher and takes only the first occurrence.
            if (matcher.find(0)) {
                urlPassword = matcher.group();
            }
            // A parameter with nothing after it gives an empty string, which also triggers the
            // warning.
            if (urlPassword == null || urlPassword.length() == 0)
                LOG.warn("No password URL parameter, despite meeting having a password");
        }

        boolean hasPassword     = meetingItem.getPassword() != null;
        boolean hostVideoOff    = meetingItem.isHostVideoOff();
        boolean attendeeVideoOff= meetingItem.isAttendeeVideoOff();
        String timeZoneId       = meetingItem.getTimeZoneId();
        // VOIP_ONLY stays when the SDK reports no audio type or one not listed in the switch.
        AudioOption audioOption = AudioOption.VOIP_ONLY;

        MeetingItem.AudioType audioType = meetingItem.getAudioType();
        if (audioType != null) {
            switch (audioType) {
            case AUDIO_TYPE_VOIP:
                audioOption = AudioOption.VOIP_ONLY;
                break;
            case AUDIO_TYPE_TELEPHONY:
                audioOption = AudioOption.TELEPHONE_ONLY;
                break;
            case AUDIO_TYPE_VOIP_AND_TELEPHONEY:
                audioOption = AudioOption.BOTH;
                break;
            }
        }
      
        this.meetingNumber      = meetingNumber;
        this.uniqueMeetingId    = uniqueMeetingId;
        this.topic              = topic;
        this.startTime          = startTime;
        this.endTime            = endTime;
        this.canJoinBeforeHost  = canJoinBeforeHost;
        this.enableWaitingRoom  = enableWaitingRoom;
        this.password           = password;
        this.urlPassword        = urlPassword;
        this.hasPassword        = hasPassword;
        this.hostVideoOff       = hostVideoOff;
        this.attendeeVideoOff   = attendeeVideoOff;
        this.timeZoneId         = timeZoneId;
        this.audioOption        = audioOption;
        this.recurring          = meetingItem.isRecurringMeeting();
        this.usePmiAsMeetingId  = meetingItem.isUsePmiAsMeetingID();
    }

    @Override public boolean canJoinBeforeHost() {
        return canJoinBeforeHost;
    }

    @Override public boolean isUsePmiAsMeetingId() {
        return usePmiAsMeetingId;
    }

    @Override public String getUrlPassword() {
        return urlPassword;
    }

    @Override public boolean isWaitingRoomEnabled() {
        return enableWaitingRoom;
    }

    @Override public long getEndTime() {
        return endTime;
    }

    /**
     * Returns the meeting number, while getOriginalMeetingNumber returns the unique id.
     */
    @Override public String getId() {
        return meetingNumber;
    }

    @Override public String getOriginalMeetingNumber() {
        return uniqueMeetingId;
    }

    @Override public String getPassword() {
        return password;
    }

    @Override public long getStartTime() {
        return startTime;
    }

    @Override public String getTimeZoneId() {
        return timeZoneId;
    }

    @Override public String getTopic() {
        return topic;
    }

    @Override public boolean isHostVideoOff() {
        return hostVideoOff;
    }

    @Override public AudioOption getAudioOption() {
        return audioOption;
    }

    @Override public boolean hasPassword() {
        return hasPassword;
    }

    @Override public boolean isAttendeeVideoOff() {
        return attendeeVideoOff;
    }

    @Override public boolean isRecurring() {
        return recurring;
    }

    /**
     * No file descriptors are written, so the contents mask is 0.
     */
    @Override public int describeContents() {
        return 0;
    }

    /**
     * Booleans go out as one byte, 1 or 0, and audioOption as its enum constant name, so
     * audioOption must be non-null when this runs.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(meetingNumber);
        dest.writeString(uniqueMeetingId);
        dest.writeString(topic);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeByte((byte) (canJoinBeforeHost ? 1 : 0));
        dest.writeByte((byte) (enableWaitingRoom ? 1 : 0));
        dest.writeString(password);
        dest.writeString(urlPassword);
        dest.writeByte((byte) (hasPassword ? 1 : 0));
        dest.writeByte((byte) (hostVideoOff ? 1 : 0));
        dest.writeByte((byte) (attendeeVideoOff ? 1 : 0));
        dest.writeString(timeZoneId);
        // CREATOR turns this name back with AudioOption.valueOf, so the name written here must
        // still be an AudioOption constant when the parcel is read.
        dest.writeString(audioOption.name());
        dest.writeByte((byte) (recurring ? 1 : 0));
        dest.writeByte((byte) (usePmiAsMeetingId ? 1 : 0));
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them and passes them straight to the
     * field-by-field constructor; any byte other than 1 reads as false.
     */
    public static final Parcelable.Creator<MeetingInfo> CREATOR = new Parcelable.Creator<MeetingInfo>() {
        @Override public MeetingInfo createFromParcel(Parcel source) {
            return new MeetingInfo(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readLong(),
                    source.readLong(),
                    source.readByte() == 1,
                    source.readByte() == 1,
                    source.readString(),
                    source.readString(),
                    source.readByte() == 1,
                    source.readByte() == 1,
                    source.readByte() == 1,
                    source.readString(),
                    AudioOption.valueOf(source.readString()),
                    source.readByte() == 1,
                    source.readByte() == 1
            );
        }

        // Used by the Parcelable framework to allocate arrays of this type; the elements start
        // null.
        @Override public MeetingInfo[] newArray(int size) {
            return new MeetingInfo[size];
        }
    };
}
