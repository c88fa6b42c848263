/*
 * Pushes local contact edits to CommPortal when flag bit 0x800 is set. First it posts dirty rows
 * as CPServerContact records, then sends the uids of deleted rows. Local state changes only after
 * the matching post succeeds. Deleted rows are then purged, and dirty rows are stamped as synced
 * and followed by a full server fetch. The bit stays set unless both posts succeed.
 */
package max

import com.cysadex.contacts.model.remote.CPContactDeleted
import com.cysadex.contacts.model.remote.CPServerContact
import com.cysadex.network.si.responses.SIDeleteCPContacts
import com.cysadex.network.si.responses.SIResponseCPContacts
import kotlinx.coroutines.runBlocking
import java.util.Date

/**
 * Posts locally changed and locally deleted contacts to CommPortal.
 * Returns the flags with the contacts flag cleared once both posts have succeeded.
 */
class PostCommPortalContactsCoroutine(
    val flags: Long,
    val repository: ServerContactsRepository
) {

    suspend fun run(): Long {

        // If the bit is clear, nothing is sent and the flags come back unchanged.
        if ((flags and 0x800L) == 0L) {
            return flags
        }

        var postContactsSuccess = false
        var deleteContactsSuccess = false

        // Post the contacts changed locally
        val rawDirtyContacts = repository.rawContactsRepository.rawContactDao.getDirtyContacts()
        val dirtyContacts = rawDirtyContacts.map {
            // The five phone fields are reformatted for CommPortal; the other fields are copied as
            // they are.
            CPServerContact(
                uid = it.serverUid,
                givenName = it.data.givenName,
                familyName = it.data.familyName,
                nickname = it.data.nickname,
                jobTitle = it.data.jobTitle,
                organization = it.data.organization,
                workPhone = repository.phoneNumbers.formatForCommportal(it.data.workPhone),
                cellPhone = repository.phoneNumbers.formatForCommportal(it.data.cellPhone),
                homePhone = repository.phoneNumbers.formatForCommportal(it.data.homePhone),
                fax = repository.phoneNumbers.formatForCommportal(it.data.fax),
                otherPhone = repository.phoneNumbers.formatForCommportal(it.data.otherPhone),
                preferredPhone = it.data.preferredPhone,
                email1 = it.data.email1,
                email2 = it.data.email2,
                preferredEmail = it.data.preferredEmail,
                sms = it.data.sms
            )
        }
        // An empty batch counts as success without any network call; the same holds for deletions
        // below.
        if (dirtyContacts.isEmpty()) {
            postContactsSuccess = true
        } else {
            postContactsSuccess = repository.commPortalService.makePostIndication(
                serviceIndication = ServiceRequest.ContactsRequest,
                data = SIResponseCPContacts(contacts = dirtyContacts),
            ) is NetworkResult.Success
        }

        // Post the contacts deleted locally
        val deletedContacts =
            repository.rawContactsRepository.rawContactDao.getDeletedContacts()
        val deletedServerContacts = deletedContacts.map {
            CPContactDeleted(
                uid = it.serverUid
            )
        }
        if (deletedServerContacts.isEmpty()) {
            deleteContactsSuccess = true
        } else {
            deleteContactsSuccess = repository.commPortalService.makePostIndication(
                serviceIndication = ServiceRequest.DeleteContactsRequest,
                data = SIDeleteCPContacts(contacts = deletedServerContacts)
            ) is NetworkResult.Success
        }
        // On failure the deleted rows are kept, so the next run sends them again.
        if (deleteContactsSuccess) {
            repository.rawContactsRepository.rawContactDao.deleteRawContacts(deletedContacts)
        }

        if (postContactsSuccess) {
            // One timestamp is used for both lastUpdated and lastSynced on every pushed row.
            val date = Date()
            val syncedContacts = rawDirtyContacts.map {
                it.copy(
                    lastUpdated = date,
                    lastSynced = date
                )
            }
            repository.rawContactsRepository.rawContactDao.markAsSynced(syncedContacts)

            // runBlocking holds the current thread until the fetch returns. A failed fetch skips
            // the contact update and does not change the returned flags.
            val contacts = runBlocking {
                repository.getServerContactsBlock()
            }.also { if (it.first) repository.markCommPortalFetch() }
            if (contacts.first) {
                repository.contactsRepository.updateContacts(
                    contacts = contacts.second,
                    fromServer = true
                )
            }
        }

        val allSuccessful = (postContactsSuccess && deleteContactsSuccess)
        // For example, flags 0x801 with both posts succeeding gives 0x001; any failure returns
        // 0x801.
        return if (allSuccessful) {
            flags and 0x800L.inv()
        } else {
            flags
        }
    }
}
