/*
 * Wraps either a one-to-one Smack Chat or a MultiUserChat room behind one interface. Callers
 * build, send and attribute messages through it without knowing which kind it is. The Chat variant
 * takes partner identity from the chat itself. The room variant reads it from the sender's
 * occupant resourcepart, parsed as a JID.
 */
package max

import org.jivesoftware.smack.chat2.Chat
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.MessageBuilder
import org.jivesoftware.smack.packet.StanzaBuilder
import org.jivesoftware.smack.packet.id.StandardStanzaIdSource
import org.jivesoftware.smackx.muc.MultiUserChat
import org.jxmpp.jid.EntityBareJid
import org.jxmpp.jid.EntityFullJid
import org.jxmpp.jid.impl.JidCreate
import org.jxmpp.stringprep.XmppStringprepException

sealed class MessageSender {
    open class ChatMessenger(private val chat: Chat) : MessageSender() {
        /**
         * Looks up the chat id for the address in the contact repository.
         */
        override fun getChatId(address: String): String = ContactRepositoryFactory.instance
                .get()
                .getChatId(address)

        /**
         * Each call draws a new stanza id and marks the message as type chat.
         */
        override fun createMessageBuilder(): MessageBuilder = StanzaBuilder
            .buildMessage(StandardStanzaIdSource.DEFAULT.newStanzaId)
            .ofType(Message.Type.chat)

        override fun sendMessage(message: Message?) {
            chat.send(message)
        }

        /**
         * The message is ignored; the partner is always the chat's.
         */
        override fun getPartnerAddress(message: Message): EntityBareJid? = chat.xmppAddressOfChatPartner

        override fun getPartnerResource(message: Message): EntityFullJid? {
            return chat.lockedResourceOrNull()
        }
    }

    open class MucMessenger(val muc: MultiUserChat) : MessageSender() {
        /**
         * The address is ignored; every message in a room shares the room's id.
         */
        override fun getChatId(address: String): String = muc.room.toString()

        override fun createMessageBuilder(): MessageBuilder = muc.buildMessage()

        override fun sendMessage(message: Message?) {
            // A null message throws here. The message is turned back into a builder because the
            // room sends builders.
            muc.sendMessage(message!!.asBuilder())
        }

        override fun getPartnerAddress(message: Message): EntityBareJid? {
            // A sender that is not a full JID, such as the bare room address, has no resourcepart,
            // so no partner can be found.
            val jid = message.from.asEntityFullJidIfPossible() ?: return null
            try {
                // If XmppStringprepException is thrown, the value is logged only as a hash and null is returned
                // instead.
                return JidCreate.entityBareFrom(jid.resourcepart.toString())
            } catch (e: XmppStringprepException) {
                LOG.error("MUC resourcepart was unexpectedly not a JID: " +
                        PiiRedactor.instance.hash(jid.resourcepart.toString()))
                return null
            }
        }

        override fun getPartnerResource(message: Message): EntityFullJid? {
            val jid = message.from.asEntityFullJidIfPossible() ?: return null
            try {
                // Same parsing as getPartnerAddress, but it keeps the full JID and logs a failure
                // as a warning rather than an error.
                return JidCreate.entityFullFrom(jid.resourcepart.toString())
            } catch (e: XmppStringprepException) {
                LOG.warn("MUC resourcepart was unexpectedly not a JID: " +
                        PiiRedactor.instance.hash(jid.resourcepart.toString()))
                return null
            }
        }
    }

    abstract fun createMessageBuilder(): MessageBuilder
    abstract fun sendMessage(message: Message?)
    abstract fun getChatId(address: String): String
    abstract fun getPartnerAddress(message: Message): EntityBareJid?
    abstract fun getPartnerResource(message: Message): EntityFullJid?

    companion object {
        private val LOG = AppLog2(MessageSender::class.java)
    }
}

/** The full jid the chat is locked to, which Smack keeps to itself; null while unlocked. */
private fun Chat.lockedResourceOrNull(): EntityFullJid? =
    Chat::class.java.getDeclaredField("lockedResource").let {
        // The field is private, so access must be enabled before reading it. If Chat declares no
        // field of this name, getDeclaredField throws NoSuchFieldException.
        it.isAccessible = true
        it.get(this) as EntityFullJid?
    }
