/*
 * Gives a meeting-service listener a default for each callback shown, which writes the event name
 * and its arguments to one shared logger and does nothing else. Subclasses must supply only the
 * single-argument user audio status callback. The two-argument audio variant logs and then
 * forwards to it, so audio changes reach subclass code by either route. The two-argument video
 * variant only logs and does not forward. User names are passed through the redactor's hash before
 * they are logged.
 */
package max;

import java.util.List;

import us.zoom.sdk.FreeMeetingNeedUpgradeType;
import us.zoom.sdk.InMeetingAudioController;
import us.zoom.sdk.InMeetingChatMessage;
import us.zoom.sdk.InMeetingEventHandler;
import us.zoom.sdk.InMeetingServiceListener;
import kotlin.jvm.internal.Intrinsics;

public abstract class MeetingEventLogger implements InMeetingServiceListener {

    /**
     * Static, so every subclass instance writes through the same logger.
     */
    public static final AppLog2 LOG = new AppLog2(MeetingEventLogger.class);

    @Override
    public void onActiveSpeakerVideoUserChanged(long userId) {
        LOG.info("onActiveSpeakerVideoUserChanged userId:" + userId);
    }

    @Override
    public void onActiveVideoUserChanged(long userId) {
        LOG.info("onActiveVideoUserChanged userId:" + userId);
    }

    @Override
    public void onChatMessageReceived(InMeetingChatMessage meetingChatMessage) {
        LOG.info("onChatMessageReceived");
    }

    @Override
    public void onFreeMeetingNeedToUpgrade(FreeMeetingNeedUpgradeType type, String gifUrl) {
        // Throws at once if a null type or URL arrives, before anything is logged.
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(gifUrl, "gifUrl");
        LOG.info("onFreeMeetingNeedToUpgrade " + type + " " + gifUrl);
    }

    @Override
    public void onFreeMeetingReminder(boolean isHost, boolean canUpgrade, boolean isFirstGift) {
        LOG.info("onFreeMeetingReminder isHost:" + isHost + " canUpgrade:" + canUpgrade + " isFirstGift:" + isFirstGift);
    }

    @Override
    public void onFreeMeetingUpgradeToGiftFreeTrialStart() {
        LOG.info("onFreeMeetingUpgradeToGiftFreeTrialStart");
    }

    @Override
    public void onFreeMeetingUpgradeToGiftFreeTrialStop() {
        LOG.info("onFreeMeetingUpgradeToGiftFreeTrialStop");
    }

    @Override
    public void onFreeMeetingUpgradeToProMeeting() {
        LOG.info("onFreeMeetingUpgradeToProMeeting");
    }

    @Override
    public void onHostAskStartVideo(long userId) {
        LOG.info("onHostAskStartVideo userId:" + userId);
    }

    @Override
    public void onHostAskUnMute(long userId) {
        LOG.info("onHostAskUnMute userId:" + userId);
    }

    @Override
    public void onJoinWebinarNeedUserNameAndEmail(InMeetingEventHandler inMeetingEventHandler) {
        LOG.info("onJoinWebinarNeedUserNameAndEmail");
    }

    @Override
    public void onLowOrRaiseHandStatusChanged(long userId, boolean isRaiseHand) {
        LOG.info("onLowOrRaiseHandStatusChanged userId:" + userId + " isRaiseHand:" + isRaiseHand);
    }

    @Override
    public void onMeetingActiveVideo(long userId) {
        LOG.info("onMeetingActiveVideo userId:" + userId);
    }

    @Override
    public void onMeetingCoHostChanged(long userId) {
        LOG.info("onMeetingCoHostChanged userId:" + userId);
    }

    @Override
    public void onMeetingFail(int i, int i1) {
        // Only the event name is logged; both integer codes are dropped.
        LOG.info("onMeetingFail");
    }

    @Override
    public void onMeetingHostChanged(long userId) {
        LOG.info("onMeetingHostChanged userId:" + userId);
    }

    @Override
    public void onMeetingLeaveComplete(long ret) {
        LOG.info("onMeetingLeaveComplete ret:" + ret);
    }

    @Override
    public void onMeetingNeedColseOtherMeeting(InMeetingEventHandler inMeetingEventHandler) {
        LOG.info("onMeetingNeedColseOtherMeeting");
    }

    @Override
    public void onMeetingNeedPasswordOrDisplayName(boolean needPassword, boolean needDisplayName, InMeetingEventHandler inMeetingEventHandler) {
        // The event handler argument is neither logged nor used, here as in the other
        // handler-taking callbacks.
        LOG.info("onMeetingNeedPasswordOrDisplayName needPassword:" + needPassword + " needDisplayName:" + needDisplayName);
    }

    @Override
    public void onMeetingSecureKeyNotification(byte[] key) {
        LOG.info("onMeetingSecureKeyNotification key:" + key);
    }

    @Override
    public void onMeetingUserJoin(List<Long> userList) {
        // The list's own string form supplies the ids, for example "[12, 34]".
        LOG.info("onMeetingUserJoin userList:" + userList);
    }

    @Override
    public void onMeetingUserLeave(List<Long> userList) {
        LOG.info("onMeetingUserLeave userList:" + userList);
    }

    @Override
    public void onMeetingUserUpdated(long userId) {
        LOG.info("onMeetingUserUpdated userId:" + userId);
    }

    @Override
    public void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError error) {
        LOG.info("onMicrophoneStatusError error:" + error);
    }

    @Override
    public void onMyAudioSourceTypeChanged(int type) {
        LOG.info("onMyAudioSourceTypeChanged type:" + type);
    }

    @Override
    public void onSilentModeChanged(boolean inSilentMode) {
        LOG.info("onSilentModeChanged inSilentMode:" + inSilentMode);
    }

    @Override
    public void onSinkAllowAttendeeChatNotification(int privilege) {
        LOG.info("onSinkAllowAttendeeChatNotification Privilege: " + privilege);
    }

    @Override
    public void onSinkAttendeeChatPriviledgeChanged(int privilege) {
        LOG.info("onSinkAttendeeChatPriviledgeChanged Privilege: " + privilege);
    }

    @Override
    public void onSpotlightVideoChanged(boolean on) {
        LOG.info("onSpotlightVideoChanged on:" + on);
    }

    @Override
    public void onUserAudioStatusChanged(long userID, AudioStatus audioStatus) {
        // A null status throws here, so the forward below is skipped for it.
        Intrinsics.checkNotNullParameter(audioStatus, "audioStatus");
        LOG.info("onUserAudioStatusChanged userId:" + userID + ", audioStatus:" + audioStatus);
        // Logging happens first; then the subclass sees the change through the abstract
        // one-argument callback.
        onUserAudioStatusChanged(userID);
    }

    /**
     * Subclasses receive audio changes here, both directly from the service and through the
     * two-argument variant above.
     */
    @Override
    public abstract void onUserAudioStatusChanged(long userID);

    @Override
    public void onUserAudioTypeChanged(long userId) {
        LOG.info("onUserAudioTypeChanged userId:" + userId);
    }

    @Override
    public void onUserNameChanged(long userId, String name) {
        // The log records the redactor's hash of the name, not the name as passed in.
        LOG.info("onUserNameChanged userId:" + userId + " name:" + PiiRedactor.instance.hash(name));
    }

    @Override
    public void onUserNetworkQualityChanged(long userId) {
        LOG.info("onUserNetworkQualityChanged userId" + userId);
    }

    @Override
    public void onUserVideoStatusChanged(long userId, VideoStatus videoStatus) {
        Intrinsics.checkNotNullParameter(videoStatus, "videoStatus");
        // Unlike the audio variant, nothing is forwarded to the one-argument video callback, which
        // only logs.
        LOG.info("onUserVideoStatusChanged userId:" + userId + ", videoStatus:" + videoStatus);
    }

    @Override
    public void onUserVideoStatusChanged(long userId) {
        LOG.info("onUserVideoStatusChanged userId:" + userId);
    }

    @Override
    public void onWebinarNeedRegister() {
        LOG.info("onWebinarNeedRegister");
    }
}
