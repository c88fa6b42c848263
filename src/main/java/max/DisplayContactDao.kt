/*
 * Declares an abstract contact DAO over the app database: subclasses supply the queries, live
 * searches, lookups and deletions, while this class implements the batch insert/update and a Flow
 * view of one contact. insertOrUpdateContacts hands the display contacts of new entries to
 * fetchIds and those of changed entries to deleteItems. It then upserts every raw contact of both
 * lists through the raw contact DAO and returns what getContactsForDeletion reports afterwards.
 * observeById turns the LiveData from observeContactById into a Flow, adding and removing its
 * observer on the main thread.
 */
package max

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.cysadex.database.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.withContext

/**
 * Room-style contact DAO whose insert/update path also writes raw contacts through the raw contact
 * DAO.
 */
abstract class DisplayContactDao(db: AppDatabase) : RemoteIdSource<DisplayContact>() {
    /**
     * Raw contact DAO taken from the database once at construction; only insertOrUpdateContacts
     * uses it, to upsert raw contacts one by one.
     */
    private val dao = db.getRawContactDao()

    companion object {
        // One logger shared by every instance; it records the batch sizes seen by
        // insertOrUpdateContacts.
        private val logger = AppLog2(DisplayContactDao::class.java)
    }

    abstract fun searchContactItems(
        query: String,
        sourceEnabled: Boolean,
        excludeWebRTC: Boolean,
        includePhoneNumbers: Boolean,
        includeAddresses: Boolean,
        includeEmails: Boolean,
        includeIMAddresses: Boolean,
        mutedIds: List<String>
    ): LiveData<List<SimpleDisplayableContact>>

    abstract fun searchContactItemsFiltered(
        query: String,
        sourceEnabled: Boolean,
        excludeWebRTC: Boolean,
        includePhoneNumbers: Boolean,
        includeAddresses: Boolean,
        includeEmails: Boolean,
        includeIMAddresses: Boolean,
        mutedIds: List<String>
    ): LiveData<List<SimpleDisplayableContact>>

    abstract fun getPagedContactsByName(query: String): SuspendFlow<Contact>

    /**
     * Overridable entry point for batch writes; the default passes both lists unchanged to
     * insertOrUpdateContacts and returns its result.
     */
    open suspend fun insertOrUpdateContactsWrapper(
        contactsForInsert: List<Contact>,
        contactsForUpdate: List<Contact>,
    ): InsertOrUpdateResult = insertOrUpdateContacts(contactsForInsert, contactsForUpdate)

    /**
     * Applies a batch in three steps: hand display contacts to fetchIds or deleteItems, upsert
     * each raw contact, then query the contacts now due for deletion. Both lists may be empty; the
     * query still runs and its result is returned.
     */
    suspend fun insertOrUpdateContacts(
        contactsForInsert: List<Contact>,
        contactsForUpdate: List<Contact>
    ): InsertOrUpdateResult {
        // An empty insert list skips both the log line and the fetchIds call, so fetchIds never
        // gets an empty list from here.
        if (contactsForInsert.isNotEmpty()) {
            logger.info("ContactsForInsert size = ${contactsForInsert.size}")
            fetchIds(contactsForInsert.map { it.displayContact })
        }

        if (contactsForUpdate.isNotEmpty()) {
            logger.info("ContactsForUpdate size = ${contactsForUpdate.size}")
            // Runs before the upsert loop below, on the display contacts of the updated entries
            // only; their raw contacts are written again afterwards.
            deleteItems(contactsForUpdate.map { it.displayContact })
        }

        // Insert entries come first, then update entries. Example: two inserts with three raw
        // contacts in total plus one update with two gives combinedContacts of size 3 and contacts
        // of size 5, so five upsert calls.
        val combinedContacts = contactsForInsert + contactsForUpdate
        val contacts = combinedContacts.flatMap { it.rawContacts }

        // Each raw contact is upserted by its own call with its display contact id, primary and
        // linked flags and uid; there is no batching, and an exception stops the loop partway.
        for (contact in contacts) {
            dao.upsertRawContact(
                contact.displayContactId,
                contact.isPrimaryContact,
                contact.isLinked,
                contact.uid
            )
        }

        logger.info("CombinedContacts size = ${combinedContacts.size}")
        // Read from the subclass query only after all writes, not derived from the input lists; it
        // forms the whole content of the result.
        val contactsForDeletion = getContactsForDeletion()
        logger.info("ContactsForDeletion size = ${contactsForDeletion.size}")
        return InsertOrUpdateResult(contactsForDeletion)
    }

    /**
     * Supplies the contacts that insertOrUpdateContacts returns inside InsertOrUpdateResult.
     */
    abstract suspend fun getContactsForDeletion(): List<Contact>

    abstract suspend fun findContactsByName(
        query: String
    ): List<Contact>

    abstract suspend fun findContactByAddress(query: String): Contact?

    abstract suspend fun findContact(query: String, account: String): Contact?

    abstract suspend fun deleteContactById(id: Long): Int

    abstract suspend fun deleteContactsByIds(ids: List<String>): Int

    abstract suspend fun updateContactFlag(id: String, value: Boolean): Int

    abstract suspend fun deleteAllContacts()

    abstract suspend fun findContactsByAddress(query: String): List<Contact>

    abstract suspend fun getContactsByAccount(selfJid: String, mutedIds: List<String>): List<AccountContact>

    abstract suspend fun getMatchingNumbers(): List<ContactSearchResult>

    abstract suspend fun getDisplayContacts(): List<DisplayContact>

    abstract suspend fun getAllContacts(): List<Contact>

    abstract fun observeContacts(
        sourceEnabled: Boolean,
        excludeWebRTC: Boolean,
        mutedIds: List<String>
    ): LiveData<List<Contact>>

    abstract fun observeContactGroups(
        sourceEnabled: Boolean,
        excludeWebRTC: Boolean,
        includePhoneNumbers: Boolean,
        includeAddresses: Boolean,
        includeEmails: Boolean,
        includeIMAddresses: Boolean,
        mutedIds: List<String>
    ): LiveData<List<Contact>>

    abstract fun observeContactItems(
        sourceEnabled: Boolean,
        excludeWebRTC: Boolean,
        includePhoneNumbers: Boolean,
        includeAddresses: Boolean,
        includeEmails: Boolean,
        includeIMAddresses: Boolean,
        mutedIds: List<String>
    ): LiveData<List<SimpleDisplayableContact>>

    abstract suspend fun findContactsByQuery(query: String): List<Contact>

    abstract fun searchContacts(
        query: String,
        sourceEnabled: Boolean,
        excludeWebRTC: Boolean,
        includePhoneNumbers: Boolean,
        includeAddresses: Boolean,
        includeEmails: Boolean,
        includeIMAddresses: Boolean,
        mutedIds: List<String>
    ): LiveData<List<Contact>>

    abstract fun searchContactsFiltered(
        query: String,
        sourceEnabled: Boolean,
        excludeWebRTC: Boolean,
        includePhoneNumbers: Boolean,
        includeAddresses: Boolean,
        includeEmails: Boolean,
        includeIMAddresses: Boolean,
        mutedIds: List<String>
    ): LiveData<List<Contact>>

    abstract suspend fun getDisplayContactById(id: Long): DisplayContact?

    abstract suspend fun getContactsBySourceIds(ids: List<String>): List<Contact>

    abstract suspend fun getContactBySourceId(sourceId: String): Contact?

    abstract fun getContactBySourceIdBlocking(sourceId: String): Contact?

    abstract suspend fun getContactItems(query: String): List<IMServerContact>

    abstract suspend fun getContactById(id: String): Contact?

    /** The contact with [id], read again after each change of the contacts (null once it is gone). */
    abstract fun observeContactById(id: String): LiveData<Contact?>

    /** [observeContactById] as a flow. */
    fun observeById(id: String): Flow<Contact?> = callbackFlow {
        // The LiveData is fetched when collection starts, so each collector gets its own source
        // and observer.
        val contact = observeContactById(id)
        // Forwards each value with trySend, which does not suspend; if the channel buffer is full
        // the value is dropped rather than blocking the main thread.
        val observer = Observer<Contact?> { trySend(it) }
        // observeForever must be called on the main thread, hence the switch; it also delivers the
        // current value at once if one is set.
        withContext(Dispatchers.Main) { contact.observeForever(observer) }
        // awaitClose keeps the flow open until the collector cancels. Removal is posted to the
        // main looper because the close block can run on any thread and removeObserver requires
        // the main thread; without removal the observer would keep the LiveData active
        // indefinitely.
        awaitClose { android.os.Handler(android.os.Looper.getMainLooper()).post { contact.removeObserver(observer) } }
    }

    /** Contacts with [number] in a phone field of one of their raw contacts. */
    abstract suspend fun getContactsByNumber(number: String): List<Contact>

    /** Contacts with [jid] as the chat address of one of their raw contacts. */
    abstract suspend fun getContactsByJid(jid: String): List<Contact>

    /** The name of each contact with [chatAddress] as the chat address of one of its raw contacts. */
    abstract suspend fun getNamesByChatAddress(chatAddress: String): List<CallEntry>

    /** The name of each contact for each chat address among its raw contacts. */
    abstract suspend fun getAllContactNames(): List<ChatContact>

    /** Deletes the raw contacts of the native contact group [groupId] and the contacts left empty. */
    abstract suspend fun deleteContactsByGroupId(groupId: Long): Int


    /** Inserts [contact], returning its row id. */
    suspend fun insert(contact: DisplayContact): Long = insertItem(contact)

    /** Updates [contact], returning the number of rows changed. */
    suspend fun update(contact: DisplayContact): Int = updateItem(contact)
}
