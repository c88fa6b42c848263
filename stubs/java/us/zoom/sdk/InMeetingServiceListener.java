// Stand-in for the meeting SDK: in-meeting events; the app's listeners implement these.
package us.zoom.sdk;

import java.util.List;

public interface InMeetingServiceListener {
    enum AudioStatus { AUDIO_MUTED, AUDIO_UNMUTED }

    enum VideoStatus { VIDEO_ON, VIDEO_OFF }

    void onActiveSpeakerVideoUserChanged(long userId);

    void onActiveVideoUserChanged(long userId);

    void onChatMessageReceived(InMeetingChatMessage message);

    void onClosedCaptionReceived(String message);

    void onFreeMeetingNeedToUpgrade(FreeMeetingNeedUpgradeType type, String gifUrl);

    void onFreeMeetingReminder(boolean isHost, boolean canUpgrade, boolean isFirstGift);

    void onFreeMeetingUpgradeToGiftFreeTrialStart();

    void onFreeMeetingUpgradeToGiftFreeTrialStop();

    void onFreeMeetingUpgradeToProMeeting();

    void onHostAskStartVideo(long userId);

    void onHostAskUnMute(long userId);

    void onJoinWebinarNeedUserNameAndEmail(InMeetingEventHandler handler);

    void onLowOrRaiseHandStatusChanged(long userId, boolean isRaiseHand);

    void onMeetingActiveVideo(long userId);

    void onMeetingCoHostChanged(long userId);

    void onMeetingFail(int errorCode, int internalErrorCode);

    void onMeetingHostChanged(long userId);

    void onMeetingLeaveComplete(long ret);

    void onMeetingNeedColseOtherMeeting(InMeetingEventHandler handler);

    void onMeetingNeedPasswordOrDisplayName(boolean needPassword, boolean needDisplayName, InMeetingEventHandler handler);

    void onMeetingSecureKeyNotification(byte[] key);

    void onMeetingUserJoin(List<Long> userList);

    void onMeetingUserLeave(List<Long> userList);

    void onMeetingUserUpdated(long userId);

    void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError error);

    void onMyAudioSourceTypeChanged(int type);

    void onSilentModeChanged(boolean inSilentMode);

    void onSinkAllowAttendeeChatNotification(int privilege);

    void onSinkAttendeeChatPriviledgeChanged(int privilege);

    void onSpotlightVideoChanged(boolean on);

    void onUserAudioStatusChanged(long userId, AudioStatus audioStatus);

    void onUserAudioStatusChanged(long userId);

    void onUserAudioTypeChanged(long userId);

    void onUserNameChanged(long userId, String name);

    void onUserNetworkQualityChanged(long userId);

    void onUserVideoStatusChanged(long userId, VideoStatus videoStatus);

    void onUserVideoStatusChanged(long userId);

    void onWebinarNeedRegister();
}
