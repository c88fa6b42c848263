/*
 * Models one video meeting from the app's side: inviting IM contacts over chat, tracking each
 * invitee's reply, joining through the Zoom SDK's MeetingService, and tearing down. inviteAll
 * opens a group or one-to-one chat per recipient. It records each expanded member as INVITED in
 * inviteStates, with its sender in inviteChats, sends a hidden Invite message through
 * MeetingProcessor and arms a 30-second timeout. Incoming ACK, ACCEPT, REJECT and JOINED messages
 * move entries through InviteState. An accept leads to joinWithHandler, which ensures a login and
 * then calls joinMeeting. Once the meeting is JOINED and every invitee has joined, calls are hung
 * up and a broadcast goes out. cancel, reject, a failed join and onDisconnected all end in
 * destroy, which detaches listeners and removes the meeting from MeetingProcessor.meetings.
 */
package max;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.engine.AppService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingSettingsHelper;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import org.koin.core.component.KoinScopeComponent;
import kotlin.LazyKt;
import org.koin.core.Koin;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;
import kotlin.LazyThreadSafetyMode;

public class Meeting implements KoinComponent {
    // Logger for this class
    public static final AppLog2 LOG = new AppLog2(Meeting.class);

    /**
     * Sends the hidden Invite and HostJoined messages and performs the login before a join; it is
     * told to refresh or broadcast meeting state after cancel, reject or a failed join.
     */
    public final MeetingProcessor meetingProcessor;

    // Recipient of the call uplift request. Will be null if this meeting
    // didn't originate from a call uplift.
    public Recipient upliftInvitee;

    public DialOut dialOut;

    /**
     * Set by joinMeeting and registered with meetingService; destroy removes it only when
     * non-null, so a meeting that never tried to join has nothing to remove.
     */
    public MeetingServiceListener meetingListener;

    public int unusedCount;

    /**
     * Starts UNKNOWN; cancel and reject assign CANCELLED and REJECTED here, and other values
     * arrive through setState. joinWithHandler skips the join when JOINED, and endIfAllJoined acts
     * only in JOINED.
     */
    public MeetingState state;

    /**
     * Told of success when the uplift invitee accepts, and of failure in handleUpliftFailure,
     * which clears it so a failure is reported at most once per assignment.
     */
    public DialOutHandler upliftCallback;
    /**
     * The call being uplifted, if any; its video state decides no_video in buildJoinOptions, and a
     * failed uplift clears its upliftedToMeeting flag.
     */
    public Call trackedCall;

    // The ID of the meeting to join - can be meeting id or personal link id
    public final String meetingId;
    // The display name for this user
    public final String displayName;
    /**
     * Gates the HostJoined message in notifyHostJoined and, when there is no tracked call, is
     * copied into the no_video join option.
     */
    public final boolean autoVideo;
    // The password to join the meeting
    public final String password;
    // The context wrapper for this app
    public final AppContextWrapper context;
    // Zoom SDK Meeting Service
    public final MeetingService meetingService;
    // Connection used to probe the app service
    public final AppServiceConnection.MeetingRating serviceConnection;

    public enum MeetingState {
        UNKNOWN, INVITED, CANCELLED, JOINED, REJECTED, ENDED
    }

    /**
     * Per-invitee progress: INVITED when the invite is sent, INVITE_ACKNOWLEDGED on an ACK (only
     * from INVITED), then ACCEPTED, REJECTED or JOINED as replies arrive.
     */
    public enum InviteState {
        INVITED, INVITE_ACKNOWLEDGED, ACCEPTED, REJECTED, CANCELLED, JOINED
    }

    /** Runs the invite timeout; an invitation shown from IM gets one on the thread that took it. */
    public Handler handler;

    public final Resources resources;

    /**
     * One shared Runnable, so inviteAll can remove the pending run before posting again; each
     * batch of invites restarts the window instead of stacking timeouts.
     */
    public final InviteTimeoutTask inviteTimeout;

    public final ActionDispatcher toastPresenter;

    /**
     * Resolves NativeTelephony through Koin on first use; the SYNCHRONIZED mode runs the
     * initializer at most once even under concurrent first calls. registerChatListener and destroy
     * both go through it.
     */
    public final Lazy chatLazy = LazyKt.lazy(
            LazyThreadSafetyMode.SYNCHRONIZED,
            new ChatManagerInitializer(this, null, null));

    /**
     * The same instance is registered in registerChatListener and unregistered in destroy, so
     * replacing it in between would leave the unregister pointing at a different listener.
     */
    public NativeTelephony.CallStateListener callStateListener;

    /**
     * Keyed by expanded Recipient, so a group gets one entry per member, not one for the group.
     * inviteAll, handleAck, handleReject and notifyHostJoined hold this map's monitor while using
     * it, and that lock also covers inviteChats.
     */
    public final Map<Recipient, InviteState> inviteStates;

    /**
     * Maps each expanded member to the sender its invite went out on; inviteAll writes both maps
     * together, which is what the not-null check in notifyHostJoined relies on.
     */
    public final Map<Recipient, MessageSender> inviteChats;

    /**
     * Only context, meetingService, meetingProcessor and meetingId are checked for null;
     * displayName and password may be null and are passed on as they are.
     */
    public Meeting(AppContextWrapper context,
                   MeetingService meetingService,
                   MeetingProcessor meetingProcessor,
                   String meetingId,
                   String displayName,
                   boolean autoVideo,
                   String password) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(meetingService, "meetingService");
        Intrinsics.checkNotNullParameter(meetingProcessor, "meetingProcessor");
        Intrinsics.checkNotNullParameter(meetingId, "id");
        this.context = context;
        this.meetingService = meetingService;
        this.meetingProcessor = meetingProcessor;
        this.meetingId = meetingId;
        this.displayName = displayName;
        this.autoVideo = autoVideo;
        this.password = password;
        this.inviteTimeout = new InviteTimeoutTask();
        this.toastPresenter = new ActionDispatcher(context);

        this.resources = context.getResources();
        // Main-looper Handler by default, so the invite timeout runs on the main thread; the field
        // is public and non-final, so another Handler can be assigned before inviteAll posts to
        // it.
        this.handler = new Handler(context.getMainLooper());
        this.state = MeetingState.UNKNOWN;
        this.callStateListener = new MeetingCallStateListener(this);
        this.inviteStates = new HashMap<>();
        this.inviteChats = new HashMap<>();
        this.serviceConnection = new AppServiceConnection.MeetingRating();
        // The meeting ID is logged only in hashed form through PiiRedactor.
        MessageLogger3.log("Create Meeting object for id ", PiiRedactor.INSTANCE.hash(meetingId), LOG);
    }

    // Creates a meeting without a password
    public Meeting(AppContextWrapper context,
                   MeetingService meetingService,
                   MeetingProcessor meetingProcessor,
                   String meetingId,
                   String displayName,
                   boolean autoVideo,
                   String password,
                   int defaultsMask) {
        this(context, meetingService, meetingProcessor, meetingId, displayName, autoVideo, null);
    }

    @Override
    public Koin getKoin() {
        // Default Koin lookup, used for root-scope resolution wherever this object is not a
        // KoinScopeComponent.
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    /**
     * Unlike cancel and reject, this tears down without changing state, broadcasting or refreshing
     * the processor.
     */
    public void onDisconnected() {
        LOG.info("Meeting: " + this + " disconnected");
        destroy();
    }

    public void onReady() {
    }

    /**
     * Starts a call uplift. It remembers the contact as upliftInvitee so that later ACCEPT, REJECT
     * and the invite timeout can be matched to it, then invites it with AutoAccept and CallUplift
     * set in the extra data.
     */
    public void startUplift(String imAddress) {
        Intrinsics.checkNotNullParameter(imAddress, "imAddress");
        MessageLogger3.log("Meeting uplift attempt - invite IM contact: ",
                           PiiRedactor.INSTANCE.hash(imAddress),
                           LOG);
        upliftInvitee = Recipient.Companion.create(null, imAddress);

        Map<String, Object> uplift = new HashMap<String, Object>();
        uplift.put("AutoAccept", true);
        uplift.put("CallUplift", true);

        inviteAll(uplift, upliftInvitee);
    }

    /**
     * For each recipient, a sender is chosen: a group JID reuses the existing MultiUserChat from
     * the group chat manager, and any other address is parsed as a bare JID and opened as a
     * one-to-one chat. A recipient with no sender is logged and skipped, and the remaining
     * recipients are still invited. extraData travels unchanged with every Invite message.
     */
    public final void inviteAll(Map extraData,
                                Recipient... recipients) {
        for (Recipient recipient : recipients) {
            // A null entry in the varargs array throws here, which stops the remaining recipients
            // and skips re-arming the timeout.
            Intrinsics.checkNotNullParameter(recipient, "invitee");
            String plainNumberOld = recipient.getPlainNumber();
            ImConnectionManager chatManager = this.context.getVideoManager();
            // Throws when the IM connection manager is absent, before anything is sent for this
            // recipient.
            Intrinsics.checkNotNull(chatManager);
            MessageSender messageSenderOrNull = null;
            if (GroupChatRepository.isGroupChatJid(plainNumberOld)) {
                // Only looks up an existing group chat; when none exists the recipient falls
                // through to the No chat found error, and no room is created.
                MultiUserChat multiUserChat = chatManager.groupChatManager.getMultiUserChat(plainNumberOld);
                if (multiUserChat != null) {
                    messageSenderOrNull = new MessageSender.MucMessenger(multiUserChat);
                }
            } else {
                EntityBareJid jid = null;
                try {
                    // Lets the checked exception of the JID parser be caught
                    if (false) {
                        throw (XmppStringprepException) null;
                    }
                    // An unparsable address is swallowed by the empty catch and leaves jid null,
                    // which ends in the No chat found error below.
                    jid = JidCreate.entityBareFrom(plainNumberOld.toString());
                } catch (XmppStringprepException e) {
                }
                Chat chat;
                if (jid != null) {
                    // The connection is read under the manager's connectionLock, so it cannot
                    // change between the null check and chatWith.
                    synchronized (chatManager.connectionLock) {
                        if (chatManager.connection == null) {
                            ImConnectionManager.LOG.warn("No connection -> no chat");
                            chat = null;
                        } else {
                            ImConnectionManager.LOG.info("Create chat for " + PiiRedactor.INSTANCE.redactJid(jid));
                            XMPPTCPConnection connection = chatManager.connection;
                            chat = ChatManager.getInstanceFor(connection).chatWith(jid);
                        }
                    }
                } else {
                    chat = null;
                }
                if (chat != null) {
                    messageSenderOrNull = new MessageSender.ChatMessenger(chat);
                }
            }
            if (messageSenderOrNull != null) {
                // Group recipients fan out: every participant gets its own INVITED entry and its
                // own Invite message, all over the same group sender, with the member's plain
                // number as the target.
                synchronized (this.inviteStates) {
                    Iterator<Recipient> it = expandInvitee(recipient).iterator();
                    while (it.hasNext()) {
                        Recipient member = it.next();
                        // Re-inviting a member who already has an entry puts it back to INVITED,
                        // whatever it had reached before.
                        this.inviteStates.put(member, InviteState.INVITED);
                        this.inviteChats.put(member, messageSenderOrNull);

                        this.meetingProcessor.sendHiddenMessage(messageSenderOrNull,
                                                        this.meetingId,
                                                        "Invite",
                                                        false,
                                                        member.getPlainNumber(),
                                                        extraData);


                    }
                }
            } else {
                LOG.error("Failed to invite " + recipient + ". No chat found.");
            }
        }

        // Removing first keeps a single pending timeout. For example, invites at t=0s and t=10s
        // give one timeout at t=40s, not runs at 30s and 40s. It is posted even when no invite
        // could be sent.
        handler.removeCallbacks(inviteTimeout);
        handler.postDelayed(inviteTimeout, 30000);
    }

    /**
     * Returns the participants of a group JID, read from GroupChatRepository through Koin and each
     * wrapped as a new Recipient from its JID string; any other invitee comes back alone in a
     * one-element list. A group with no participants yields an empty list, so inviteAll records
     * and sends nothing for it.
     */
    public final List<Recipient> expandInvitee(Recipient invitee) {
        List<Recipient> ret = new ArrayList<Recipient>();

        if (GroupChatRepository.isGroupChatJid(invitee.getPlainNumber())) {
            GroupChatRepository groupChatRepo = (GroupChatRepository)
                (this instanceof KoinScopeComponent ? ((KoinScopeComponent) this).getScope() : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope()).get(
                        Reflection.getOrCreateKotlinClass(GroupChatRepository.class), null, null);
            // The participant list is cast so that each element is treated as an EntityBareJid in
            // the loop below.
            ArrayList<EntityBareJid> groupMembers = (ArrayList<EntityBareJid>) (ArrayList) groupChatRepo.getParticipants(invitee.getPlainNumber());
            for (EntityBareJid member : groupMembers) {
                Recipient memberInvitee = Recipient.Companion.create(null, member.toString());
                ret.add(memberInvitee);
            }
        } else {
            ret.add(invitee);
        }
        return ret;
    }

    /**
     * Allowed in any state; an UNKNOWN state only changes the log level. State becomes CANCELLED
     * before the broadcast and refreshMeetingState, and destroy comes last, so the meeting is
     * still in MeetingProcessor.meetings while the refresh runs.
     */
    public void cancel() {
        if (this.state != MeetingState.UNKNOWN) {
            LOG.info("Cancel meeting " + this);
        } else {
            LOG.error("Received cancel for nonexistent meeting invite " + this);
        }

        state = MeetingState.CANCELLED;

        Intent intent = new Intent();
        intent.setAction("com.cysadex.cp.New_Horizon_Communications_1216.meeting.CANCELED_MEETING");
        intent.putExtra("meeting_id", this.meetingId);
        // Receivers get the meeting ID under the meeting_id extra.
        this.context.sendBroadcast(intent);

        // Update any meeting-specific components
        NotificationHelper.cancel(this.context, 203);

        // Update any list of Meetings
        this.meetingProcessor.refreshMeetingState();

        // Stop this meeting being used again
        this.destroy();
    }

    /**
     * Same order as cancel, but it sets REJECTED, sends the rejected action and leaves the
     * notification alone; timedOut only changes the log text.
     */
    public void reject(boolean timedOut) {
        LOG.info("Rejecting meeting " + this + (timedOut ? "after timeout" : ""));
        state = MeetingState.REJECTED;

        Intent intent = new Intent();
        intent.setAction("com.cysadex.cp.New_Horizon_Communications_1216.meeting.REJECTED_MEETING");
        intent.putExtra("meeting_id", this.meetingId);
        this.context.sendBroadcast(intent);

        // Update any list of Meetings
        this.meetingProcessor.refreshMeetingState();

        this.destroy();
    }

    /**
     * Joins only when not already JOINED. It asks MeetingProcessor to ensure a login, then joins
     * on success and also on any login failure except ZOOM_SSL_ERROR. In the already-joined case
     * and the SSL case the handler is never called.
     */
    public final void joinWithHandler(final JoinHandler handler) {
        if (MeetingState.JOINED == this.state) {
            LOG.info("Called join with handler " + handler + " but already joined: " + this);
        } else {
            this.meetingProcessor.ensureLoggedIn(new ZoomManager.LoginCallback() {
                @Override
                public void onSuccess() {
                    LOG.info("Successfully logged in - proceed to join the meeting");
                    Meeting.joinMeeting(Meeting.this, handler);
                }

                @Override
                public void onFailure(ErrorCode errorCode) {
                    // A login failure may be expected; join anonymously
                    // unless the SSL check failed.
                    if (errorCode == ErrorCode.ZOOM_SSL_ERROR) {
                        LOG.error("Not joining meeting because SSL check failed: " + errorCode);
                    } else {
                        LOG.warn("Failed to login: " + errorCode + ". This may be expected, proceed to join the meeting anonymously.");
                        Meeting.joinMeeting(Meeting.this, handler);
                    }
                }

            }, false);
        }
    }

    /**
     * Probes the service, registers the call-state listener and attaches a JoinMeetingListener
     * before calling the SDK, so events from the join itself are observed. A return of 0 counts as
     * success. Any other code goes to the handler as SDK_FAILURE, is shown in a toast, is tracked,
     * and ends in destroy.
     */
    public static final void joinMeeting(Meeting meeting, JoinHandler handler) {
        LOG.info("Join meeting " + meeting);
        meeting.probeService();
        meeting.registerChatListener();

        meeting.meetingListener = new JoinMeetingListener(meeting, handler);
        meeting.meetingService.addListener(meeting.meetingListener);

        MeetingService meetingService = meeting.meetingService;
        AppContextWrapper context = meeting.context;
        JoinMeetingParams params = new JoinMeetingParams();
        params.displayName = meeting.displayName;
        params.password = meeting.password;

        String meetingId = meeting.meetingId;
        String pattern1 = "[0-9]+";
        Intrinsics.checkNotNullParameter(pattern1, "pattern");
        Pattern nativePattern1 = Pattern.compile(pattern1);
        Intrinsics.checkNotNullExpressionValue(nativePattern1, "Pattern.compile(pattern)");
        Intrinsics.checkNotNullParameter(nativePattern1, "nativePattern");
        Intrinsics.checkNotNullParameter(meetingId, "input");

        // matches() requires the whole ID to be digits, so 123456789 is sent as meetingNo, while a
        // name or 123-456 goes as vanityID.
        if (nativePattern1.matcher(meetingId).matches()) {
            // This is a meeting ID
            MessageLogger3.log("Join meeting with ID ", PiiRedactor.INSTANCE.hash(meeting.meetingId), LOG);
            params.meetingNo = meeting.meetingId;
        } else {
            // This is a personal link name
            MessageLogger3.log("Join meeting with personal link ", PiiRedactor.INSTANCE.hash(meeting.meetingId), LOG);
            params.vanityID = meeting.meetingId;
        }

        int ret = meetingService.joinMeetingWithParams(context, params, meeting.buildJoinOptions());
        if (ret == 0) {
            LOG.info("Succeeded joining meeting");

            // Cancel any other meeting invites
            ArrayList<Meeting> meetings;
            // Values are copied under the map's lock and cancelled outside it, because cancel
            // calls destroy, which locks and removes from this same map and would otherwise change
            // it mid-iteration.
            synchronized (MeetingProcessor.meetings) {
                meetings = new ArrayList<>(MeetingProcessor.meetings.values());
            }
            for (Meeting other : meetings) {
                // Skips every meeting with the same ID, this one included.
                if (!Intrinsics.areEqual(meeting.meetingId, other.meetingId)) {
                    MeetingProcessor.LOG.info("Cancel meeting " + other + " as we are joining " + meeting);
                    other.cancel();
                }
            }
        } else {
            LOG.error("Failed to join meeting with error code " + ret);
            if (handler != null) {
                handler.onResult(JoinHandler.Result.SDK_FAILURE);
            }
            String reason;
            // Maps the SDK code to a reason: for example, 99 shows the incorrect-number text just
            // as 1 does, while 7 or 100 fall to the unknown-error text.
            switch (ret) {
                case 1:
                    reason = meeting.resources.getString(R.string.meeting_error_incorrect_meeting_number);
                    break;
                case 99:
                    reason = meeting.resources.getString(R.string.meeting_error_incorrect_meeting_number);
                    break;
                case 3:
                    reason = meeting.resources.getString(R.string.meeting_error_network_unavailable);
                    break;
                case 2:
                    reason = meeting.resources.getString(R.string.meeting_error_timeout);
                    break;
                case 4:
                    BrandingUtils brandingUtils = (BrandingUtils)
                        (meeting instanceof KoinScopeComponent ? ((KoinScopeComponent) meeting).getScope() : meeting.getKoin().getScopeRegistry().getRootScope()).get(
                            Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null);
                    // The incompatibility message is a format string that takes the branded
                    // product name from BrandingUtils.
                    reason = String.format(meeting.resources.getString(R.string.meeting_error_client_incompatible),
                                                                    brandingUtils.getProductName());
                    break;
                case 100:
                default:
                    reason = meeting.resources.getString(R.string.meeting_error_unknown);
                    break;

            }

            // The reason is substituted into the failed-join title string, so the toast shows one
            // combined message.
            meeting.toastPresenter.show(meeting.toastPresenter.context.getString(R.string.meeting_error_title_failed_join_toast, reason));

            AnalyticsTracker analyticsTracker = (AnalyticsTracker)
                (meeting instanceof KoinScopeComponent ? ((KoinScopeComponent) meeting).getScope() : meeting.getKoin().getScopeRegistry().getRootScope()).get(
                        Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null);
            // Records the failed join together with the SDK return code under the err key.
            AnalyticsTracker.trackEventWithData(
                    analyticsTracker, "User Failed to Join Meeting", "err", ret, false, 8);

            // Stop this meeting being used again
            meeting.destroy();

            // Runs after destroy, so by now this meeting is already gone from
            // MeetingProcessor.meetings.
            meeting.meetingProcessor.broadcastMeetingState(null);
        }
    }

    /**
     * Does not change state or clear invites; it only detaches the call-state and SDK listeners
     * and removes the entry under this meetingId. If the meeting never joined, this may be the
     * first access to chatLazy and so trigger the Koin lookup.
     */
    public void destroy() {
        LOG.info("Destroy meeting " + this);
        NativeTelephony chat = (NativeTelephony) this.chatLazy.getValue();
        chat.unregisterCallStateListener(this.callStateListener);
        MeetingServiceListener listener = this.meetingListener;
        if (listener != null) {
            meetingService.removeListener(listener);
        }

        // Remove this meeting from the processor's list
        AppLog2 processorLog = MeetingProcessor.LOG;
        MessageLogger3.log("Remove meeting with ID ", PiiRedactor.INSTANCE.hash(this.meetingId), processorLog);
        synchronized (MeetingProcessor.meetings) {
            // remove returns the removed Meeting, or null when no entry had this ID, and that
            // value is what gets logged.
            processorLog.info("Removed meeting " + MeetingProcessor.meetings.remove(this.meetingId));
        }
    }

    /**
     * Reports the error to the uplift callback, if one is set, and clears both upliftCallback and
     * upliftInvitee, so a later ACCEPT, REJECT or timeout from that contact no longer counts as an
     * uplift. The tracked call is kept, with upliftedToMeeting cleared.
     */
    public void handleUpliftFailure(ErrorCode error) {
        LOG.info("Handle failed uplift attempt with reason: " + error);

        if (this.upliftCallback != null) {
            this.upliftCallback.onFailure(error);
            this.upliftCallback = null;
        }
        this.upliftInvitee = null;

        if (this.trackedCall != null) {
            this.trackedCall.upliftedToMeeting = false;
        }
    }

    /**
     * Uplift success is reported before the join, so if the join later fails the callback receives
     * onSuccess and then the UNKNOWN failure. Only the first inviteStates key with a matching
     * plain number becomes ACCEPTED. A successful join notifies the accepter and checks whether
     * everyone has joined; a failed one cancels the meeting.
     */
    public void handleAccept(final String from) {
        MessageLogger2.log("Handle ACCEPT from ",
                           PiiRedactor.INSTANCE.hash(from),
                           " for meeting with ID ",
                           PiiRedactor.INSTANCE.hash(this.meetingId),
                           LOG);

        if (this.upliftInvitee != null
            && Intrinsics.areEqual(this.upliftInvitee.getPlainNumber(), from)
            && this.upliftCallback != null) {
            this.upliftCallback.onSuccess(this.meetingId);
        }

        // Update invite state
        Recipient invitee = null;
        for (Recipient recipient : this.inviteStates.keySet()) {
            if (Intrinsics.areEqual(recipient.getPlainNumber(), from)) {
                invitee = recipient;
                break;
            }
        }

        // An accept from someone who was never invited still triggers the join below.
        if (invitee != null) {
            this.inviteStates.put(invitee, InviteState.ACCEPTED);
        }

        joinWithHandler(new JoinHandler() {
            @Override
            public void onResult(JoinHandler.Result result) {
                if (result == JoinHandler.Result.SUCCESS) {
                    LOG.info("Meeting joined successfully, telling the invitee that host has joined");
                    Meeting.this.notifyHostJoined(from);
                    Meeting.this.endIfAllJoined();
                } else {
                    Meeting.this.cancel();
                    Meeting.this.handleUpliftFailure(ErrorCode.UNKNOWN);
                }
            }
        });
    }

    /**
     * Acts only when autoVideo is set. It finds the first invitee whose plain number equals the
     * given address and sends HostJoined over the sender stored for it in inviteChats; an unknown
     * address sends nothing.
     */
    public final void notifyHostJoined(String invitee) {
        synchronized (this.inviteStates) {
            if (this.autoVideo) {
                // Tell the invitee that the host has joined
                Recipient participant = null;
                for (Recipient recipient : this.inviteStates.keySet()) {
                    if (Intrinsics.areEqual(recipient.getPlainNumber(), invitee)) {
                        participant = recipient;
                        break;
                    }
                }

                if (participant != null) {
                    MessageSender chat = inviteChats.get(participant);
                    Intrinsics.checkNotNull(chat);

                    this.meetingProcessor.sendHiddenMessage(
                            chat,
                            this.meetingId,
                            "HostJoined", false, invitee, null);
                }
            }
        }
    }

    /**
     * Marks every invitee with a matching plain number as JOINED, unlike ack, accept and reject,
     * which stop at the first. Keys are collected first so that the map is written only after the
     * keySet iteration ends.
     */
    public void handleJoined(String from) {
        LOG.info(
                "Handle JOINED from " +
                PiiRedactor.INSTANCE.hash(from) +
                " for meeting with ID " +
                PiiRedactor.INSTANCE.hash(this.meetingId) +
                ", " +
                this.state);

        Set<Recipient> keys = this.inviteStates.keySet();
        ArrayList<Recipient> filteredKeys = new ArrayList<Recipient>();
        for (Recipient recipient : keys) {
            if (Intrinsics.areEqual(recipient.getPlainNumber(), from)) {
                filteredKeys.add(recipient);
            }
        }

        for (Recipient person : filteredKeys) {
            this.inviteStates.put(person, InviteState.JOINED);
        }

        endIfAllJoined();
    }

    /**
     * Acts only in JOINED. An empty inviteStates counts as all joined, so a joined meeting with no
     * invites hangs up and broadcasts on the first check. States {JOINED, INVITE_ACKNOWLEDGED}
     * stop at the second value and do nothing. It can fire more than once, after handleAccept's
     * join and again on each JOINED message.
     */
    public final void endIfAllJoined() {
        if (this.state == MeetingState.JOINED) {
            boolean allJoined = true;

            // Once every invitee has joined the meeting, end the call.
            for (InviteState inviteState : this.inviteStates.values()) {
                if (inviteState != InviteState.JOINED) {
                    allJoined = false;
                    break;
                }
            }

            if (allJoined) {
                // When getNetworkStore returns null the hangup is skipped, but the broadcast below
                // still goes out.
                CallController controller = this.context.getNetworkStore();
                if (controller != null) {
                    controller.hangupAll();
                }

                notifyParticipantJoined();
            }
        }
    }

    public final void notifyParticipantJoined() {
        LOG.info("Finishing uplift. Sending Intent indicating that the participant has joined.");
        Intent intent = new Intent();
        intent.setAction("com.cysadex.cp.New_Horizon_Communications_1216.meeting.PARTICIPANT_JOINED_MEETING");
        // The ID goes under the key meeting id, with a space, not the meeting_id key used by
        // cancel and reject.
        intent.putExtra("meeting id", this.meetingId);
        this.context.sendBroadcast(intent);
    }

    /**
     * Only moves an invitee out of INVITED, so an ACK for someone who has already acknowledged,
     * accepted or joined changes nothing; among several keys with the same number, the first
     * still-INVITED one changes.
     */
    public final void handleAck(String from) {
        MessageLogger2.log("Handle ACK from ",
                           PiiRedactor.INSTANCE.hash(from),
                           " for meeting with ID ",
                           PiiRedactor.INSTANCE.hash(this.meetingId),
                           LOG);
        synchronized (this.inviteStates) {
            // An invitee has ACKed (confirmed receipt of) the invite message.
            for (Recipient invitee : this.inviteStates.keySet()) {
                if (Intrinsics.areEqual(invitee.getPlainNumber(), from) && InviteState.INVITED == this.inviteStates.get(invitee)) {
                    this.inviteStates.put(invitee, InviteState.INVITE_ACKNOWLEDGED);
                    break;
                }
            }
        }
    }

    /**
     * Marks the first matching invitee REJECTED whatever its state, JOINED included, and leaves
     * the meeting state alone. The uplift fails with USER_REJECTED only when the sender is the
     * uplift invitee and a callback is still pending.
     */
    public void handleReject(String from) {
        MessageLogger2.log("Handle REJECT from ",
                           PiiRedactor.INSTANCE.hash(from),
                           " for meeting with ID ",
                           PiiRedactor.INSTANCE.hash(this.meetingId),
                           LOG);

        synchronized (this.inviteStates) {
            for (Recipient invitee : this.inviteStates.keySet()) {
                if (Intrinsics.areEqual(invitee.getPlainNumber(), from)) {
                    this.inviteStates.put(invitee, InviteState.REJECTED);
                    break;
                }
            }
        }

        if (this.upliftInvitee != null
            && Intrinsics.areEqual(this.upliftInvitee.getPlainNumber(), from)
            && this.upliftCallback != null) {
            MessageLogger3.log("Uplift failed as other end rejected us ",
                    PiiRedactor.INSTANCE.hash(from),
                    LOG);
            this.handleUpliftFailure(ErrorCode.USER_REJECTED);
        }
    }

    /**
     * Called from joinMeeting before the SDK join, so call-state changes during the join reach
     * callStateListener; destroy undoes it.
     */
    public void registerChatListener() {
        NativeTelephony chat = (NativeTelephony) this.chatLazy.getValue();
        chat.registerCallStateListener(this.callStateListener);
    }

    /**
     * Also turns on auto-connect VoIP on the shared ZoomManager's settings helper, a setting that
     * outlives this meeting; when the helper is null, the join continues with only a warning.
     */
    public JoinMeetingOptions buildJoinOptions() {
        MeetingSettingsHelper meetingSettingsHelper =
            ZoomManager.Companion.getInstance().sdkWrapper.getMeetingSettingsHelper();
        if (meetingSettingsHelper != null) {
            meetingSettingsHelper.setAutoConnectVoIPWhenJoinMeeting(true);
        } else {
            ZoomManager.LOG.warn(
                    "MeetingSettingsHelper is null - unable to setAutoConnectVoIPWhenJoinMeeting");
        }

        JoinMeetingOptions options = new JoinMeetingOptions();
        options.no_invite = false;
        options.no_driving_mode = false;
        options.no_meeting_end_message = true;
        options.no_titlebar = false;
        options.no_bottom_toolbar = false;
        if (this.trackedCall != null) {
            // When joining from a call, follow the call's state.
            options.no_video = !this.trackedCall.isVideoOn();
        } else {
            options.no_video = autoVideo;
        }
        return options;
    }

    public void probeService() {
        Intent serviceIntent = new Intent(this.context, AppService.class);
        this.context.bindService(serviceIntent,
                                 this.serviceConnection,
                                 Context.BIND_AUTO_CREATE);
        this.context.unbindService(this.serviceConnection);
    }

    /**
     * Handler() with no looper binds to the calling thread's Looper, so this must run on a thread
     * that has one, such as the main thread, or the constructor throws.
     */
    public final void reconnectAudioAfterDelay(long delayMs) {
        LOG.info("Delay " + delayMs + "ms before reconnecting audio");
        ReconnectAudioTask task = new ReconnectAudioTask(this, delayMs);
        new Handler().postDelayed(task, delayMs);
    }

    @Override
    public String toString() {
        // Hashes the ID and display name so logs that print a Meeting do not show them raw;
        // hashCode is Object's, so two Meetings with the same ID print different numbers.
        return "<Meeting: " + hashCode() +
               " ID: " + PiiRedactor.INSTANCE.hash(this.meetingId) +
               " State: " + this.state +
               " Display Name: " + PiiRedactor.INSTANCE.hash(this.displayName) + ">";
    }
    
    /**
     * Runs once, 30 seconds after the latest inviteAll. It only logs while some invite is still
     * INVITED, and it fails the uplift with BACK_LEVEL_USER only when the uplift invitee's entry
     * is still exactly INVITED. An acknowledged but unanswered uplift invite is left pending.
     */
    public final class InviteTimeoutTask implements Runnable {
        @Override
        public void run() {
            if (Meeting.this.inviteStates.containsValue(InviteState.INVITED)) {
                LOG.info("Some invitations for meeting "
                                  + PiiRedactor.INSTANCE.hash(
                        Meeting.this.meetingId)
                                  + " were not delivered. " +
                                  Meeting.this.inviteStates);
            }

            if (Meeting.this.upliftInvitee != null) {
                InviteState state =
                    Meeting.this.inviteStates.get(Meeting.this.upliftInvitee);
                LOG.info("Call uplift state is " + state);
                if (InviteState.INVITED == state) {
                    Meeting.this.handleUpliftFailure(ErrorCode.BACK_LEVEL_USER);
                }
            }
        }
    }

    /**
     * Sets state with no side effects: no broadcast and no endIfAllJoined check, so setting JOINED
     * after every invitee has joined ends nothing until another accept or JOINED message arrives.
     */
    public final void setState(MeetingState state) {
        this.state = state;
    }
}
