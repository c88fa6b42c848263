package max.contactsglue

import android.content.Intent
import android.text.TextUtils
import com.cysadex.analytics.Analytics
import com.cysadex.common.PhoneNumberFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import max.*

// File-local names that KickAndProcessInsertAndAutoMergeContinuation calls, mapped onto this model's classes.

// The merge's view of the stored rows.

internal suspend fun DisplayContactDao.getAllEntries(): List<DisplayContact> = getDisplayContacts()

/** Removes the display contacts that no raw contact holds any more. */
internal suspend fun DisplayContactDao.delete(contacts: List<Contact>) {
    if (contacts.isNotEmpty()) deleteContactsByIds(contacts.map { it.displayContact.id })
}

internal val InsertOrUpdateResult.deletedContacts: List<Contact>
    get() = displayContactsForDeletion

/** The address book raw contact the display contact was written to, if any. */
internal fun Contact.nativeId(): Long? = displayContact.androidRawContactId

internal var DisplayContact.linkedNativeId: Long?
    get() = androidRawContactId
    set(value) { androidRawContactId = value }

/** A display contact counts as synced to the address book once it has a native raw contact. */
internal var DisplayContact.isSynced: Boolean
    get() = androidRawContactId != null
    set(value) { if (!value) androidRawContactId = null }

internal fun List<RawContact>.filter(matcher: AccountMatcher): List<RawContact> = filter { matcher.invoke(it) == true }

internal fun ContactSettingsRepository.isNativeDbSyncEnabled(): Boolean = shouldSyncNativeContacts()

/** Reloads the contact lists. */
internal fun RawContactsRepository.refresh() = org.koin.java.KoinJavaComponent.get<ContactsRepository>(ContactsRepository::class.java)
    .refreshTrigger.postValue(Unit)

internal fun PhoneNumberFormatter.format(number: String): String? = formatForEdit(number)
internal fun PhoneNumberFormatter.normalize(number: String): String = normalizeToE164(number)

internal fun addToGroup(groups: MutableMap<ContactsMerger.MergeKey?, List<RawContact>>, key: ContactsMerger.MergeKey?, vararg rawContacts: RawContact) =
    with(UiUtils) { groups.addRawContacts(key, *rawContacts) }

// A raw contact as the merge reads it.

internal fun RawContact.isNative(): Boolean = isNativeType()
/** A server contact linked to an address book raw contact. */
internal fun RawContact.isLinked(): Boolean = nativeContactRawId != null && !isNativeType()
internal fun RawContact.isCorporate(): Boolean = isBackgroundSwitchType()
internal fun RawContact.isLocal(): Boolean = isCpType()
internal fun RawContact.name(): String? = getDisplayName()

internal val RawContact.sourceId: String?
    get() = serverUid

/** Linked raw contacts share the address book raw contact they are linked to. */
internal val RawContact.linkId: Long?
    get() = nativeContactRawId

internal var RawContact.isPrimary: Boolean
    get() = isPrimaryContact
    set(value) { isPrimaryContact = value }

internal var RawContact.needsUpdate: Boolean
    get() = forceDisplayableContactUpdate
    set(value) { forceDisplayableContactUpdate = value }

/** Merged into a display contact with other raw contacts (the stored linked flag). */
internal var RawContact.isMerged: Boolean
    get() = isLinked
    set(value) { isLinked = value }

internal class PhoneRef(val number: String?)

/** The raw contact's main number: work, cell, home, other, then directory number. */
internal val RawContact.phone: PhoneRef
    get() = PhoneRef(data?.let { it.workPhone ?: it.cellPhone ?: it.homePhone ?: it.otherPhone ?: it.directoryNumber })

/** Business group contacts are keyed by their number, those with no name that createGroupedContacts left unkeyed. */
internal val NumberKeyFilter: (RawContact) -> Boolean = { it.isCorporate() && it.phone.number != null && it.name().isNullOrEmpty() }

internal val NumberKeyMapper: (RawContact) -> Pair<String?, RawContact> = { it.phone.number?.replace(" ", "") to it }

internal val LinkedContactFilter: (RawContact) -> Boolean = { it.isLinked() }

/** A display contact is written again when it is stored already and changed or one of its raw contacts did. */
internal class UpdateFilter(private val locals: List<Contact>, private val changes: List<RawContact>) : (Contact) -> Boolean {
    override fun invoke(contact: Contact): Boolean {
        val local = locals.firstOrNull { it.displayContact.id == contact.displayContact.id } ?: return false
        return contact.rawContacts.any { it.needsUpdate || it in changes } ||
            local.rawContacts.toSet() != contact.rawContacts.toSet() ||
            local.displayContact.displayName != contact.displayContact.displayName
    }
}
