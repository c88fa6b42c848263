package max.contactsglue

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import com.cysadex.common.PhoneNumberFormatter
import com.cysadex.contacts.model.remote.RemoteEmailType
import com.cysadex.contacts.model.remote.RemotePhoneType
import java.util.Date
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import max.*

// File-local names that ContactEditUtils calls, mapped onto this model's classes.

/** The app's coroutine dispatchers. */
internal val CoroutineDispatchers.coreDispatcherProvider: CoroutineDispatchers.AppDispatchers
    get() = dispatchers

/** The merger that rebuilds the display contacts after raw contacts change. */
internal fun ContactsRepository.getTransactionRunner(): ContactsMerger = get()

internal fun AppLog2.log(text: String, value: String?) = log(text + value)

/** The contact's fields, named as the edit screen collects them; its notes (the chat address it saves) are the SMS field. */
@Suppress("FunctionName")
internal fun ContactData(
    displayContactId: String?,
    firstName: String?,
    lastName: String?,
    imAddress: String?,
    notes: String?,
    preferredEmailType: RemoteEmailType?,
    email1: String?,
    email2: String?,
    otherPhone: String?,
    fax: String?,
    cellPhone: String?,
    workPhone: String?,
    homePhone: String?,
    preferredPhoneType: RemotePhoneType?,
    jobTitle: String?,
    companyName: String?,
    nickname: String?,
    isDeleted: Boolean,
) = ContactFields(
    null, firstName, lastName, imAddress, notes, preferredEmailType, email1, email2, otherPhone, fax,
    cellPhone, workPhone, homePhone, preferredPhoneType, companyName, jobTitle, nickname, isDeleted
)

/** The hash that tells a changed contact from an unchanged one. */
internal fun ContactFields.format(): String = hash()

/** A new raw contact of this device (no server uid yet), last updated now. */
@Suppress("FunctionName")
internal fun RawContact(
    displayContactId: String?,
    contactGroupId: Long?,
    connectionMode: ConnectionMode,
    data: ContactFields,
    dataHash: String?,
    mailboxNumber: String,
    synced: Boolean,
    inUse: Boolean,
    stale: Boolean,
    busy: Boolean,
) = RawContact(
    0L, null, displayContactId, contactGroupId, null, connectionMode, data, dataHash, mailboxNumber,
    synced, inUse, stale, busy, null, Date()
)

/** This raw contact with new data, hash and time of the last change. */
internal fun RawContact.copy(data: ContactFields, dataHash: String?, lastModified: Date) = RawContact(
    uid, serverUid, displayContactId, contactGroupId, nativeContactRawId, contactType, data, dataHash,
    contactSourceAccount, isAdditionalNumber, isLargeBGContact, isLinked, isPrimaryContact, updatedFromServer,
    lastModified
)
