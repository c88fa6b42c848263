package max;

import android.content.Intent;

import com.cysadex.meeting.frontend.WaitingForParticipantsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.MeetingService;

/**
 * A meeting that this account set up on the server, which it joins and invites others into. An
 * uplift meeting carries on a call, so it is joined with video off and its invite asks the other
 * party to carry the call on. The Meeting callbacks are routed through the hooks below (onAccept,
 * onJoined, onReject, onUpliftFailed, cleanup, and the uplift's invite through inviteUser) so that
 * a subclass can step in.
 */
public class AccountMeeting extends Meeting {

    /** Told when the call this meeting carries on has been moved into it. */
    public interface Callback {
        void onUpliftSucceeded(String meetingId);
    }

    public final MeetingProcessor meetingManager;

    public final boolean isUplift;

    public Callback meetingCallback;

    public AccountMeeting(AppContextWrapper context,
                          MeetingService meetingService,
                          MeetingProcessor meetingProcessor,
                          String meetingId,
                          String displayName,
                          boolean isUplift) {
        // An uplifted call had no video, so the meeting is joined without it.
        super(context, meetingService, meetingProcessor, meetingId, displayName, isUplift, null);
        this.meetingManager = meetingProcessor;
        this.isUplift = isUplift;
    }

    /** Joins the meeting; the speakerphone state is applied once it is joined. */
    public void startJoin(JoinHandler handler) {
        joinWithHandler(result -> {
            if (result == JoinHandler.Result.SUCCESS) {
                applySpeakerphoneState();
            }
            if (handler != null) {
                handler.onResult(result);
            }
        });
    }

    public void joinMeeting() {
        startJoin(null);
    }

    /**
     * Starts the meeting for the invitees to join: the account's own meeting shows the waiting
     * screen, joined by its Start Now or by an invitee's accept, while an uplift meeting is joined
     * once its invitee accepts (onAccept). A meeting started with no invitees is joined at once.
     */
    public void startUplift() {
        if (!isUplift) {
            // INVITED until joined, so that a return to the meeting (clearAll) shows the screen again
            state = MeetingState.INVITED;
            ArrayList<Recipient> invitees;
            synchronized (inviteStates) {
                invitees = new ArrayList<>(inviteStates.keySet());
            }
            if (invitees.isEmpty()) {
                joinMeeting(); // nobody to wait for: the waiting screen takes no empty list
                return;
            }
            context.startActivity(new Intent(context, WaitingForParticipantsActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("meeting id", meetingId)
                    .putParcelableArrayListExtra("meeting invitees", invitees));
        }
    }

    public void applySpeakerphoneState() {
    }

    public JoinMeetingOptions getJoinOptions() {
        return super.buildJoinOptions();
    }

    @Override
    public JoinMeetingOptions buildJoinOptions() {
        return getJoinOptions();
    }

    /** The uplift's invite, which UpliftCall asks for, goes through inviteUser. */
    @Override
    public void startUplift(String imAddress) {
        inviteUser(imAddress);
    }

    /** Invites a user by IM address; an uplift invite asks them to carry the call on. */
    public void inviteUser(String userIdentifier) {
        if (isUplift) {
            super.startUplift(userIdentifier);
        } else {
            inviteAll(new HashMap<String, Object>(), Recipient.Companion.create(null, userIdentifier));
        }
    }

    public void onAccept(String participantIdentity) {
        super.handleAccept(participantIdentity);
    }

    @Override
    public void handleAccept(String from) {
        onAccept(from);
    }

    public void onJoined(String participantIdentity) {
        super.handleJoined(participantIdentity);
    }

    @Override
    public void handleJoined(String from) {
        onJoined(from);
    }

    public void onReject(String participantIdentity) {
        super.handleReject(participantIdentity);
    }

    @Override
    public void handleReject(String from) {
        onReject(from);
    }

    public void onUpliftFailed(ErrorCode reason) {
        endMeeting(reason);
    }

    @Override
    public void handleUpliftFailure(ErrorCode error) {
        onUpliftFailed(error);
    }

    /** Reports the failure to whoever asked for the uplift, and ends the meeting. */
    public void endMeeting(ErrorCode reason) {
        super.handleUpliftFailure(reason);
        destroy();
    }

    /** The host cancels the meeting (the waiting screen's Cancel or its timeout): each invitee still invited is sent a Cancel. */
    @Override
    public void cancel() {
        synchronized (inviteStates) {
            for (Map.Entry<Recipient, InviteState> invite : inviteStates.entrySet()) {
                if (invite.getValue() == InviteState.INVITED || invite.getValue() == InviteState.INVITE_ACKNOWLEDGED) {
                    meetingProcessor.sendHiddenMessage(inviteChats.get(invite.getKey()), meetingId, "Cancel", false, invite.getKey().getPlainNumber(), null);
                }
            }
        }
        super.cancel();
    }

    /** The call that was being moved into the meeting has gone: the invites are cancelled. */
    public void onNativeUpliftCancelled() {
        cancel();
    }

    /** The meeting has ended. */
    public void onTerminate() {
        cleanup();
    }

    public void cleanup() {
        super.destroy();
    }

    @Override
    public void destroy() {
        cleanup();
    }
}
