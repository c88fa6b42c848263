/*
 * Leaves a group chat room through GroupChatManager.leaveMuc when this user is kicked, banned, or
 * the room is destroyed. All three cases pass false as the third argument. Only a ban passes true
 * as the second argument.
 */
package max;

import com.cysadex.im.GroupChatManager;

import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.UserStatusListener;
import org.jxmpp.jid.Jid;

/**
 * Leaves a group chat room that this user was kicked or banned from, or that was destroyed.
 */
public final class GroupUserStatusListener implements UserStatusListener {
    public final GroupChatManager groupChatManager;
    public final MultiUserChat muc;

    public GroupUserStatusListener(GroupChatManager groupChatManager, MultiUserChat muc) {
        this.groupChatManager = groupChatManager;
        this.muc = muc;
    }

    @Override
    public void kicked(Jid actor, String reason) {
        groupChatManager.leaveMuc(muc, false, false);
    }

    @Override
    public void banned(Jid actor, String reason) {
        groupChatManager.leaveMuc(muc, true, false);
    }

    @Override
    public void roomDestroyed(MultiUserChat alternateMUC, String reason) {
        groupChatManager.leaveMuc(muc, false, false);
    }
}
