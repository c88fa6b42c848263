package max;

import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * Hands each message of a group chat room to the connection's message receiver, which stores it
 * in the room's conversation.
 */
public final class GroupMessageListener implements MessageListener {
    public final ImConnectionManager connectionManager;
    public final MultiUserChat muc;

    public GroupMessageListener(ImConnectionManager connectionManager, MultiUserChat muc) {
        this.connectionManager = connectionManager;
        this.muc = muc;
    }

    @Override
    public void processMessage(Message message) {
        // No sender given: the receiver takes it from the occupant's nickname (MucMessenger.getPartnerAddress).
        // Received on the IM thread: Smack's reader waits for a room's message listeners, so the receiver's own
        // requests to the room (a ban's member list) would get no answer until they time out.
        connectionManager.getHandler().post(() -> connectionManager.getMessageReceiver().receiveMessage(new MessageSender.MucMessenger(muc), message, null));
    }
}
