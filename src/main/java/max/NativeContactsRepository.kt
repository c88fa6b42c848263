package max

import android.content.ContentProviderOperation
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.RawContacts
import com.cysadex.analytics.Analytics
import java.util.ArrayDeque
import java.util.Date
import java.util.Locale
import java.util.UUID

/** What changed in the native address book since it was last read. */
data class NativeContactModificationInfo(
    val hasNativeContactBeenModified: Boolean,
    val hasMaxContactBeenDeleted: Boolean
)

/**
 * Keeps the app's contacts and the device's native address book in step: reads the contacts of
 * the shown device accounts in as NATIVE raw contacts, and writes the app's own contacts out to
 * its contact group in the address book when native sync is on.
 */
class NativeContactsRepository(
    val context: Context,
    val contactsRepository: ContactsRepository,
    val rawContactsRepository: RawContactsRepository,
    val nativeContactsQueryHelper: NativeContactsQueryHelper,
    val contactsMigrationRepository: ContactsMigrationRepository,
    val contactSettingsRepository: ContactSettingsRepository,
    val nativeContactsHelper: NativeContactsHelper,
    val contactsAccountsHelper: ContactsAccountsHelper,
    val cosSettings: CosSettings,
    val analyticsAgent: AnalyticsTracker
) {
    val logger = AppLog2(NativeContactsRepository::class.java)

    /** Set while a sync with the address book runs; cleared with [operationQueue] on logout. */
    @JvmField
    var processingRunning = false

    /** Sync requests that arrived while one was running. */
    @JvmField
    val operationQueue = ArrayDeque<String>()

    /**
     * Older app versions wrote their contacts to the address book differently. Once after the
     * upgrade those are deleted, and written again when sharing with the address book is [allowed].
     */
    suspend fun deleteContactsFromOldAppVersion(allowed: Boolean) {
        if (!contactsMigrationRepository.getMigrationFlag(OLD_VERSION_FLAG, false)) return
        logger.info("Delete contacts written to the native database by an older app version")
        deleteContactsFromNativeDb(false)
        contactsMigrationRepository.setMigrationFlag(OLD_VERSION_FLAG, false)
        if (allowed && contactSettingsRepository.isNativeSyncEnabled) {
            val ids = contactsRepository.contactDataSource.getDisplayContacts().map { it.id }
            saveContactsToNativeDb(ids, false)
        }
    }

    /** Writes the given contacts to the app's contact group of the address book, replacing them. */
    suspend fun saveContactsToNativeDb(displayContactIds: List<String>, notify: Boolean) {
        if (displayContactIds.isEmpty()) return
        val group = contactsRepository.getContactGroup() ?: run {
            logger.warn("No native contact group - contacts not saved to the native database")
            return
        }
        val start = System.currentTimeMillis()
        val batch = BatchOperation(context.contentResolver, "sync save contacts")
        var saved = 0
        for (id in displayContactIds) {
            val contact = contactsRepository.getById(id) ?: continue
            // Contacts that come only from the address book are there already.
            if (contact.rawContacts.all { it.isNativeType() }) continue
            contact.displayContact.androidRawContactId?.let { deleteNativeRawContact(batch, it) }
            writeContact(contact, group.accountName, batch)
            saved++
            batch.applyIfFull()
        }
        batch.applyAll()
        analyticsAgent.trackEventWithAnalytics(
            "Event - Save MaX UC contacts to native contacts database",
            Analytics().put("Saved contact count", saved).put("Save duration ms", System.currentTimeMillis() - start)
        )
        if (notify) notifyContactsChanged()
    }

    /** Rewrites the given contacts in the address book, so that their pictures there are current. */
    suspend fun updateAvatarInNativeDb(displayContactIds: List<String>, notify: Boolean) =
        saveContactsToNativeDb(displayContactIds, notify)

    /** Deletes the app's raw contacts with the given native ids from the address book. */
    suspend fun deleteContactsFromNativeDbById(ids: List<Long>, notify: Boolean) {
        deleteContactsFromNativeDbById(this, ids)
        if (notify) notifyContactsChanged()
    }

    /** Deletes every contact of the app's contact group from the address book. */
    suspend fun deleteContactsFromNativeDb(notify: Boolean) {
        val group = contactsRepository.getContactGroup() ?: return
        val batch = BatchOperation(context.contentResolver, "sync delete all contacts")
        nativeContactsHelper.deleteContactsFromNativeDbByContactGroup(group, batch)
        batch.applyAll()
        if (notify) notifyContactsChanged()
    }

    /**
     * Reads the contacts of the given accounts (every shown account when empty) from the address
     * book and stores them: new ones are added with a display contact of their own, changed ones
     * updated, and ones gone from the address book deleted.
     */
    suspend fun getNativeContactsFromAndroidDb(accountKeys: List<String>, notify: Boolean) {
        val keys = accountKeys.ifEmpty { contactsAccountsHelper.shownAccountKeys.toList() }
        val read = nativeContactsQueryHelper.getNativeContacts(keys)
        val stored = keys.flatMap { rawContactsRepository.rawContactDao.getContactsByAccount(it) }
            .filter { it.isNativeType() }
        val storedByNativeId = stored.associateBy { it.nativeContactRawId }
        val changed = mutableListOf<RawContact>()
        for (contact in read) {
            val existing = storedByNativeId[contact.nativeContactRawId]
            if (existing == null) {
                val data = contact.data
                val name = listOfNotNull(data.givenName, data.familyName).joinToString(" ").ifEmpty {
                    data.nickname ?: data.organization ?: data.cellPhone ?: data.workPhone ?: data.homePhone ?: data.otherPhone ?: ""
                }
                val display = DisplayContact(
                    UUID.randomUUID().toString(), null, name,
                    TextNormalizer.normalize(name).lowercase(Locale.getDefault()),
                    listOfNotNull(data.homePhone, data.workPhone, data.cellPhone, data.otherPhone, data.fax).isNotEmpty(),
                    false, false, false
                )
                contactsRepository.contactDataSource.insert(display)
                contact.displayContactId = display.id
                contact.isPrimaryContact = true
                changed.add(contact)
            } else if (existing.dataHash != contact.dataHash) {
                existing.data = contact.data
                existing.dataHash = contact.dataHash
                existing.lastUpdated = Date()
                changed.add(existing)
            }
        }
        if (changed.isNotEmpty()) contactsRepository.updateRawContacts(changed)
        val readIds = read.mapNotNull { it.nativeContactRawId }.toSet()
        val gone = stored.mapNotNull { it.nativeContactRawId }.filter { it !in readIds }
        if (gone.isNotEmpty()) rawContactsRepository.deleteContactsByNativeContactId(gone)
        PreferenceStore2.putLong(VERSION_KEY, nativeContactsQueryHelper.getNativeContactsVersion())
        logger.info("Native contacts read: ${read.size}, stored or updated: ${changed.size}, deleted: ${gone.size}")
        if (notify || changed.isNotEmpty() || gone.isNotEmpty()) notifyContactsChanged()
    }

    /** Drops the stored contacts of device accounts that are no longer shown. */
    suspend fun deleteNativeContactsForAccount(accountKeys: List<String>, notify: Boolean) {
        for (key in accountKeys) {
            rawContactsRepository.rawContactDao.deleteRawContactsForAccount(key)
        }
        if (notify) notifyContactsChanged()
    }

    /** Whether the other accounts' contacts changed, and whether the user deleted app contacts there. */
    fun getContactModificationInfo(): NativeContactModificationInfo {
        val version = nativeContactsQueryHelper.getNativeContactsVersion()
        val modified = version != PreferenceStore2.getLong(VERSION_KEY, -1L)
        val deleted = nativeContactsQueryHelper.getDeletedAppContacts().isNotEmpty()
        return NativeContactModificationInfo(modified, deleted)
    }

    /**
     * The user deleted some of the app's contacts in the address book: they are removed from it for
     * good and written again, since the app's contacts are kept by the app's own sources.
     */
    suspend fun processDeletedNativeMaxContacts(notify: Boolean) {
        val deleted = nativeContactsQueryHelper.getDeletedAppContacts()
        if (deleted.isEmpty()) return
        val batch = BatchOperation(context.contentResolver, "sync purge deleted contacts")
        deleted.forEach { (rawId, _) -> deleteNativeRawContact(batch, rawId) }
        batch.applyAll()
        val sourceIds = deleted.mapNotNull { it.second }
        contactsRepository.resetRawContactIds(sourceIds)
        if (contactSettingsRepository.isNativeSyncEnabled) saveContactsToNativeDb(sourceIds, false)
        if (notify) notifyContactsChanged()
    }

    private fun deleteNativeRawContact(batch: BatchOperation, rawId: Long) {
        val uri = ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawId).buildUpon()
            .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build()
        batch.operations.add(ContentProviderOperation.newDelete(uri).withYieldAllowed(true).build())
    }

    private fun writeContact(contact: Contact, accountName: String, batch: BatchOperation) {
        val writer = ContactWriter(contact, accountName, batch, true)
        val raws = listOfNotNull(contact.getPreferredRawContact()) + contact.rawContacts
        val data = raws.mapNotNull { it.data }
        val first = data.firstOrNull()
        writer.addName(first?.givenName ?: contact.displayContact.displayName, first?.familyName)
        data.firstNotNullOfOrNull { it.nickname }?.let { writer.addNickname(it) }
        data.firstOrNull { it.organization != null || it.jobTitle != null }?.let { writer.addOrganization(it.jobTitle, it.organization) }
        val phones = LinkedHashMap<String, Int>()
        for (fields in data) {
            fields.workPhone?.let { phones.putIfAbsent(it, Phone.TYPE_WORK) }
            fields.cellPhone?.let { phones.putIfAbsent(it, Phone.TYPE_MOBILE) }
            fields.homePhone?.let { phones.putIfAbsent(it, Phone.TYPE_HOME) }
            fields.otherPhone?.let { phones.putIfAbsent(it, Phone.TYPE_OTHER) }
            fields.fax?.let { phones.putIfAbsent(it, Phone.TYPE_FAX_WORK) }
            fields.directoryNumber?.let { phones.putIfAbsent(it, Phone.TYPE_WORK) }
        }
        phones.entries.forEachIndexed { i, (number, type) -> writer.addPhone(number, type, i == 0) }
        val emails = data.flatMap { listOfNotNull(it.email1, it.email2) }.distinct()
        emails.forEachIndexed { i, email -> writer.addEmail(email, Email.TYPE_WORK, i == 0) }
        contact.primaryAddress()?.let { writer.addIm(it) }
        contact.photo?.let { writer.addPhoto(it) }
    }

    private fun notifyContactsChanged() {
        context.sendBroadcast(Intent("com.cysadex.cp.New_Horizon_Communications_1216.CONTACTS_DISPLAY_OPTIONS_CHANGED"))
    }

    companion object {
        private const val OLD_VERSION_FLAG = "delete_contacts_from_old_version"
        private const val VERSION_KEY = "com.cysadex.cp.New_Horizon_Communications_1216.NativeContactsVersion"
    }
}
