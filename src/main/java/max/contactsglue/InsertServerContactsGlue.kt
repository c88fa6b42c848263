package max.contactsglue

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.cysadex.analytics.Analytics
import com.cysadex.common.PhoneNumberFormatter
import com.cysadex.contacts.model.remote.CPServerContact
import com.cysadex.contacts.model.remote.RemoteEmailType
import com.cysadex.contacts.model.remote.RemotePhoneType
import com.cysadex.engine.AppService
import java.util.Date
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.get
import max.*

// File-local names that InsertServerContacts calls, mapped onto this model's classes.

// The repository's collaborators, from Koin.
internal val ContactsRepository.context: Context
    get() = get()
internal val ContactsRepository.migrationRepository: Lazy<ContactsMigrationRepository>
    get() = lazy { get<ContactsMigrationRepository>() }
internal val ContactsRepository.settingsStore: ContactsMigrationRepository
    get() = get()
internal val ContactsRepository.contactsMigrator: ContactsRepository
    get() = this
internal val ContactsRepository.contactDataSourceHolder: ContactsRepository
    get() = this
internal val ContactsRepository.phoneNumbers: PhoneNumberFormatter
    get() = get()
internal val ContactsRepository.cosInterface: CosSettings
    get() = get()
internal val ContactsRepository.contactsRepositoryHelper: RawContactsRepository
    get() = get()
internal val ContactsRepository.dispatcherProvider: CoroutineDispatchers
    get() = get()
internal val ContactsRepository.imSettings: ChatPreferences
    get() = get()
internal val ContactsRepository.analyticsAgent: AnalyticsTracker
    get() = get()
internal val ContactsRepository.contactsMerger: ContactsMerger
    get() = get()
internal val ContactsRepository.intentBroadcaster: Context
    get() = context

/** The address book's accounts can be read: the contacts permission is granted. */
internal fun ContactsRepository.isAvailable(): Boolean =
    androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CONTACTS) ==
        android.content.pm.PackageManager.PERMISSION_GRANTED

internal suspend fun migrateContactsToDisplayCoroutine(repository: ContactsRepository) = repository.migrateContactsToDisplay()

/** First run: shows the contacts of every account (the user's own number is not needed for it). */
internal suspend fun ContactsRepository.migrateContactsToDisplay(usersNumber: String, firstTime: Boolean) {
    migrateContactsToDisplay()
    if (firstTime) settingsStore.putBoolean("FirstTimeContactsToDisplay", false)
}

/** The signed-in user's number. */
internal fun ContactsMigrationRepository.getUserNumber(): String =
    org.koin.java.KoinJavaComponent.get<ContactsRepository>(ContactsRepository::class.java).getUsersMailboxNumber()

/** The app's contact group, whose id the new raw contacts carry. */
internal suspend fun ContactsRepository.getAccount() = getContactGroup()

// Stored as the contact edit screen stores them (E.164, no separators), which the number lookup matches.
internal fun PhoneNumberFormatter.formatNumber(number: String): String? = formatWithoutSeparators(number)
internal fun PhoneNumberFormatter.formatE164(number: String): String = normalizeToE164(number)
internal fun PhoneNumberFormatter.normaliseNumber(number: String): String? = normalizeToE164(number)

/** The number stored as [formatNumber] stores the server's other numbers, null when blank. */
internal fun ContactsRepository.getPhoneNumber(number: String?): String? = number?.replace(" ", "")?.takeIf { it.isNotBlank() }?.let { phoneNumbers.formatNumber(it) }

internal val RawContact.details: ContactFields
    get() = data
internal val RawContact.source: ConnectionMode
    get() = contactType
internal val RawContact.isSharedLine: Boolean
    get() = isAdditionalNumber

/** A chat contact in the roster: one whose number has a chat address. */
internal fun RawContact.isInRoster(): Boolean = isImType() || !data.chatAddress.isNullOrEmpty()

internal val ContactFields.imNumber: String?
    get() = directoryNumber
internal val ContactFields.chatId: String?
    get() = chatAddress

internal fun ContactFields.getDisplayName(): String =
    listOfNotNull(givenName, familyName).joinToString(" ").ifEmpty { nickname ?: chatAddress ?: directoryNumber ?: "" }

/**
 * The contact's fields in the order the insert lists them. A CommPortal contact's SMS field (its
 * imAddress, given with no chatId) is its chat address and stays its SMS, as the edit screen stores it.
 */
@Suppress("FunctionName")
internal fun ContactDetails(
    imNumber: String?, firstName: String?, lastName: String?, chatId: String?, nickname: String?,
    emailType: RemoteEmailType?, email1: String?, email2: String?, otherPhone: String?, faxPhone: String?,
    cellPhone: String?, workPhone: String?, homePhone: String?, phoneType: RemotePhoneType?,
    company: String?, jobTitle: String?, imAddress: String?, isDeleted: Boolean
) = ContactFields(
    imNumber, firstName, lastName, chatId ?: imAddress, if (chatId == null) imAddress else null, emailType, email1, email2, otherPhone, faxPhone,
    cellPhone, workPhone, homePhone, phoneType, company, jobTitle, nickname, isDeleted
)

/** The chat address made from the IM number, as [ChatHelper.formatNumber] makes it. */
internal suspend fun ChatLookupUtils.getChatAddress(number: String): String? = ImHelper.toJid(number)

internal suspend fun ImHelper.toJid(number: String): String? = get<ChatHelper>().formatNumber(number)

@Suppress("FunctionName")
internal fun DeleteFromRosterReceiver() = android.os.ResultReceiver(Handler(Looper.getMainLooper()))

internal object Redactor {
    fun redact(value: String?): String? = PiiRedactor.instance.hash(value)
}

/** Sends the intent to the app's receivers. */
internal fun Context.broadcast(intent: Intent) = Broadcaster.getInstance(this).send(intent)
