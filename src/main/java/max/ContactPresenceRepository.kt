package max

import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.jxmpp.jid.BareJid
import org.jxmpp.jid.impl.JidCreate
import org.jxmpp.stringprep.XmppStringprepException

class ContactPresenceRepository(
    private val presenceDao: ContactPresenceDao,
    private val imHelper: ChatPreferences,
    private val contactSettings: ContactSettingsRepository,
) : KoinComponent {

    suspend fun getAllPresences(): Map<BareJid, ContactPresence> {
        val presenceMap = mutableMapOf<BareJid, ContactPresence>()

        // When not signed in, this returns an empty map without reading stored presences.
        if (!imHelper.checkSignedIn(false)) {
            return presenceMap
        }

        val contactList = presenceDao.getAll()
        contactList.forEach {
            presenceMap[it.user] = it
        }

        return presenceMap
    }

    suspend fun insertOrUpdatePresence(inputList: List<ContactPresence>) {
        // This skips writing only when the setting is explicitly false. An unset setting defaults
        // to true.
        if (!contactSettings.getBoolean("contacts_reset_completed", true)) {
            return
        }

        // Entries with flags 2 only update presences that are already stored
        val flag2List = inputList
            .filter { it.flags == 2 }

        if (flag2List.isNotEmpty()) {
            val presenceList: MutableList<ContactPresence> =
                ArrayList()
            flag2List.forEach { contactPresence ->
                presenceDao.getPresence(contactPresence.user)?.let {
                    // Only flags-2 entries that already have a stored presence are kept. The
                    // stored user is reused; the roster type (a subscription that changed) and
                    // the presence fields come from the update.
                    val contactPresence2 = ContactPresence(
                        it.user,
                        contactPresence.type,
                        contactPresence.presenceType,
                        contactPresence.presenceMode,
                        contactPresence.presenceStatus
                    )
                    contactPresence2.expiry = contactPresence.expiry
                    // A null incoming status text keeps the stored text instead of clearing it.
                    contactPresence2.statusText = contactPresence.statusText ?: it.statusText
                    contactPresence2.lastSeen = contactPresence.lastSeen ?: it.lastSeen
                    presenceList.add(contactPresence2)
                }
            }
            presenceDao.insertOrUpdate(presenceList)
        }

        // Entries with flags 3 are removed, entries with flags 1 are stored as they are
        val flag3List = inputList
            .filter { it.flags == 3 }

        val flag1List = inputList
                .filter { it.flags == 1 }

        if (flag1List.isNotEmpty()) {
            presenceDao.insertOrUpdate(flag1List)
        }

        // Deletes run after flag-1 inserts. Entries with other flags are ignored.
        if (flag3List.isNotEmpty()) {
            presenceDao.delete(flag3List)
        }
    }

    /**
     * The stored presence of chat address [address]; null when chat is signed out, the address is
     * no valid JID or no presence is stored. Blocks the calling thread while the store is read.
     */
    fun getPresence(address: String): ContactPresence? {
        if (!imHelper.checkSignedIn(false)) {
            return null
        }
        val user = try {
            JidCreate.bareFrom(address)
        } catch (e: XmppStringprepException) {
            return null
        }
        return runBlocking { presenceDao.getPresence(user) }
    }
}
