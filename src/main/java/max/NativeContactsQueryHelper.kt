/*
 * Lists the raw contacts of the chosen device accounts, then fills their name, phone, email,
 * organization, nickname and photo fields from the address book's data rows in a second pass.
 * getNativeContacts is the entry point and calls readData once it knows the contact ids.
 * getNativeContactsVersion sums the version of every raw contact outside the app's own account
 * type, which gives a cheap way to tell whether anything changed. getDeletedAppContacts lists the
 * app's raw contacts that are flagged deleted but still present.
 */
package max

import android.content.Context
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Nickname
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.Photo
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts
import com.cysadex.analytics.Analytics
import com.cysadex.common.PhoneNumberFormatter
import java.util.Date

/**
 * Reads the contacts of the device's other accounts (Google, phone...) from the native address
 * book, as NATIVE raw contacts that the app can store and merge.
 */
class NativeContactsQueryHelper(
    private val context: Context,
    private val phoneNumbers: PhoneNumberFormatter,
    private val analytics: AnalyticsTracker,
    private val accountsHelper: ContactsAccountsHelper
) {
    /**
     * The raw contacts of the accounts given as preference values ("name\ttype"); every shown
     * account when the list is empty. The app's own account is never read.
     */
    fun getNativeContacts(accountKeys: List<String>): List<RawContact> {
        val keys = accountKeys.ifEmpty { accountsHelper.shownAccountKeys.toList() }
        // With no accounts at all, the method returns before timing starts, so no analytics event
        // is sent.
        if (keys.isEmpty()) return emptyList()
        val start = System.currentTimeMillis()
        // The map is keyed by native raw contact id and keeps the order of the query. If a key is
        // repeated, its contacts replace the earlier entries instead of being added twice.
        val contacts = LinkedHashMap<Long, RawContact>()
        val resolver = context.contentResolver
        for (key in keys) {
            val name = accountsHelper.parseAccountName(key)
            val type = accountsHelper.parseAccountType(key)
            if (accountsHelper.isDefaultAccountType(type)) continue
            // DELETED = 0 leaves out rows that are flagged for deletion but still present.
            val selection = StringBuilder("${RawContacts.DELETED} = 0 AND ${RawContacts.ACCOUNT_NAME} = ?")
            val args = mutableListOf(name)
            // With no type in the key, any account type with that name matches.
            if (type != null) {
                selection.append(" AND ${RawContacts.ACCOUNT_TYPE} = ?")
                args.add(type)
            }
            // A null cursor is skipped, so that account adds no contacts.
            resolver.query(RawContacts.CONTENT_URI, arrayOf(RawContacts._ID), selection.toString(), args.toTypedArray(), null)
                ?.use { cursor ->
                    while (cursor.moveToNext()) {
                        val id = cursor.getLong(0)
                        contacts[id] = newRawContact(id, key)
                    }
                }
        }
        // The call is skipped when there are no contacts, so readData never builds an IN clause
        // with no placeholders.
        if (contacts.isNotEmpty()) readData(contacts)
        // Each hash is taken after all fields are filled. The repository compares it with the
        // stored hash to find changed contacts.
        contacts.values.forEach { it.dataHash = it.data.hash() }
        val analyticsData = Analytics()
        analyticsData.put("Native contact count", contacts.size)
        analyticsData.put("Read duration ms", System.currentTimeMillis() - start)
        analytics.trackEventWithAnalytics("Event - Read native contacts", analyticsData)
        return contacts.values.toList()
    }

    /**
     * The source id is derived from the native id, so native id 42 gives "native_42". The fields
     * start empty and readData fills them.
     */
    private fun newRawContact(nativeId: Long, accountKey: String) = RawContact(
        0L, "native_$nativeId", null, null, nativeId, ConnectionMode.NATIVE, ContactFields(), null,
        accountKey, false, false, false, false, null, Date()
    )

    /** Fills the raw contacts' fields from their data rows, in chunks that SQLite accepts. */
    private fun readData(contacts: Map<Long, RawContact>) {
        // The cursor columns are read by position: 0 is the raw contact id, 1 the MIME type, 2 to
        // 5 are DATA1 to DATA4, and 6 is DATA15, which holds the photo blob.
        val projection = arrayOf(Data.RAW_CONTACT_ID, Data.MIMETYPE, Data.DATA1, Data.DATA2, Data.DATA3, Data.DATA4, Data.DATA15)
        // Each chunk stays under SQLite's usual limit of 999 bound parameters. For example, 2000
        // ids give chunks of 900, 900 and 200, which means three queries.
        for (chunk in contacts.keys.chunked(900)) {
            val placeholders = chunk.joinToString(",") { "?" }
            context.contentResolver.query(
                Data.CONTENT_URI, projection, "${Data.RAW_CONTACT_ID} IN ($placeholders)",
                chunk.map { it.toString() }.toTypedArray(), null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    // A data row whose raw contact is not in the map is skipped.
                    val fields = contacts[cursor.getLong(0)]?.data ?: continue
                    val value = cursor.getString(2)
                    when (cursor.getString(1)) {
                        StructuredName.CONTENT_ITEM_TYPE -> {
                            // For a structured name, DATA2 is the given name and DATA3 the family
                            // name.
                            fields.givenName = cursor.getString(3)
                            fields.familyName = cursor.getString(4)
                        }
                        Phone.CONTENT_ITEM_TYPE -> {
                            // A null value is formatted as an empty string. When formatting gives
                            // null, the unformatted value is kept.
                            val number = phoneNumbers.formatWithoutSeparators(value ?: "") ?: value
                            // DATA2 holds the phone type. The first number of each type wins, and
                            // later ones of the same type are dropped.
                            when (cursor.getInt(3)) {
                                Phone.TYPE_HOME -> if (fields.homePhone == null) fields.homePhone = number
                                Phone.TYPE_WORK -> if (fields.workPhone == null) fields.workPhone = number
                                Phone.TYPE_MOBILE -> if (fields.cellPhone == null) fields.cellPhone = number
                                // Both fax types share the single fax field. Any other type, such
                                // as pager or main, goes to otherPhone.
                                Phone.TYPE_FAX_WORK, Phone.TYPE_FAX_HOME -> if (fields.fax == null) fields.fax = number
                                else -> if (fields.otherPhone == null) fields.otherPhone = number
                            }
                        }
                        // Only the first two addresses are kept, and a third is dropped.
                        Email.CONTENT_ITEM_TYPE -> when {
                            fields.email1 == null -> fields.email1 = value
                            fields.email2 == null -> fields.email2 = value
                        }
                        Organization.CONTENT_ITEM_TYPE -> {
                            // For an organization, DATA1 is the company and DATA4 the job title. A
                            // later organization row overwrites an earlier one.
                            fields.organization = value
                            fields.jobTitle = cursor.getString(5)
                        }
                        Nickname.CONTENT_ITEM_TYPE -> fields.nickname = value
                        // A photo row with a null blob leaves any earlier photo in place.
                        Photo.CONTENT_ITEM_TYPE -> cursor.getBlob(6)?.let { fields.photo = it }
                    }
                }
            }
        }
    }

    /** The sum of the versions of the other accounts' raw contacts; it changes with any edit. */
    fun getNativeContactsVersion(): Long {
        var sum = 0L
        var count = 0L
        // The IS NULL test is needed because NULL != ? is never true in SQL, so contacts with no
        // account type would otherwise be left out. For example, versions 3 and 5 over two rows
        // give 8 × 31 + 2 = 250.
        context.contentResolver.query(
            RawContacts.CONTENT_URI, arrayOf(RawContacts.VERSION),
            "${RawContacts.ACCOUNT_TYPE} IS NULL OR ${RawContacts.ACCOUNT_TYPE} != ?",
            arrayOf(PreferenceStore2.keyPrefix), null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                sum += cursor.getLong(0)
                count++
            }
        }
        // The count is folded in so that deleting one contact and editing another still differs.
        return sum * 31 + count
    }

    /** The display contact ids (source ids) of the app's raw contacts deleted in the address book. */
    fun getDeletedAppContacts(): List<Pair<Long, String?>> {
        val deleted = mutableListOf<Pair<Long, String?>>()
        // The query is flagged as coming from a sync adapter and selects the rows of the app's
        // account type that are flagged deleted.
        context.contentResolver.query(
            RawContacts.CONTENT_URI.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(),
            arrayOf(RawContacts._ID, RawContacts.SOURCE_ID),
            "${RawContacts.DELETED} = 1 AND ${RawContacts.ACCOUNT_TYPE} = ?",
            arrayOf(PreferenceStore2.keyPrefix), null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Each pair is the native raw id with its source id, and the source id may be
                // null.
                deleted.add(cursor.getLong(0) to cursor.getString(1))
            }
        }
        return deleted
    }
}
