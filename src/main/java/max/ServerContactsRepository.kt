package max

import android.content.ContentValues
import android.content.Context
import com.cysadex.im.IMProvider
import org.jivesoftware.smack.roster.Roster
import org.jxmpp.jid.Jid
import java.util.Date

/**
 * The contacts that the IM server's roster gives the app: their rows in the contacts database,
 * kept in step with the roster, and their avatars, kept in the roster rows of the IM provider.
 */
class ServerContactsRepository(
    private val context: Context,
    private val contactsRepository: ContactsRepository,
    val rosterLookup: RosterContactMapper
) {
    val contactsDao = ContactsDao()
    val avatarDao = AvatarDao()

    /** Drops the contacts of the changed addresses that the roster no longer holds. */
    suspend fun syncRoster(roster: Roster, updatedItems: List<Jid>) {
        val kept = rosterLookup.getRosterContacts(roster, updatedItems).map { it.chatAddress.asBareJid().toString() }.toSet()
        val removed = updatedItems.map { it.asBareJid().toString() }.filter { it !in kept }
        if (removed.isNotEmpty()) {
            LOG.info("Remove ${removed.size} contacts no longer in the roster")
            contactsDao.deleteByJids(removed)
        }
    }

    /** Stores a contact's avatar and its hash in the contact's roster row. */
    suspend fun updateAvatar(jid: String, avatar: ByteArray?, avatarHash: String?, updated: Date) {
        val values = ContentValues(2)
        values.put("avatar", avatar)
        values.put("avatar_hash", avatarHash)
        val rows = context.contentResolver.update(IMProvider.rosterUri, values, "user=?", arrayOf(jid))
        LOG.info("Stored avatar of ${PiiRedactor.instance.hash(jid)} at $updated in $rows rows")
    }

    inner class ContactsDao {
        /** Deletes the contacts whose chat address is one of the JIDs. */
        suspend fun deleteByJids(jids: List<String>) {
            val ids = jids.flatMap { contactsRepository.contactDataSource.getContactsByJid(it) }
                .mapNotNull { it.displayContact.id }
            if (ids.isNotEmpty()) {
                contactsRepository.contactDataSource.deleteContactsByIds(ids)
            }
        }
    }

    inner class AvatarDao {
        /** The stored avatar hash of a JID's roster row, or null when it has none. */
        suspend fun getAvatarHash(jid: String): String? =
            context.contentResolver.query(IMProvider.rosterUri, arrayOf("avatar_hash"), "user=?", arrayOf(jid), null)?.use {
                if (it.moveToFirst() && !it.isNull(0)) it.getString(0) else null
            }
    }

    companion object {
        private val LOG = AppLog2(ServerContactsRepository::class.java)
    }
}
