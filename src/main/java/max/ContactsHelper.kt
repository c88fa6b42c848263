/*
 * Routes contact actions (create, edit, view and capability checks) either to the app's own
 * contact screens or to the Android system contacts app. The choice depends on the
 * class-of-service flags in cosInterface and on whether the contact has a flagged raw contact.
 * Every screen launch goes through startActivitySafely. getNativeContactId chooses the raw contact
 * ID that the system edit and view intents use, and both of those paths rely on it. Lookups by
 * number or ID run on the IO dispatcher inside suspend functions, which the entry points start
 * from the activity's lifecycleScope.
 */
package max

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.contacts.frontend.ContactDetailsActivity
import com.cysadex.contacts.frontend.ContactEditActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.lifecycleScope
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import androidx.fragment.app.FragmentActivity

class ContactsHelper(
    private val context: Context,
    private val contactSettingsRepository: ContactSettingsRepository,
    private val contactsRepository: ContactsRepository,
    private val contactEditUtils: ContactEditUtils,
    private val contactNumberUtils: ContactNumberUtils,
    private val rawContactUtils: RawContactUtils,
    private val cosInterface: CosSettings
) : KoinComponent {
    companion object {
        private val LOG = AppLog2(ContactsHelper::class.java)
    }

    private val toaster = ActionDispatcher(context)

    /**
     * Resolved from Koin with get() on first access, not at construction, so the definition only
     * has to be registered by the time it is first used.
     */
    private val analytics: AnalyticsTracker by lazy { get() }

    private val coroutineDispatchers: CoroutineDispatchers by lazy { get() }

    /**
     * The comparison is strict, so a count equal to the limit (for example 500 of 500) leaves no
     * room.
     */
    fun hasRoomForNewContact(): Boolean {
        val maxContacts = cosInterface.maxNumContacts
        return contactEditUtils.getCpContactCount() < maxContacts
    }

    /**
     * A contact with a flagged raw contact opens the app editor, keyed by display contact ID. Any
     * other contact opens the system editor on its raw contact URI.
     */
    fun editContact(activity: Activity?, contact: Contact) {
        val displayContactId = contact.displayContact.id
        if (rawContactUtils.hasFlaggedRawContact(contact)) {
            LOG.info("Edit CommPortal contact")
            val editIntent = Intent(
                context,
                ContactEditActivity::class.java
            )
            editIntent.putExtra("DisplayContactId", displayContactId)
            analytics.trackEvent("Contact edit")
            startActivitySafely(activity, editIntent)
        } else {
            LOG.info("Edit native contact")
            // On null, getNativeContactId has already shown the not-found toast, so this returns
            // without showing anything more.
            val nativeContactId = getNativeContactId(contact) ?: return
            val intent = Intent(Intent.ACTION_EDIT)
            val uri = ContentUris.withAppendedId(
                ContactsContract.RawContacts.CONTENT_URI,
                nativeContactId
            )
            intent.data = uri
            startActivitySafely(activity, intent)
        }
    }

    /**
     * UC contact: if all raw contacts are native, the first native ID is used; otherwise, with
     * sharing on, the display contact's Android raw ID; otherwise any native ID. Non-UC contact:
     * no native raw contacts gives the display contact's Android raw ID, all native gives the
     * first native ID, and a mix (for example 1 native of 2) gives null.
     */
    fun getNativeContactId(contact: Contact): Long? {
        val isContactSharingEnabled = contactSettingsRepository.isContactSharingEnabled()
        val isUcContact = contact.isUcContact
        val nativeRawContacts = contact.rawContacts.filter { it.isNativeType }
        // This is false for a contact with no raw contacts, so an empty list never counts as
        // all-native.
        val hasOnlyNativeContacts = nativeRawContacts.isNotEmpty() &&
            nativeRawContacts.size == contact.rawContacts.size

        var nativeContactId: Long? = null

        if (isUcContact) {
            when {
                hasOnlyNativeContacts -> {
                    nativeContactId = nativeRawContacts.first().nativeContactRawId
                }
                isContactSharingEnabled -> {
                    LOG.info("Get native contact ID for MaX UC contact shared with Android")
                    nativeContactId = contact.displayContact.androidRawContactId
                }
                nativeRawContacts.isNotEmpty() -> {
                    nativeContactId = nativeRawContacts.first().nativeContactRawId
                }
            }
        } else {
            when {
                nativeRawContacts.isEmpty() -> {
                    nativeContactId = contact.displayContact.androidRawContactId
                }
                hasOnlyNativeContacts -> {
                    nativeContactId = nativeRawContacts.first().nativeContactRawId
                }
            }
        }

        // Every caller relies on this toast, so callers do not report the null themselves.
        if (nativeContactId == null) {
            LOG.warn("Contact was deleted elsewhere")
            toaster.show(R.string.contact_not_found)
        }

        return nativeContactId
    }

    fun createContact(
        activity: Activity?,
        number: String?,
        numberType: Int,
        displayName: String?
    ) {
        // When contacts integration is allowed, the app editor is used and capacity is checked
        // first. Otherwise creation is handed entirely to the system contacts app with no limit
        // check.
        if (cosInterface.isContactsIntegrationAllowed) {
            if (!hasRoomForNewContact()) {
                // The message is filled with the brand name and the configured maximum.
                val maxString = context.getString(
                    R.string.contacts_already_at_maximum,
                    context.getString(R.string.BRAND_NAME),
                    cosInterface.maxNumContacts
                )

                toaster.show(maxString)
                analytics.trackEventWithData(
                    "Contact creating",
                    "Max exceeded",
                    true
                )
            } else {
                val createContactIntent = Intent(context, ContactEditActivity::class.java)

                if (number != null) {
                    createContactIntent.putExtra("ContactNumber", number)
                }
                // Only numberType 2 adds a type extra; every other value leaves the editor to its
                // default.
                if (numberType == 2) {
                    createContactIntent.putExtra("ContactNumberType", 4)
                }
                if (displayName != null) {
                    PiiRedactor.instance.hash(displayName)
                    // Split into given and family name at the first space
                    if (displayName.contains(" ")) {
                        // With limit 2, "Ann Marie Lee" becomes given "Ann" and family "Marie
                        // Lee"; a leading space gives an empty given name.
                        val names = displayName.split(" ", limit = 2)
                        createContactIntent.putExtra("ContactGivenName", names[0])
                        createContactIntent.putExtra("ContactFamilyName", names[1])
                    } else {
                        createContactIntent.putExtra("ContactGivenName", displayName)
                    }
                }

                analytics.trackEventWithParams(
                    "Contact creating",
                    "Max exceeded",
                    false,
                    "Native",
                    false
                )
                startActivitySafely(activity, createContactIntent)
            }
        } else {
            // With a number, ACTION_INSERT_OR_EDIT on the item type lets the system app add the
            // number to a new or existing contact. Without one, a plain insert is used on the
            // directory type.
            val intent = Intent()
            if (number != null) {
                intent.putExtra("phone", number)
                intent.action = Intent.ACTION_INSERT_OR_EDIT
                intent.type = "vnd.android.cursor.item/contact"
            } else {
                intent.action = Intent.ACTION_INSERT
                intent.type = "vnd.android.cursor.dir/contact"
            }

            analytics.trackEventWithParams(
                "Contact creating",
                "Max exceeded",
                false,
                "Native",
                true
            )
            startActivitySafely(activity, intent)
        }
    }

    /**
     * The number-to-ID lookup runs on the IO dispatcher, and the result is handled back in the
     * caller's context. A null number fails at the !! before any lookup.
     */
    suspend fun resolveAndViewContact(number: String?, activity: FragmentActivity?) {
        val contactId = withContext(coroutineDispatchers.dispatchers.io()) {
            contactNumberUtils.contactIdFromNumber(number!!)
        }

        if (contactId != null) {
            startContactDetails(activity, contactId)
        } else {
            toaster.show(R.string.contact_cannot_view_deleted)
        }
    }

    fun handleViewContactPressed(activity: FragmentActivity, number: String?) {
        // Launching in lifecycleScope ties the lookup to the activity, so it is cancelled if the
        // activity is destroyed.
        activity.lifecycleScope.launch {
            resolveAndViewContact(number, activity)
        }
    }

    fun canViewContact(displayableContact: Contact): Boolean {
        val canOpenContact = canOpenContact(displayableContact, false)
        // Only a contact made of exactly one raw contact is tested; if that one is the
        // background-switch type, the contact cannot be viewed. Contacts with two or more raw
        // contacts depend only on canOpenContact.
        val hasValidContact = when (displayableContact.rawContacts.size == 1) {
            true -> !displayableContact.rawContacts.first().isBackgroundSwitchType
            else -> true
        }
        return canOpenContact && hasValidContact
    }

    /**
     * With integration off, both lookups are skipped and the result is always false. With it on,
     * the result is true when a primary or preferred raw contact exists, or when editNative is set
     * and hasRoomForNewContact allows another contact.
     */
    fun canOpenContact(contact: Contact, editNative: Boolean): Boolean {
        val pushAllowed = cosInterface.isContactsIntegrationAllowed
        val hasCommPortalContact = if (pushAllowed) {
            rawContactUtils.getPrimaryRawContactId(contact) != null
        } else {
            false
        }
        val hasAnyContact = if (pushAllowed) {
            rawContactUtils.getPreferredRawContactId(contact) != null
        } else {
            false
        }
        return (pushAllowed && (hasCommPortalContact || (editNative && hasRoomForNewContact()))) || hasAnyContact
    }

    /** A contact can be edited when it can be opened for editing, natively or in the app. */
    fun canEdit(contact: Contact): Boolean = canOpenContact(contact, true)

    /** Only contacts held in CommPortal can be deleted from the app. */
    fun canDelete(contact: Contact): Boolean = rawContactUtils.hasFlaggedRawContact(contact)

    /** Shows every detail of the contact in the system contacts app. */
    fun viewMoreDetails(activity: Activity?, contact: Contact) = openNativeContactViewer(activity, contact)

    fun isNativeLinkable(displayableContact: Contact): Boolean {
        val canOpenContact = canOpenContact(displayableContact, true)
        // The check requires every raw contact to carry a server UID; a contact with no raw
        // contacts passes this test trivially.
        return canOpenContact && displayableContact.rawContacts.all { rawContact ->
            rawContact.serverUid != null
        }
    }

    /**
     * A null activity means nothing is started, and the only trace is the error log.
     */
    fun startActivitySafely(activity: Activity?, intent: Intent) {
        if (activity != null) {
            activity.startActivity(intent)
        } else {
            LOG.error("Unable to start activity because of null activity context")
        }
    }

    /**
     * When the contacts tab is allowed, the app's details screen opens. Otherwise the contact is
     * loaded and shown in the system viewer. With a null activity, that branch does nothing and
     * logs nothing.
     */
    fun startContactDetails(activity: FragmentActivity?, displayContactId: String) {
        if (cosInterface.isContactsTabAllowed) {
            val intent = Intent(
                context,
                ContactDetailsActivity::class.java
            )
            intent.putExtra("DisplayContactId", displayContactId)
            startActivitySafely(activity, intent)
        } else {
            activity?.lifecycleScope?.launch {
                viewNativeContact(displayContactId, activity)
            }
        }
    }

    /**
     * If the contact is not found by ID, nothing is shown to the user.
     */
    suspend fun viewNativeContact(contactId: String, activity: FragmentActivity?) {
        val contact = withContext(coroutineDispatchers.dispatchers.io()) {
            contactsRepository.getById(contactId)
        }
        if (contact != null) {
            openNativeContactViewer(activity, contact)
        }
    }

    /**
     * When no native ID is found, getNativeContactId's toast is the only feedback. The analytics
     * event is sent only after a launch is attempted.
     */
    fun openNativeContactViewer(activity: Activity?, contact: Contact) {
        val nativeContactId = getNativeContactId(contact)
        if (nativeContactId != null) {
            val intent = Intent(Intent.ACTION_VIEW)
            val uri = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, nativeContactId)
            intent.data = uri
            CallToneLog.log("Open native contact viewer: ", contact.displayContact.id, LOG)
            startActivitySafely(activity, intent)
            analytics.trackEvent("Contact more details")
        }
    }
}
