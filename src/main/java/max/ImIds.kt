package max

import org.jxmpp.jid.BareJid

/** A conversation's id: the remote JID of a 1-1 chat, or the room JID of a group chat. */
typealias ConversationId = String

/** The bare JID of a roster entry, as the IM provider's contact, roster and presence URIs name it. */
typealias JidEntry = BareJid
