package max;

import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.packet.Message;
import org.jxmpp.jid.BareJid;
import org.jivesoftware.smackx.carbons.CarbonCopyReceivedListener;
import org.jivesoftware.smackx.carbons.packet.CarbonExtension;
import kotlin.jvm.internal.Intrinsics;

public final class CarbonCopyHandler implements CarbonCopyReceivedListener {
    public final ImConnectionManager chatManager;

    public CarbonCopyHandler(ImConnectionManager imConnectionManager) {
        this.chatManager = imConnectionManager;
    }

    /**
     * Compares bare address strings, so a carbon forwarded between resources of one account passes
     * the check below.
     */
    @Override
    public void onCarbonCopyReceived(CarbonExtension.Direction direction, Message carbonCopy, Message wrappingMessage) {
        Intrinsics.checkNotNullParameter(direction, "direction");
        Intrinsics.checkNotNullParameter(carbonCopy, "carbonCopy");
        Intrinsics.checkNotNullParameter(wrappingMessage, "wrappingMessage");
        // Carbons are only accepted when forwarded by the user's own account.
        if (wrappingMessage.getFrom() == null || wrappingMessage.getTo() == null
                || !wrappingMessage.getFrom().asBareJid().toString()
                        .equals(wrappingMessage.getTo().asBareJid().toString())) {
            return;
        }
        // The carbon copy's peer (recipient of a sent carbon, else sender) picks the chat.
        BareJid jid = direction == CarbonExtension.Direction.sent
                ? carbonCopy.getTo().asBareJid()
                : carbonCopy.getFrom().asBareJid();
        Chat chat = this.chatManager.getChat(jid.toString());
        // Carbons for a chat that getChat does not return are dropped; no chat is created here.
        if (chat != null) {
            // The wrapping message is passed on, not the inner carbon copy: the receiver unwraps
            // the forwarded message itself and files a sent carbon under the recipient.
            this.chatManager.newIncomingMessage(jid, wrappingMessage, chat);
        }
    }
}
