/*
 * Completion callback for two group-chat room actions, chosen by which constructor set kind: 0
 * invites a list of addresses into a MultiUserChat, and 1 changes a room's subject. Each action
 * runs when the preceding step reports its result code, and on success it works through the
 * owner's GroupChatManager. Both paths end by calling the ActionCallback with a result code and
 * null. The target and args fields are untyped and are cast back according to kind.
 */
package max;

import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.impl.JidCreate;
import com.cysadex.im.GroupChatManager;
import com.cysadex.im.ImErrorCode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jxmpp.stringprep.XmppStringprepException;
import kotlin.jvm.internal.Intrinsics;

public final class RoomOperation implements ImConnectionManager.ResultCallback {
    /**
     * With kind 0, target is the MultiUserChat and args is the address array. With kind 1, target
     * is the conversation id and args is the new subject.
     */
    public final int kind;
    public final Object args;
    public final Object target;
    public final ImConnectionManager owner;
    public final ImConnectionManager.ActionCallback callable;

    public RoomOperation(ImConnectionManager conferenceRoomManager, MultiUserChat multiUserChat, String[] strArr, ImConnectionManager.ActionCallback actionCallback) {
        this.kind = 0;
        this.owner = conferenceRoomManager;
        this.target = multiUserChat;
        this.args = strArr;
        this.callable = actionCallback;
    }

    public RoomOperation(ImConnectionManager conferenceRoomManager, String str, String str2, ImConnectionManager.ActionCallback actionCallback) {
        this.kind = 1;
        this.owner = conferenceRoomManager;
        this.target = str;
        this.args = str2;
        this.callable = actionCallback;
    }

    @Override // max.ImConnectionManager.ResultCallback
    @lombok.SneakyThrows
    public final void onResult(ImErrorCode resultCode) {
        int i = this.kind;
        // i2 serves as the success flag for the subject change. It starts at 1 and drops to 0 when
        // the room is not tracked or changeSubject throws.
        int i2 = 1;
        if (i == 0) {
            ImConnectionManager roomManager = this.owner;
            MultiUserChat muc = (MultiUserChat) this.target;
            String[] remoteJids = (String[]) this.args;
            ImConnectionManager.ActionCallback callable = this.callable;
            Intrinsics.checkNotNullParameter(roomManager, "this$0");
            Intrinsics.checkNotNullParameter(remoteJids, "$remoteJids");
            Intrinsics.checkNotNullParameter(callable, "$callable");
            Intrinsics.checkNotNullParameter(resultCode, "resultCode");
            // When the result code is a failure, no invitations are attempted, but the callback
            // still receives that code.
            if (resultCode.isSuccess()) {
                GroupChatManager groupChatManager = roomManager.groupChatManager;
                Objects.requireNonNull(groupChatManager);
                Intrinsics.checkNotNullParameter(muc, "muc");
                // Not being joined is only logged: listeners are still registered and invitations
                // are still sent.
                if (!muc.isJoined()) {
                    GroupChatManager.log.info("inviteParticipantsToRoom - not joined to: " + muc.getRoom());
                }
                groupChatManager.registerListeners(muc);
                List okJids = new ArrayList();
                for (String addr : remoteJids) {
                    CharSequence bareJid = null;
                    // An address that fails stringprep leaves bareJid null, and the check below
                    // treats it the same as an empty one.
                    try {
                        bareJid = JidCreate.entityBareFrom(addr.toString());
                    } catch (XmppStringprepException e) {
                    }
                    // A valid address is recorded in the repository and collected, so invitations
                    // go out only after every address has been checked. An invalid one is logged
                    // with the address hashed instead of in clear text.
                    if (!(bareJid == null || bareJid.length() == 0)) {
                        groupChatManager.groupChatRepository.upsertParticipantStatus(muc.getRoom().toString(), addr, 1);
                        okJids.add(bareJid);
                    } else {
                        GroupChatManager.log.warn("Not inviting invalid entity bare Jid: " + PiiRedactor.instance.hash(addr));
                    }
                }
                // okJids holds only values produced by entityBareFrom, so this cast to
                // EntityBareJid holds.
                for (EntityBareJid jid : (List<EntityBareJid>) okJids) {
                    groupChatManager.inviteUser(muc, jid);
                }
            }
            // The incoming result code is passed on unchanged even when some addresses were
            // skipped as invalid.
            callable.onComplete(resultCode, null);
            return;
        }
        ImConnectionManager roomManager2 = this.owner;
        String conversationId = (String) this.target;
        String newSubject = (String) this.args;
        ImConnectionManager.ActionCallback callable2 = this.callable;
        Intrinsics.checkNotNullParameter(roomManager2, "this$0");
        Intrinsics.checkNotNullParameter(conversationId, "$conversationId");
        Intrinsics.checkNotNullParameter(callable2, "$callable");
        Intrinsics.checkNotNullParameter(resultCode, "resultCode");
        if (resultCode.isSuccess()) {
            GroupChatManager groupChatManager2 = roomManager2.groupChatManager;
            Objects.requireNonNull(groupChatManager2);
            Map<EntityBareJid, MultiUserChat> map = groupChatManager2.trackedMucs;
            EntityBareJid roomJid = null;
            try {
                // If the id fails to parse, roomJid stays null and the tracked-room map is queried
                // with null.
                roomJid = JidCreate.entityBareFrom(conversationId);
            } catch (XmppStringprepException e2) {
            }
            // Only rooms already tracked by GroupChatManager can have their subject changed, and
            // an untracked room counts as a failure.
            MultiUserChat multiUserChat = map.get(roomJid);
            if (multiUserChat != null) {
                try {
                    multiUserChat.changeSubject(newSubject);
                } catch (Exception e3) {
                    GroupChatManager.log.error("muc.changeSubject() failed", e3);
                    i2 = 0;
                }
            } else {
                i2 = 0;
            }
            // Either failure turns a success code into ERROR_UNABLE_TO_CONTACT_SERVER, while a
            // code that was already a failure is passed on as it is.
            if (i2 == 0) {
                resultCode = ImErrorCode.ERROR_UNABLE_TO_CONTACT_SERVER;
            }
        }
        callable2.onComplete(resultCode, null);
    }
}
