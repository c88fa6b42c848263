package max;

import com.cysadex.im.GroupChatManager;

import java.util.Date;

import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.ParticipantStatusListener;
import org.jxmpp.jid.BareJid;
import org.jxmpp.jid.EntityFullJid;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

/**
 * Keeps a room's stored participants in step with its owners: everyone in a group chat is an
 * owner, and an occupant's nickname is its own JID ("room@conference/user@domain/resource").
 */
public final class GroupParticipantStatusListener implements ParticipantStatusListener {
    public static final AppLog2 LOG = new AppLog2(GroupParticipantStatusListener.class);

    public final GroupChatManager groupChatManager;
    public final MultiUserChat muc;

    public GroupParticipantStatusListener(GroupChatManager groupChatManager, MultiUserChat muc) {
        this.groupChatManager = groupChatManager;
        this.muc = muc;
    }

    /** The bare JID that an occupant's nickname names, or null when it names none. */
    public static BareJid jidOfOccupant(EntityFullJid participant) {
        try {
            return JidCreate.bareFrom(participant.getResourceOrEmpty());
        } catch (XmppStringprepException e) {
            LOG.warn("Occupant nickname is not a JID: " + PiiRedactor.instance.redactJid(participant));
            return null;
        }
    }

    @Override
    public void ownershipGranted(EntityFullJid participant) {
        Jid jid = jidOfOccupant(participant);
        if (jid != null) {
            groupChatManager.onOwnerAdded(muc, jid, new Date());
        }
    }

    /**
     * An invitee who joins is a participant (status 4), and a room still being created (status 0)
     * is joined once one of its invitees is in.
     */
    @Override
    public void joined(EntityFullJid participant) {
        Jid jid = jidOfOccupant(participant);
        if (jid != null) {
            groupChatManager.onOwnerAdded(muc, jid, new Date());
            if (groupChatManager.getRoomStatus(muc) == 0) {
                groupChatManager.groupChatRepository.setStatus(muc.getRoom().toString(), 1);
            }
        }
    }

    @Override
    public void ownershipRevoked(EntityFullJid participant) {
        removed(participant);
    }

    @Override
    public void kicked(EntityFullJid participant, Jid actor, String reason) {
        removed(participant);
    }

    @Override
    public void banned(EntityFullJid participant, Jid actor, String reason) {
        removed(participant);
    }

    private void removed(EntityFullJid participant) {
        Jid jid = jidOfOccupant(participant);
        if (jid != null) {
            groupChatManager.removeParticipant(muc, jid, true);
        }
    }
}
