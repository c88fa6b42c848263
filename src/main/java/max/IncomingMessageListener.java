package max;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FromTypeFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.MessageWithBodiesFilter;
import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.filter.StanzaExtensionFilter;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jxmpp.jid.EntityBareJid;
import kotlin.jvm.internal.Intrinsics;

/**
 * Callback for incoming messages. Forwards them to the chatHandler.
 */
public final class IncomingMessageListener implements StanzaListener {
    public final ImConnectionManager _chatHandler;

    // Accepts normal or chat messages from a contact's full JID (its client's resource) that have a
    // body or XHTML content, as Smack's ChatManager does.
    public final StanzaFilter _messageFilter;

    public IncomingMessageListener(ImConnectionManager chatHandler) {
        // Chat handler to forward incoming messages to.
        _chatHandler = chatHandler;
        _messageFilter = new AndFilter(new AndFilter(MessageTypeFilter.NORMAL_OR_CHAT,
                                                     new OrFilter(MessageWithBodiesFilter.INSTANCE,
                                                                  new StanzaExtensionFilter(
                                                                          "html",
                                                                          "http://jabber.org/protocol/xhtml-im"))),
                                       FromTypeFilter.ENTITY_FULL_JID);
    }

    @Override
    public void processStanza(Stanza stanza) {
        Intrinsics.checkParameterIsNotNull(stanza, "stanza");
        // Any stanza that is not a Message throws ClassCastException here.
        Message message = (Message) stanza;

        // Try to get an existing chat for this person. If there isn't one,
        // ignore the message.
        EntityBareJid from = message.getFrom().asEntityBareJidIfPossible();
        // Chats are keyed by the bare JID string, so all resources of one contact map to one chat.
        Chat chat = _chatHandler.findChat(from.toString());
        if (chat != null) {
            _chatHandler.newIncomingMessage(from, message, chat);
        }
    }
}
