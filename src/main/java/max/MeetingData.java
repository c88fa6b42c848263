package max;

import android.os.Parcelable;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

/**
 * A scheduled meeting as the schedule, edit and list screens see it; it travels between them as a
 * Parcelable.
 */
public interface MeetingData extends Parcelable {

    /**
     * How participants may join the meeting's audio. The schedule screen lists the labels in
     * ordinal order and stores the chosen ordinal.
     */
    enum AudioOption {
        VOIP_ONLY(R.string.meeting_audio_option_voip_only),
        TELEPHONE_ONLY(R.string.meeting_audio_option_telephone_only),
        BOTH(R.string.meeting_audio_option_both);

        public final int labelResId;

        AudioOption(int labelResId) {
            this.labelResId = labelResId;
        }
    }

    String getId();

    String getOriginalMeetingNumber();

    String getTopic();

    long getStartTime();

    long getEndTime();

    String getTimeZoneId();

    String getPassword();

    String getUrlPassword();

    boolean hasPassword();

    boolean canJoinBeforeHost();

    boolean isWaitingRoomEnabled();

    boolean isHostVideoOff();

    boolean isAttendeeVideoOff();

    boolean isUsePmiAsMeetingId();

    boolean isRecurring();

    AudioOption getAudioOption();
}
