package max

import org.jxmpp.jid.BareJid

/**
 * The stored presences of chat contacts (table ContactPresence, keyed by user), as
 * ContactPresenceRepository reads and writes them; the database supplies the implementation.
 */
abstract class ContactPresenceDao {
    abstract suspend fun getAll(): List<ContactPresence>

    abstract suspend fun getPresence(user: BareJid): ContactPresence?

    abstract suspend fun insertOrUpdate(presences: List<ContactPresence>)

    abstract suspend fun delete(presences: List<ContactPresence>)
}
