package max

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import com.cysadex.database.AppDatabase
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Reads the displayable contacts (DisplayContact rows with their raw contacts and presence) for
 * the screens, calls and chats that look a contact up by id, number or chat address.
 */
class ContactsRepository(
    private val context: Context,
    private val analytics: AnalyticsTracker
) : KoinComponent, ContactPriorityResolver {

    /**
     * The [mimeType] detail to use for [purpose]: the preferred one first, then for SMS a mobile
     * number; otherwise the first. Its label is the detail's type label.
     */
    override fun getLabeledValues(
        details: List<ContactDetail>,
        mimeType: String,
        purpose: DetailPurpose,
        contact: Contact
    ): ContactPriorityResolver.LabeledValue {
        val candidates = details.filter { it.mimeType == mimeType && !it.value().isNullOrEmpty() }
        val chosen = candidates.firstOrNull { it.isPreferred }
            ?: candidates.firstOrNull {
                purpose == DetailPurpose.SMS &&
                    it.type == android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
            }
            ?: candidates.firstOrNull()
        return ContactPriorityResolver.LabeledValue(chosen?.typeLabel(context), chosen?.value())
    }

    /** The contacts DAO of the app database. */
    val contactDataSource: DisplayContactDao
        get() = AppDatabase.getInstance().getDisplayContactDao()

    suspend fun getById(id: String): Contact? = contactDataSource.getContactById(id)

    /** The contact with display contact id [displayContactId], as the details screen shows it. */
    suspend fun getDisplayableContact(displayContactId: String): Contact? = getById(displayContactId)

    /**
     * Marks the contact as a favourite or not; returns the state now stored. A change reloads the
     * lists ([refreshTrigger]), the [favouriteContacts] too.
     */
    suspend fun setFavourite(displayContactId: String, favourite: Boolean): Boolean {
        val changed = contactDataSource.updateContactFlag(displayContactId, favourite) > 0
        if (changed) refreshTrigger.postValue(Unit)
        return if (changed) favourite else getById(displayContactId)?.displayContact?.isFavourite ?: false
    }

    /** The first contact holding [number] in any of its phone fields, or null. */
    suspend fun getByPhoneNumber(number: String): Contact? = getAllByPhoneNumber(number).firstOrNull()

    suspend fun getAllByPhoneNumber(number: String): List<Contact> = contactDataSource.getContactsByNumber(number)

    /** Id of the first contact whose raw contacts hold [jid] as chat address. */
    suspend fun getContactIdForJid(jid: CharSequence): String? =
        contactDataSource.getContactsByJid(jid.toString()).firstOrNull()?.displayContact?.id

    /** Display names of the participants that are contacts, in the participants' order. */
    suspend fun getContactIdsWithFullName(participants: List<ChatParticipant>): List<String> =
        participants.mapNotNull { participant ->
            val contact = participant.contactId?.let { getById(it) }
                ?: contactDataSource.getContactsByJid(participant.jid).firstOrNull()
            contact?.displayContact?.displayName
        }

    /**
     * Name and phone numbers of every contact whose name matches [constraint]; every contact when
     * it is empty. Contacts without a phone number are left out.
     */
    suspend fun getAllContactNameNumbers(constraint: CharSequence?): List<ContactNameNumbers> {
        val query = constraint?.toString()?.trim().orEmpty()
        val contacts = if (query.isEmpty()) contactDataSource.getAllContacts() else contactDataSource.findContactsByName(query)
        return contacts.filter { it.displayContact.hasPhoneNumber }.map { contact ->
            val data = contact.rawContacts.mapNotNull { it.data }
            ContactNameNumbers(
                contactId = contact.displayContact.id,
                displayName = contact.displayContact.displayName,
                displayNameNormalized = contact.displayContact.displayNameNormalized,
                home = data.firstNotNullOfOrNull { it.homePhone?.takeIf(String::isNotEmpty) },
                work = data.firstNotNullOfOrNull { it.workPhone?.takeIf(String::isNotEmpty) },
                cell = data.firstNotNullOfOrNull { it.cellPhone?.takeIf(String::isNotEmpty) },
                other = data.firstNotNullOfOrNull { it.otherPhone?.takeIf(String::isNotEmpty) }
            )
        }
    }

    internal val rawContactDao: RawContactDao
        get() = AppDatabase.getInstance().getRawContactDao()

    /**
     * Stores a new raw contact, returning its row id (-1 when it could not be stored), and hands it
     * to the merger, which makes or joins its display contact (in the background).
     */
    suspend fun insertRawContact(record: RawContact): Long = rawContactDao.syncMissingIds(listOf(record)).first()
        .also { get<ContactsMerger>().insertAndAutoMergeDisplayContacts(listOf(record), emptyList()) }

    /** Stores the server's CommPortal contacts (fromServer: they replace the local ones of that source). */
    suspend fun updateContacts(contacts: List<ServerContact>, fromServer: Boolean) =
        insertServerContacts(emptyList(), emptyList(), contacts, false, fromServer)

    /** Rewrites the stored raw contacts by uid; those not stored yet (uid 0) are inserted. */
    suspend fun updateRawContacts(records: List<RawContact>) {
        val (stored, added) = records.partition { it.uid != 0L }
        if (stored.isNotEmpty()) rawContactDao.applyUpdates(stored.map(ContactMapper::toUpdate))
        if (added.isNotEmpty()) rawContactDao.syncMissingIds(added)
    }

    /** What the contact lists show; set by the list screens before they trigger a reload. */
    @JvmField var filter: SelectionOptions = SelectionOptions()

    /** Setting a value reloads the contact lists. */
    val refreshTrigger = MutableLiveData<Unit>()

    /** The text typed into the contacts search. */
    @JvmField
    val searchText = MutableLiveData("")

    val searchQuery: MutableLiveData<String>
        get() = searchText

    private val loadScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The scope of the loads, whose running jobs a logout cancels. */
    @JvmField
    val coroutineScope: CoroutineScope = loadScope

    private fun <T> load(block: suspend () -> T): LiveData<T> {
        val result = MutableLiveData<T>()
        loadScope.launch { result.postValue(block()) }
        return result
    }

    /**
     * The contacts to list, loaded again on each [refreshTrigger]. With [withGroups] false, group
     * contacts are left out.
     */
    fun contacts(withGroups: Boolean): LiveData<List<Contact>> =
        refreshTrigger.switchMap { load { withSections(applyFilter(contactDataSource.getAllContacts(), withGroups)) } }

    /** The contacts whose name matches the [searchText], none while it is blank. */
    fun search(withGroups: Boolean): LiveData<List<Contact>> =
        searchText.switchMap { query ->
            load {
                val text = query?.trim().orEmpty()
                if (text.isEmpty()) emptyList() else withSections(applyFilter(contactDataSource.findContactsByName(text), withGroups))
            }
        }

    /** The favourite contacts, loaded again on each [refreshTrigger]. */
    @JvmField
    val favouriteContacts: LiveData<List<Contact>> =
        refreshTrigger.switchMap { load { contactDataSource.getAllContacts().filter { it.displayContact.isFavourite } } }

    private val favouritesOptions = MutableLiveData<Pair<Boolean, Boolean>>()

    /** The favourites with the display options last set, loaded again when they are set. */
    val filterState: LiveData<FavouritesFilterState> = favouritesOptions.switchMap { (onlyWithNumbers, includeGroups) ->
        load {
            FavouritesFilterState(
                onlyWithNumbers, includeGroups,
                contactDataSource.getAllContacts().filter { it.displayContact.isFavourite }
            )
        }
    }

    /** Shows the favourites again, with or without those lacking a number and group contacts. */
    fun setFilterState(onlyWithNumbers: Boolean, includeGroups: Boolean) {
        favouritesOptions.postValue(onlyWithNumbers to includeGroups)
    }

    private fun applyFilter(contacts: List<Contact>, withGroups: Boolean): List<Contact> {
        val options = filter
        val selfNumber = getUsersMailboxNumber()
        val shown = contacts.filter { contact ->
            val display = contact.displayContact
            (withGroups || !display.hasGroupId()) &&
                (options.showEmptyContacts || display.hasGroupId() || display.hasPhoneNumber || display.hasChatAddress) &&
                (!options.allowMultiSelection || display.hasGroupId() || display.hasPhoneNumber) &&
                (!options.showMeetings || display.hasGroupId() || display.hasChatAddress) &&
                (options.showSelf || selfNumber.isEmpty() || selfNumber !in contact.numbers)
        }
        return if (options.alphabeticalOrdering) shown.sortedBy { it.displayContact.displayNameNormalized } else shown
    }

    /** The contacts, the first of each initial marked to show it ([updateSectionHeaders]). */
    @Suppress("UNCHECKED_CAST")
    private fun withSections(contacts: List<Contact>): List<Contact> = PairingMapper(this).invoke(contacts) as List<Contact>

    /** Marks [current] to show its initial when it is the first row or [previous] starts with another letter. */
    fun updateSectionHeaders(previous: Contact?, current: Contact) {
        current.isSelected = previous?.name?.firstOrNull()?.uppercaseChar() != current.name.firstOrNull()?.uppercaseChar()
    }

    /** Forgets every contact of the account logged out of, its raw contacts with them. */
    suspend fun reset() = contactDataSource.deleteAllContacts()

    /** Forgets the address book raw contact of each display contact, after it was deleted there. */
    suspend fun resetRawContactIds(displayContactIds: List<String>) {
        for (id in displayContactIds) {
            val display = contactDataSource.getContactById(id)?.displayContact ?: continue
            display.androidRawContactId = null
            contactDataSource.update(display)
        }
    }

    /** The signed-in user's own number, empty before sign-in. */
    fun getUsersMailboxNumber(): String = get<PpsStore>().username ?: ""

    companion object {
        /** Logger of the contacts repository and its sync steps. */
        @JvmField
        val LOG = AppLog2(ContactsRepository::class.java)
    }

    /** The app's contact group in the native address book, or null when none is active. */
    suspend fun getContactGroup(): ContactGroupEntity? = AppDatabase.getInstance().getContactGroupDao().getActiveGroup()
}

/**
 * A contact's name and its phone numbers by type, as the number autocompletes list them (in the
 * order the SMS recipient autocomplete destructures them); phoneTypeName is the label of a number
 * of a custom type, which the stored numbers (home, work, cell, other) never have.
 */
data class ContactNameNumbers(
    val displayName: String,
    val contactId: String,
    val displayNameNormalized: String,
    val phoneTypeName: String? = null,
    val other: String?,
    val cell: String?,
    val work: String?,
    val home: String?
)

/** Picks, among a contact's displayable details, the one to use for an action. */
interface ContactPriorityResolver {

    /** The detail value chosen and the type label shown with it; both null when none fits. */
    class LabeledValue(val label: String?, val value: String?)

    fun getLabeledValues(
        details: List<ContactDetail>,
        mimeType: String,
        purpose: DetailPurpose,
        contact: Contact
    ): LabeledValue
}
