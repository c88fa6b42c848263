package max

import android.content.Context
import com.cysadex.common.PhoneNumberFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import max.UiUtils.addRawContacts
import org.koin.java.KoinJavaComponent
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Merges raw contacts (CP, IM, BG, native) that share a name and a number into one display
 * contact. Requests are queued; one merge runs at a time (kickAndProcessInsertAndAutoMerge) and
 * picks up the requests queued meanwhile when it ends.
 */
class ContactsMerger(
    val context: Context,
    val displayContactDao: DisplayContactDao,
    val rawContactDao: RawContactDao,
    val phoneNumbers: PhoneNumberFormatter,
    val rawContactsRepository: RawContactsRepository,
    val analyticsAgent: AnalyticsTracker,
    val contactSettingsRepository: ContactSettingsRepository
) {
    /** Groups raw contacts: same name and the same (normalised) numbers. */
    data class MergeKey(val name: String?, val numbers: List<String>) {
        val workPhones: List<String>
            get() = numbers
    }

    /** Queued merge requests: the raw contacts inserted and those updated. */
    val mergeQueue = ConcurrentLinkedQueue<Pair<List<RawContact>, List<RawContact>>>()

    /** The requests that arrived while a merge was running. */
    val pendingMerges: Collection<Pair<List<RawContact>, List<RawContact>>>
        get() = mergeQueue

    val mutex = Mutex()

    /**
     * Set under [mutex]. A request queued after the running merge last looked for pending ones
     * would wait for the next merge: clearing the flag then starts a merge for it instead.
     */
    var isMergeInProgress = false
        set(value) {
            field = value || mergeQueue.isNotEmpty()
            if (!value && field) mergeJob = scope.launch { kickAndProcessInsertAndAutoMerge(this@ContactsMerger) }
        }

    /** The merge launched last (set under [mutex]), which also runs the requests queued while it runs. */
    private var mergeJob: Job? = null

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Queues the inserted and updated raw contacts, starts a merge unless one is running, and
     * returns once that merge has stored the display contacts.
     */
    suspend fun insertAndAutoMergeDisplayContacts(inserted: List<RawContact>, updated: List<RawContact>) {
        mergeQueue.add(inserted to updated)
        mutex.withLock {
            if (!isMergeInProgress) mergeJob = scope.launch { kickAndProcessInsertAndAutoMerge(this@ContactsMerger) }.also { isMergeInProgress = true }
            mergeJob
        }?.join()
    }

    /** Runs the next merge for the requests queued during the last one. */
    suspend fun processPendingMerges() = coroutineScope { kickAndProcessInsertAndAutoMerge(this@ContactsMerger) }

    /** The raw contact's numbers in E.164 form, without repeats. */
    fun normalizedNumbers(rawContact: RawContact): List<String> {
        val data = rawContact.data ?: return emptyList()
        return listOfNotNull(data.directoryNumber, data.workPhone, data.cellPhone, data.homePhone, data.otherPhone)
            .filter { it.isNotBlank() }
            .map { phoneNumbers.normalizeToE164(it.replace(" ", "")) }
            .distinct()
    }

    /** Groups the raw contacts by name and shared number; those without either go under null. */
    fun createGroupedContacts(rawContacts: List<RawContact>): LinkedHashMap<MergeKey?, List<RawContact>> {
        val groups = LinkedHashMap<MergeKey?, List<RawContact>>()
        val chatHelper = KoinJavaComponent.get<ChatHelper>(ChatHelper::class.java)
        for (rawContact in rawContacts) {
            // A roster (IM) raw contact is keyed as the raw contact that holds its chat address, so it joins that contact
            val keyed = if (!rawContact.isImType()) rawContact
                else rawContacts.firstOrNull { !it.isImType() && it.data?.chatAddress == rawContact.data.chatAddress }
                    // or, as a business group raw contact holds none, the one whose IM number gives it (ChatHelper.formatNumber)
                    ?: rawContacts.firstOrNull { !it.isImType() && it.data?.directoryNumber?.let(chatHelper::formatNumber) == rawContact.data.chatAddress } ?: rawContact
            val name = keyed.getDisplayName()
            // A contact saved with a chat address and no number is keyed by that address, so the roster entry of it joins it
            val numbers = normalizedNumbers(keyed).ifEmpty { listOfNotNull(keyed.data?.chatAddress) }
            val key = if (name.isNullOrEmpty() || numbers.isEmpty()) null else MergeKey(name, numbers)
            groups.addRawContacts(key, rawContact)
        }
        return groups
    }

    /** Joins the groups whose keys now share a name and a number. */
    fun mergeGroupsInPlace(groups: MutableMap<MergeKey?, List<RawContact>>) {
        val entries = groups.entries.map { it.key to it.value }
        groups.clear()
        for ((key, rawContacts) in entries) {
            groups.addRawContacts(key, *rawContacts.toTypedArray())
        }
    }

    /**
     * One display contact per keyed group and one per raw contact under the null key. A group
     * keeps the display contact id of its primary raw contact (else of any member), so stored
     * contacts are updated rather than replaced; [changes] are the raw contacts updated by this
     * request, whose display contacts are rebuilt even without a new id.
     */
    fun toDisplayContacts(groups: Map<MergeKey?, List<RawContact>>, changes: List<RawContact>): List<Contact> {
        val units = groups.flatMap { (key, rawContacts) ->
            if (key == null) rawContacts.map { listOf(it) } else listOf(rawContacts)
        }
        // A member's id is not taken where another group's primary keeps it (a roster entry moving from one to another)
        val primaryIds = units.mapNotNull { (it.firstOrNull { r -> r.isPrimaryContact } ?: it.firstOrNull())?.displayContactId }.toSet()
        return units.filter { it.isNotEmpty() }.map { rawContacts ->
            val primary = rawContacts.firstOrNull { it.isPrimaryContact } ?: rawContacts.first()
            val id = primary.displayContactId
                ?: rawContacts.firstNotNullOfOrNull { it.displayContactId?.takeIf { id -> id !in primaryIds } }
                ?: UUID.randomUUID().toString()
            val name = primary.getDisplayName() ?: ""
            val data = rawContacts.mapNotNull { it.data }
            val display = DisplayContact(
                id, null, name, TextNormalizer.normalize(name).lowercase(Locale.getDefault()),
                data.any { listOfNotNull(it.homePhone, it.workPhone, it.cellPhone, it.otherPhone, it.directoryNumber).isNotEmpty() },
                data.any { !it.chatAddress.isNullOrEmpty() },
                rawContacts.size > 1, false
            )
            rawContacts.forEach {
                if (it.displayContactId != id || it in changes) it.forceDisplayableContactUpdate = true
                it.displayContactId = id
            }
            Contact(display, rawContacts, null)
        }
    }

    /** The display contacts that are not stored yet. */
    fun excludeExisting(displayContacts: List<Contact>, locals: List<Contact>): List<Contact> {
        val storedIds = locals.map { it.displayContact.id }.toSet()
        return displayContacts.filter { it.displayContact.id !in storedIds }
    }

    companion object {
        @JvmField
        val log = AppLog2(ContactsMerger::class.java)

        /** Merges the stored raw contacts again, with no new ones. */
        suspend fun runTransaction(merger: ContactsMerger) =
            merger.insertAndAutoMergeDisplayContacts(emptyList(), emptyList())
    }
}
