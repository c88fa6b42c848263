/*
 * Turns lists of ContactDetail rows, keyed by Android contacts MIME types, into RawContact records
 * and saves, updates or deletes them through the two repositories. Adding and updating both run
 * the rows through filterNonEmpty and then mapToRawContact, which folds one raw contact's rows
 * into a single ContactData; a null raw contact id yields a new CP-mode RawContact, and a known id
 * yields a changed copy of the stored one. A count of CP contacts in PreferenceStore2 goes up on
 * each add and down on each delete while it is above zero. Deleting also asks ImHelper to drop the
 * contact's chat addresses from the roster, each with a ChatAddressDeleteReceiver that logs the
 * outcome.
 */
package max

import max.contactsglue.*
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import com.cysadex.common.PhoneNumberFormatter
import com.cysadex.contacts.model.remote.RemoteEmailType
import com.cysadex.contacts.model.remote.RemotePhoneType
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.component.get
import max.CoroutineDispatchers
import java.util.Date

/**
 * Helper class for converting ContactRecords to RawContacts and updating them.
 */
class ContactEditUtils(
    private val context: Context,
    private val contactsRepository: ContactsRepository,
    private val rawContactsRepository: RawContactsRepository,
    private val chatLookupUtils: ChatLookupUtils,
    private val phoneNumbers: PhoneNumberFormatter,
) : KoinComponent {

    /**
     * Resolved lazily through Koin, so the dispatchers are only looked up when deleteContact first
     * needs the IO dispatcher.
     */
    private val coroutineDispatchers: CoroutineDispatchers by inject()

    suspend fun addNewContact(callback: AsyncBooleanAction?, newData: List<ContactDetail>) {
        val nonEmptyData = filterNonEmpty(newData)
        // A null raw contact id makes mapToRawContact build a fresh unsynced RawContact rather
        // than load a stored one.
        val rawContact = mapToRawContact(null, nonEmptyData)
        if (rawContact != null) {
            addRawContact(callback, rawContact)
        }
    }

    private suspend fun addRawContact(callback: AsyncBooleanAction?, record: RawContact) {
        // The record is inserted before the callback is silenced and the count raised, so if the
        // insert throws, neither happens.
        contactsRepository.insertRawContact(record)
        callback?.setSilenced(true)
        val numContacts = getCpContactCount()
        // Read then write: the stored count is raised by exactly one per inserted contact, e.g. 4
        // becomes 5.
        setCpContactCount(numContacts + 1)
    }

    fun getCpContactCount(): Int =
        PreferenceStore2.getInt("com.cysadex.cp.New_Horizon_Communications_1216.NumberCpContacts", 0)

    private fun setCpContactCount(count: Int) =
        PreferenceStore2.putInt("com.cysadex.cp.New_Horizon_Communications_1216.NumberCpContacts", count)

    suspend fun deleteContact(callback: AsyncBooleanAction?, displayContactId: String) {
        LOG.log("Delete CP contacts with display contact id: ", displayContactId)
        // Every raw contact under the display id is loaded, but only those whose isCpType() is
        // true are touched below.
        val cpContacts = rawContactsRepository.rawContactDao
            .getRawContactsByDisplayId(displayContactId)

        cpContacts.filter { it.isCpType() }.forEach {
            // With no serverUid the record is removed outright; with one it is kept and flagged as
            // deleted both in its data and through the DAO.
            if (it.serverUid == null) {
                rawContactsRepository.rawContactDao.deleteRawContact(it)
            } else {
                // Expects every CP record with a serverUid to carry data; a null data throws here
                // and stops the loop.
                it.data!!.isDeleted = true
                rawContactsRepository.rawContactDao.markRawContactDeleted(it)
            }
        }
        callback?.setSilenced(true)
        val numContacts = getCpContactCount()
        // The count drops by one per call, not per deleted record, and the check keeps it from
        // going below zero.
        if (numContacts > 0) {
            setCpContactCount(numContacts - 1)
        }
        for (chatAddress in chatLookupUtils.getChatAddresses(displayContactId)) {
            // The receiver is built on the IO dispatcher, but its Handler is bound to the main
            // looper, so onReceiveResult runs on the main thread.
            val receiver = withContext(coroutineDispatchers.coreDispatcherProvider.io()) {
                ChatAddressDeleteReceiver(chatAddress, Handler(Looper.getMainLooper()))
            }
            ImHelper.removeFromRoster(context, chatAddress, receiver)
        }
        // Runs after all deletions and roster removals for this display id have been issued.
        ContactsMerger.runTransaction(contactsRepository.getTransactionRunner())
    }

    /**
     * Filter out any ContactRecords whose values are all null or blank
     */
    private fun filterNonEmpty(contactsData: List<ContactDetail>): List<ContactDetail> {
        // A record stays if at least one value is non-null and not blank: values ["", " ", null]
        // are dropped, ["", "Ann"] are kept, and an empty values array is dropped.
        return contactsData.filter { record ->
            record.values.any { value ->
                value != null && !value.isBlank()
            }
        }
    }

    /**
     * Only an empty string becomes null; a blank string such as " " is kept.
     */
    private fun nullIfEmpty(s: String?): String? = if (s.isNullOrEmpty()) null else s

    private suspend fun mapToRawContact(
        rawContactId: Long?,
        contactData: List<ContactDetail>
    ): RawContact? {
        // Each field holds the last record of its kind, so if two records map to the same field,
        // the later one wins.
        var firstName: String? = null
        var lastName: String? = null
        var nickname: String? = null
        var organization: String? = null
        var jobTitle: String? = null
        var email1: String? = null
        var email2: String? = null
        var notes: String? = null
        var homePhone: String? = null
        var cellPhone: String? = null
        var workPhone: String? = null
        var fax: String? = null
        var otherPhone: String? = null
        var imAddress: String? = null
        var preferredEmailType: RemoteEmailType? = null
        var preferredPhoneType: RemotePhoneType? = null
        for (record in contactData) {
            LOG.d("Map contact data to raw contact, record: ", record.toString())
            when (record.mimeType) {
                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE -> {
                    val type = record.type
                    val value = record.value()
                    val primary = record.isPreferred
                    if (value.isNullOrEmpty()) {
                        // Do nothing.
                    } else {
                        LOG.d("Map contact email record of type: ", PiiRedactor.instance.hash(type.toString()))
                        LOG.d("To primary field value: ", PiiRedactor.instance.hash(value))
                        val emailType: RemoteEmailType
                        // Only a work email goes to EMAIL_1; any other type, home or custom alike,
                        // goes to EMAIL_2, so two non-work emails leave only the second.
                        if (type == ContactsContract.CommonDataKinds.Email.TYPE_WORK) {
                            emailType = RemoteEmailType.EMAIL_1
                            email1 = value
                        } else {
                            emailType = RemoteEmailType.EMAIL_2
                            email2 = value
                        }
                        // The last preferred email decides preferredEmailType, even if its slot
                        // was later overwritten by a non-preferred email of the same slot.
                        if (primary) {
                            LOG.d("Email contact record is primary type: ", emailType.toString())
                            preferredEmailType = emailType
                        }
                    }
                }

                ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE -> {
                    // A missing value becomes "" here and is turned back into null by nullIfEmpty
                    // when ContactData is built.
                    nickname = record.value() ?: ""
                }

                ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE -> {
                    notes = record.value() ?: ""
                }

                ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE -> {
                    val values = record.values
                    // Indexes directly, so an organization record needs at least two values;
                    // getOrNull is used for the name instead.
                    organization = values[0] ?: ""
                    jobTitle = values[1] ?: ""
                }

                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE -> {
                    // A missing given or family name part falls back to "", which becomes null in
                    // the ContactData.
                    firstName = record.values.getOrNull(0) ?: ""
                    lastName = record.values.getOrNull(1) ?: ""
                }
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE -> {
                    val type: Int = record.type
                    val number = record.value()
                    val primary = record.isPreferred
                    if (number.isNullOrEmpty()) {
                        // Do nothing.
                    } else {
                        LOG.d("Map contact phone record of type: ", PiiRedactor.instance.hash(type.toString()))
                        LOG.d("To primary field value: ", PiiRedactor.instance.hash(number))
                        // Numbers are stored with separators removed, so the stored form can
                        // differ from what was typed.
                        val phoneNumber =
                            phoneNumbers.formatWithoutSeparators(number)
                        val phoneType: RemotePhoneType
                        when (type) {
                            ContactsContract.CommonDataKinds.Phone.TYPE_HOME -> {
                                phoneType = RemotePhoneType.HOME
                                homePhone = phoneNumber
                            }

                            ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE -> {
                                phoneType = RemotePhoneType.CELL
                                cellPhone = phoneNumber
                            }

                            ContactsContract.CommonDataKinds.Phone.TYPE_WORK -> {
                                phoneType = RemotePhoneType.WORK
                                workPhone = phoneNumber
                            }

                            // Both work and home fax types share the single fax field; any type
                            // not listed, such as pager, goes to otherPhone.
                            ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK, ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME -> {
                                phoneType = RemotePhoneType.FAX
                                fax = phoneNumber
                            }

                            else -> {
                                phoneType = RemotePhoneType.OTHER
                                otherPhone = phoneNumber
                            }
                        }
                        if (primary) {
                            LOG.d("Phone contact record is primary type ", phoneType.toString())
                            preferredPhoneType = phoneType
                        }
                    }
                }

                "vnd.com.cysadex.accession.android/im" -> {
                    // Stored as given; unlike the name and note fields it is not passed through
                    // nullIfEmpty, so an empty value stays empty.
                    imAddress = record.value()
                }
            }
        }
        // Email and phone fields are only ever set from non-empty values, so they need no
        // nullIfEmpty pass.
        val contact = ContactData(
            displayContactId = null,
            firstName = nullIfEmpty(firstName),
            lastName = nullIfEmpty(lastName),
            imAddress = imAddress,
            notes = nullIfEmpty(notes),
            preferredEmailType = preferredEmailType,
            email1 = email1,
            email2 = email2,
            otherPhone = otherPhone,
            fax = fax,
            cellPhone = cellPhone,
            workPhone = workPhone,
            homePhone = homePhone,
            preferredPhoneType = preferredPhoneType,
            jobTitle = nullIfEmpty(jobTitle),
            companyName = nullIfEmpty(organization),
            nickname = nullIfEmpty(nickname),
            isDeleted = false,
        )
        // The null id path never returns null; only the lookup of an existing record can.
        if (rawContactId == null) {
            val contactGroup = contactsRepository.getContactGroup()
            val dataHash = contact.hash()
            val mailbox = contactsRepository.getUsersMailboxNumber()
            // A new contact starts as CP mode, unsynced and not in use, with the current group id
            // (null if there is no group) and the user's mailbox.
            return RawContact(
                displayContactId = null,
                contactGroupId = contactGroup?.id,
                connectionMode = ConnectionMode.CP,
                data = contact,
                dataHash = dataHash,
                mailboxNumber = mailbox,
                synced = false,
                inUse = false,
                stale = false,
                busy = false,
            )
        } else {
            var existingRecord = rawContactsRepository.rawContactDao.getRawContactByRawId(rawContactId)
            // Returns null if no record has this id, which makes callers skip it; the hash is
            // recomputed so it matches the new data.
            return existingRecord?.copy(data = contact, dataHash = contact.hash(), lastModified = Date())
        }
    }

    /**
     * Filter the set of records into a list of RawContacts and filter out all contacts which are not CP type contacts
     */
    private suspend fun rawContactsFromData(
        rawContactId: Long?,
        contactsData: List<ContactDetail>
    ): List<RawContact> {
        // Delete empty records before checking contacts for anything to update.
        // Set missing raw contact IDs to the current edited contact ID.
        val nonEmptyData = filterNonEmpty(contactsData)
        // Rows with no raw contact id are given the edited contact's id, so they join that
        // contact's group below.
        val recordsWithRawContactIds = nonEmptyData.map { record ->
            val recordCopy =
                if (record.rawContactId == null)
                    // Rebuilt with the same fields and values spread back in, changing only the
                    // raw contact id.
                    ContactDetail(record.mimeType, rawContactId, record.isPreferred, record.type, record.label, record.isCompanyContact, *record.values)
                else
                    record
             recordCopy
        }
        // If rawContactId is also null, those rows fall under a null key and become one new
        // RawContact.
        val recordsByRawContactId: Map<Long?, List<ContactDetail>> = recordsWithRawContactIds.groupBy { it.rawContactId }
        // mapNotNull drops groups whose id matches no stored raw contact.
        val contactsList = recordsByRawContactId.mapNotNull { (id, records) ->
            mapToRawContact(id, records)
        }
        // Taken from the first background-switch record in the list, before the list is narrowed
        // to CP contacts.
        val backgroundSwitchWorkPhone = contactsList.firstOrNull {
            it.isBackgroundSwitchType()
        }?.data?.workPhone
        // save the work phone number only for CP types
        return contactsList
            .filter { it.isCpType() }
            .onEach {
                // When found, that work phone replaces each CP contact's own, e.g. a CP contact
                // with work phone A and a background-switch record with B ends up with B.
                if (backgroundSwitchWorkPhone != null) {
                    val data = it.data!!
                    data.workPhone = backgroundSwitchWorkPhone
                    // The hash is refreshed because the data changed after mapToRawContact
                    // computed it.
                    it.dataHash =  data.hash()
                }
            }
    }

    /**
     * Update the provided contact data.
     *
     * @param callback the async action callback to invoke when the operation has completed
     * @param rawContactId the id of any existing RawContact
     * @param contactData the data to convert to RawContact and update
     */
    suspend fun updateContact(
        callback: AsyncBooleanAction?,
        rawContactId: Long?,
        contactData: List<ContactDetail>
    ) {
        val contactsList: List<RawContact> = rawContactsFromData(rawContactId, contactData)
        // With nothing to save the method returns early and the callback is left untouched.
        if (contactsList.isEmpty()) {
            return
        }
        contactsRepository.updateRawContacts(contactsList)
        // Silenced only after the repository update returns.
        callback?.setSilenced(true)
    }

    companion object {
        /**
         * Shared log, also used by ChatAddressDeleteReceiver to report roster removals.
         */
        val LOG: AppLog2 = AppLog2(ContactEditUtils::class.java)
    }
}
