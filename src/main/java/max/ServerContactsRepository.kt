package max

import android.content.ContentValues
import android.content.Context
import com.cysadex.im.IMProvider
import org.jivesoftware.smack.roster.Roster
import org.jxmpp.jid.Jid
import java.util.Date
import com.cysadex.common.PhoneNumberFormatter
import com.cysadex.contacts.model.remote.CPServerContact
import com.cysadex.network.CommPortalService
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * The contacts that the IM server's roster gives the app: their rows in the contacts database,
 * kept in step with the roster, and their avatars, kept in the roster rows of the IM provider;
 * also what the contacts sync (PostCommPortalContactsCoroutine) needs for the account server's list.
 */
class ServerContactsRepository(
    private val context: Context,
    val contactsRepository: ContactsRepository,
    val rosterLookup: RosterContactMapper
) : KoinComponent {
    val rawContactsRepository: RawContactsRepository by inject()
    val commPortalService: CommPortalService by inject()
    val phoneNumbers: PhoneNumberFormatter by inject()

    /** The server's CommPortal contacts; first is false when they could not be read. */
    suspend fun getServerContactsBlock(): Pair<Boolean, List<CPServerContact>> =
        when (val outcome = commPortalService.makeNetworkRequest(ServiceRequest.ContactsRequest)) {
            is RequestOutcome.Success -> true to (outcome.data?.contacts ?: emptyList())
            is RequestOutcome.Failure -> false to emptyList()
        }

    /** Stores when the CommPortal contacts were fetched; ContactCache syncs them again a day later. */
    fun markCommPortalFetch() = PreferenceStore2.putLong(
        "com.cysadex.cp.New_Horizon_Communications_1216.LastCPContactsUpdateTime", get<TimeProvider>().currentTimeMillis())

    /** Stores when the business group's contacts were fetched; ContactCache syncs them again a day later. */
    fun markBusinessGroupFetch() = PreferenceStore2.putLong(
        "com.cysadex.cp.New_Horizon_Communications_1216.LastBGContactsUpdateTime", get<TimeProvider>().currentTimeMillis())

    /**
     * The business group's members and the numbers its dialling plan names, as the contacts sync
     * stores them; first is false when neither list could be read.
     */
    suspend fun getBusinessGroupContactsBlock(session: SessionParser): Pair<Boolean, List<BGContact>> {
        val members = commPortalService.makeNetworkRequest(ServiceRequest.BgChildrenListRequest(session))
        val shortCodes = commPortalService.makeNetworkRequest(ServiceRequest.BgNamedShortCodesRequest(session))
        if (members is RequestOutcome.Success || shortCodes is RequestOutcome.Success) markBusinessGroupFetch()
        val contacts = (members as? RequestOutcome.Success)?.data?.contacts.orEmpty()
            .map { OnSwitchBGContact(it.directoryNumber, it.intercomCode, it.name, it.subscriberUid, it.isAdditionalNumber) } +
            (shortCodes as? RequestOutcome.Success)?.data?.contacts.orEmpty()
                .map { OffSwitchBGContact(it.directoryNumber, it.intercomCode, it.name) }
        return (members is RequestOutcome.Success || shortCodes is RequestOutcome.Success) to contacts
    }

    val contactsDao = ContactsDao()
    val avatarDao = AvatarDao()

    /**
     * Stores the roster's contacts among the changed addresses as IM contacts, and drops the
     * contacts of the changed addresses that the roster no longer holds.
     */
    suspend fun syncRoster(roster: Roster, updatedItems: List<Jid>) {
        val rosterContacts = rosterLookup.getRosterContacts(roster, updatedItems)
        val kept = rosterContacts.map { it.chatAddress.asBareJid().toString() }.toSet()
        val removed = updatedItems.map { it.asBareJid().toString() }.filter { it !in kept }
        if (removed.isNotEmpty()) {
            LOG.info("Remove ${removed.size} contacts no longer in the roster")
            contactsDao.deleteByJids(removed)
        }
        if (rosterContacts.isNotEmpty()) contactsRepository.insertServerContacts(rosterContacts, emptyList(), emptyList(), false, false)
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
        /**
         * Deletes the roster's (IM) raw contacts of the JIDs; the merge then drops the contacts left
         * without raw contacts, and a saved contact that one was joined to keeps its own.
         */
        suspend fun deleteByJids(jids: List<String>) {
            val imContacts = jids.flatMap { contactsRepository.contactDataSource.getContactsByJid(it) }
                .flatMap { it.rawContacts }.filter { it.isImType() && it.data.chatAddress in jids }
            if (imContacts.isNotEmpty()) {
                rawContactsRepository.rawContactDao.deleteRawContacts(imContacts)
                ContactsMerger.runTransaction(get())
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
