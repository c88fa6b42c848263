// Stand-in for the meeting SDK: mute state of the signed-in user's audio in the current meeting.
package us.zoom.sdk;

public class InMeetingAudioController {
    public enum MobileRTCMicrophoneError { }

    private final InMeetingService service;
    private boolean muted;

    InMeetingAudioController(InMeetingService service) {
        this.service = service;
    }

    public boolean isMyAudioMuted() {
        return muted;
    }

    /**
     * Only a flag changes here, unlike the SDK, which also mutes the meeting microphone.
     */
    public MobileRTCSDKError muteMyAudio(boolean mute) {
        long me = service.getMyUserId();
        if (me == 0 || service.getMyAudioType() == InMeetingService.AUDIO_NONE) {
            return MobileRTCSDKError.SDKERR_WRONG_USAGE;
        }
        muted = mute;
        InMeetingServiceListener.AudioStatus status = mute
                ? InMeetingServiceListener.AudioStatus.AUDIO_MUTED
                : InMeetingServiceListener.AudioStatus.AUDIO_UNMUTED;
        service.post(l -> l.onUserAudioStatusChanged(me, status));
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    void reset() {
        muted = false;
    }
}
