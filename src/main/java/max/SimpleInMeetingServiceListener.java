/*
 * An adapter for the meeting SDK's InMeetingServiceListener: each callback below has an empty
 * body, so a subclass can be registered as a full listener while overriding only what it needs,
 * and the events it leaves alone are dropped without effect.
 */
package max;

import java.util.List;

import us.zoom.sdk.FreeMeetingNeedUpgradeType;
import us.zoom.sdk.InMeetingAudioController;
import us.zoom.sdk.InMeetingChatMessage;
import us.zoom.sdk.InMeetingEventHandler;
import us.zoom.sdk.InMeetingServiceListener;

/**
 * An in-meeting listener that ignores every event; a subclass overrides only the events it
 * handles.
 */
public abstract class SimpleInMeetingServiceListener implements InMeetingServiceListener {
    @Override
    public void onActiveSpeakerVideoUserChanged(long userId) {
    }

    @Override
    public void onActiveVideoUserChanged(long userId) {
    }

    @Override
    public void onChatMessageReceived(InMeetingChatMessage message) {
    }

    @Override
    public void onClosedCaptionReceived(String message) {
    }

    @Override
    public void onFreeMeetingNeedToUpgrade(FreeMeetingNeedUpgradeType type, String gifUrl) {
    }

    @Override
    public void onFreeMeetingReminder(boolean isHost, boolean canUpgrade, boolean isFirstGift) {
    }

    @Override
    public void onFreeMeetingUpgradeToGiftFreeTrialStart() {
    }

    @Override
    public void onFreeMeetingUpgradeToGiftFreeTrialStop() {
    }

    @Override
    public void onFreeMeetingUpgradeToProMeeting() {
    }

    @Override
    public void onHostAskStartVideo(long userId) {
    }

    @Override
    public void onHostAskUnMute(long userId) {
    }

    @Override
    public void onJoinWebinarNeedUserNameAndEmail(InMeetingEventHandler handler) {
    }

    @Override
    public void onLowOrRaiseHandStatusChanged(long userId, boolean isRaiseHand) {
    }

    @Override
    public void onMeetingActiveVideo(long userId) {
    }

    @Override
    public void onMeetingCoHostChanged(long userId) {
    }

    /**
     * A subclass that must react to a failed meeting has to override this; here both error codes
     * are dropped.
     */
    @Override
    public void onMeetingFail(int errorCode, int internalErrorCode) {
    }

    @Override
    public void onMeetingHostChanged(long userId) {
    }

    @Override
    public void onMeetingLeaveComplete(long ret) {
    }

    /**
     * The handler is neither used nor kept here, so only an override can answer this prompt
     * through it.
     */
    @Override
    public void onMeetingNeedColseOtherMeeting(InMeetingEventHandler handler) {
    }

    /**
     * As with the other handler callbacks, the handler is ignored unless a subclass overrides
     * this.
     */
    @Override
    public void onMeetingNeedPasswordOrDisplayName(boolean needPassword, boolean needDisplayName, InMeetingEventHandler handler) {
    }

    /**
     * The key array is not read or kept here.
     */
    @Override
    public void onMeetingSecureKeyNotification(byte[] key) {
    }

    /**
     * The joined ids are ignored; a subclass that counts participants needs this and
     * onMeetingUserLeave both overridden.
     */
    @Override
    public void onMeetingUserJoin(List<Long> userList) {
    }

    @Override
    public void onMeetingUserLeave(List<Long> userList) {
    }

    @Override
    public void onMeetingUserUpdated(long userId) {
    }

    @Override
    public void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError error) {
    }

    @Override
    public void onMyAudioSourceTypeChanged(int type) {
    }

    @Override
    public void onSilentModeChanged(boolean inSilentMode) {
    }

    @Override
    public void onSinkAllowAttendeeChatNotification(int privilege) {
    }

    @Override
    public void onSinkAttendeeChatPriviledgeChanged(int privilege) {
    }

    @Override
    public void onSpotlightVideoChanged(boolean on) {
    }

    /**
     * This overload and the userId-only one below are separate methods; overriding one leaves the
     * other empty.
     */
    @Override
    public void onUserAudioStatusChanged(long userId, AudioStatus audioStatus) {
    }

    @Override
    public void onUserAudioStatusChanged(long userId) {
    }

    @Override
    public void onUserAudioTypeChanged(long userId) {
    }

    @Override
    public void onUserNameChanged(long userId, String name) {
    }

    @Override
    public void onUserNetworkQualityChanged(long userId) {
    }

    /**
     * As with audio, both video status overloads must be overridden for a subclass to hear either
     * form.
     */
    @Override
    public void onUserVideoStatusChanged(long userId, VideoStatus videoStatus) {
    }

    @Override
    public void onUserVideoStatusChanged(long userId) {
    }

    /**
     * The webinar registration event is dropped unless a subclass overrides this.
     */
    @Override
    public void onWebinarNeedRegister() {
    }
}
