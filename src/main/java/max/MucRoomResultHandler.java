/*
 * Continues an IM room action once an earlier step reports a result code, branching on kind. Kind
 * 0 creates a multi-user chat room. It picks a random room name, checks that the server has no
 * room by that name, creates and configures the room, sets the conversation id as its subject,
 * records and announces the membership, and passes the room's JID to the callback. Any other kind
 * leaves the room whose JID is the given id. In both branches a failing incoming code goes
 * straight to the callback. A failure in the room step is reported as
 * ERROR_UNABLE_TO_CONTACT_SERVER.
 */
package max;

import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.jxmpp.jid.EntityFullJid;
import org.jxmpp.jid.EntityBareJid;
import java.util.Date;
import java.util.Objects;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jxmpp.stringprep.XmppStringprepException;
import kotlin.jvm.internal.Intrinsics;

public final class MucRoomResultHandler implements ImConnectionManager.ResultCallback {
    /**
     * Chooses the branch in onResult: 0 creates a room, and any other value leaves one.
     */
    public final int kind;
    public final ImConnectionManager owner;
    /**
     * Conversation id: the subject of a new room for kind 0, or the room JID to leave otherwise.
     */
    public final String roomArg;
    /**
     * Receives the final code and, only after a room is created, the room JID string.
     */
    public final ImConnectionManager.ActionCallback callable;

    @Override
    public final void onResult(com.cysadex.im.ImErrorCode resultCode) {
        switch (kind) {
            case 0: {
                ImConnectionManager this_ = this.owner;
                String $conversationId = this.roomArg;
                ImConnectionManager.ActionCallback $callable = this.callable;

                Intrinsics.checkNotNullParameter(this_, "this$0");
                Intrinsics.checkNotNullParameter($callable, "$callable");
                Intrinsics.checkNotNullParameter(resultCode, "resultCode");

                if (resultCode.isSuccess()) {
                    com.cysadex.im.GroupChatManager groupChatManager = this_.groupChatManager;
                    XMPPConnection xMPPConnection = groupChatManager.connection;
                    Intrinsics.checkNotNull(xMPPConnection);
                    // Our full JID, read once here and later used as the room nickname.
                    EntityFullJid fullJid = xMPPConnection.getUser();
                    // Counts the names found already taken.
                    int i = 0;
                    MultiUserChat multiUserChat;
                    // probe random room names; after ten taken names the last one is used anyway
                    while (true) {
                        // A name such as chatroom- plus eight random characters, made canonical
                        // and then parsed as a bare JID.
                        String format = "chatroom-" + StringUtils.randomString(8);
                        EntityBareJid canonicalRoomName;
                        try {
                            canonicalRoomName = JidCreate.entityBareFrom(groupChatManager.getCanonicalRoomName(format));
                        } catch (XmppStringprepException e) {
                            com.cysadex.im.GroupChatManager.log.error("getCanonicalRoomName - Failed to create Jid from " + format, e);
                            canonicalRoomName = null;
                        }
                        // A canonical name that does not parse ends creation, and the callback
                        // then gets the error code.
                        if (canonicalRoomName == null) {
                            Objects.requireNonNull(com.cysadex.im.GroupChatManager.log);
                            multiUserChat = null;
                            break;
                        }
                        boolean roomIsFree;
                        try {
                            MultiUserChatManager multiUserChatManager = groupChatManager.mucServiceManager;
                            Intrinsics.checkNotNull(multiUserChatManager);
                            // A null room info means no room exists under this name.
                            roomIsFree = multiUserChatManager.getRoomInfo(canonicalRoomName) == null;
                        } catch (Exception e) {
                            Objects.toString(canonicalRoomName);
                            e.toString();
                            Objects.requireNonNull(com.cysadex.im.GroupChatManager.log);
                            roomIsFree = true;
                        }
                        if (roomIsFree) {
                            canonicalRoomName.toString();
                            Objects.requireNonNull(com.cysadex.im.GroupChatManager.log);
                        } else if (++i < 10) {
                            continue;
                        }
                        MultiUserChatManager multiUserChatManager = groupChatManager.mucServiceManager;
                        Intrinsics.checkNotNull(multiUserChatManager);
                        multiUserChat = multiUserChatManager.getMultiUserChat(canonicalRoomName);
                        // A create exception from the server reports an error. Configuration
                        // failures are only logged; the room is still given a subject, tracked and
                        // announced, and success is reported.
                        try {
                            // The nickname is the full JID string. If it cannot become a resource
                            // part, the error is only logged and configuration still runs.
                            multiUserChat.create(Resourcepart.from(fullJid.toString()));
                        } catch (XmppStringprepException e) {
                            com.cysadex.im.GroupChatManager.log.error("createRoom " + canonicalRoomName + " - could not create resource part from Jid: " + PiiRedactor.instance.redactJid(fullJid), e);
                        } catch (Exception e2) {
                            com.cysadex.im.GroupChatManager.log.error("createRoom " + canonicalRoomName + " - create exception", e2);
                            // Clearing multiUserChat before breaking sends the error code to the
                            // callback.
                            multiUserChat = null;
                            break;
                        }
                        try {
                            // Submits the fillable form as obtained, with no fields set here.
                            multiUserChat.sendConfigurationForm(multiUserChat.getConfigurationForm().getFillableForm());
                        } catch (Exception e3) {
                            com.cysadex.im.GroupChatManager.log.error("createRoom " + canonicalRoomName + " - sendConfigurationForm exception", e3);
                        }
                        if (multiUserChat != null) {
                            try {
                                // The conversation id becomes the room subject, so it must be
                                // present for this branch.
                                multiUserChat.changeSubject($conversationId);
                            } catch (Exception e4) {
                                com.cysadex.im.GroupChatManager.log.error("muc.changeSubject() failed", e4);
                            }
                        }
                        // The log line shows the conversation id only in hashed form.
                        com.cysadex.im.GroupChatManager.log.info("createRoom - setting subject for room " + multiUserChat.getRoom() + " to " + PiiRedactor.instance.hash($conversationId));
                        EntityBareJid fromJid = fullJid.asEntityBareJid();
                        Intrinsics.checkNotNullExpressionValue(fromJid, "ourFullJid.asEntityBareJid()");
                        // Records a membership event for our own bare JID in the new room, with
                        // the current time.
                        groupChatManager.recordMembershipEvent(fromJid, $conversationId, multiUserChat, 0, new Date());
                        // Tracks the new room under the conversation id.
                        groupChatManager.trackNewMuc(multiUserChat, true, $conversationId, true);
                        XMPPConnection xMPPConnection2 = groupChatManager.connection;
                        Intrinsics.checkNotNull(xMPPConnection2);
                        // The connection's user is read again here rather than reusing fullJid.
                        // The check only covers a null connection.
                        EntityBareJid asEntityBareJid = xMPPConnection2.getUser().asEntityBareJid();
                        Intrinsics.checkNotNullExpressionValue(asEntityBareJid, "connection!!.user.asEntityBareJid()");
                        // Announces our membership in the room with the created state.
                        groupChatManager.sendMembershipMessage(multiUserChat, asEntityBareJid, com.cysadex.im.GroupChatManager.MembershipState.created);
                        // The success path leaves the loop with multiUserChat set, which selects
                        // the JID result below.
                        break;
                    }
                    if (multiUserChat != null) {
                        String jid = multiUserChat.getRoom().toString();
                        // The incoming success code is passed on with the room's bare JID as a
                        // string.
                        $callable.onComplete(resultCode, jid);
                        return;
                    } else {
                        $callable.onComplete(com.cysadex.im.ImErrorCode.ERROR_UNABLE_TO_CONTACT_SERVER, null);
                        return;
                    }
                } else {
                    $callable.onComplete(resultCode, null);
                }
                return;
            }
            default: {
                ImConnectionManager this_ = this.owner;
                String $conversationId = this.roomArg;
                ImConnectionManager.ActionCallback $callable = this.callable;

                Intrinsics.checkNotNullParameter(this_, "this$0");
                // Unlike kind 0, this branch rejects a null conversation id.
                Intrinsics.checkNotNullParameter($conversationId, "$conversationId");
                Intrinsics.checkNotNullParameter($callable, "$callable");
                Intrinsics.checkNotNullParameter(resultCode, "resultCode");

                // Starts as the incoming code and changes only when a successful result is
                // followed by a failed leave.
                com.cysadex.im.ImErrorCode resultCode2 = resultCode;
                if (resultCode.isSuccess()) {
                    com.cysadex.im.GroupChatManager groupChatManager2 = this_.groupChatManager;
                    Objects.requireNonNull(groupChatManager2);
                    EntityBareJid roomJid = null;
                    try {
                        // The id must parse as a bare JID; a parse error leaves roomJid null and
                        // the leave is counted as failed.
                        roomJid = JidCreate.entityBareFrom($conversationId);
                    } catch (XmppStringprepException e) {
                        // an invalid id is reported below
                    }
                    boolean z = false;
                    if (roomJid != null) {
                        // leaveRoom's result alone decides whether the success code stands.
                        z = groupChatManager2.leaveRoom(roomJid, true);
                    } else {
                        com.cysadex.im.GroupChatManager.log.warn("leaveroom for " + $conversationId + " failed, not a valid room Jid");
                    }
                    if (!z) {
                        resultCode2 = com.cysadex.im.ImErrorCode.ERROR_UNABLE_TO_CONTACT_SERVER;
                    }
                }
                // Always called once with a null JID, whatever the outcome.
                $callable.onComplete(resultCode2, null);
                return;
            }
        }
    }

    /**
     * The last argument becomes kind and picks the branch when the result arrives.
     */
    public MucRoomResultHandler(ImConnectionManager conferenceRoomManager, String str, ImConnectionManager.ActionCallback actionCallback, int i) {
        this.kind = i;
        this.owner = conferenceRoomManager;
        this.roomArg = str;
        this.callable = actionCallback;
    }
}
