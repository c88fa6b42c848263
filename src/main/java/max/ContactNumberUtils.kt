package max

import android.content.Context
import android.provider.ContactsContract
import com.cysadex.common.PhoneNumberFormatter
import com.cysadex.contacts.model.remote.RemotePhoneType
import com.cysadex.cp.New_Horizon_Communications_1216.R

/**
 * A class containing utilities to get names and numbers from different kinds of contact datasets.
 */
class ContactNumberUtils(
    private val context: Context,
    private val contactDisplayUtils: ContactDisplayUtils,
    private val rawContactUtils: RawContactUtils,
    private val phoneNumbers: PhoneNumberFormatter,
    private val sipStore: PpsStore,
    private val contactsRepository: ContactsRepository,
    private val externalLineCodes: OwnNumberChecker,
) {
    companion object {
        private val LOG = AppLog2(ContactNumberUtils::class.java)
    }
    suspend fun contactIdFromNumber(number: String): String? {
        return contactsRepository.getByPhoneNumber(number)?.displayContact?.id
    }

    suspend fun contactIdFromNumberOrE164(number: String): String? {
        val id = contactIdFromNumber(number)
        if (id != null) {
            return id
        }
        // This fallback is only used when the number as given has no contact. If the number cannot
        // be reduced to national significant digits, the result is null.
        val e164 = phoneNumbers.formatNationalSignificantDigits(number) ?: return null
        return contactIdFromNumber(e164)
    }

    /**
     * Return whether or not the number matches a contact on the device.
     */
    suspend fun doesNumberMatchContact(number: String): Boolean {
        // This is true when at least one participant matches, including through the external line
        // code retry.
        return getNamesFromNumber(number).isNotEmpty()
    }

    /**
     * Convenience method which provides a display name for a given number. First, it attempts to
     * get the other party's name from Contacts. If unsuccessful, it returns the number formatted for display.
     *
     * @param number Number associated with an old call entry
     * @return a name or number representing the user, or a description saying there are multiple participants.
     */
    suspend fun formatNumberAsPossibleName(number: String): String {
        return formatNumberAsPossibleNameOrNull(number) ?: phoneNumbers.formatForDisplay(number) ?: number
    }

    /**
     * Convenience method which provides a display name for a given number. First, it attempts to
     * get the other party's name from Contacts. If unsuccessful, it returns null.
     *
     * @param number Number associated with an old call entry
     * @return a name or number representing the user, or a description saying there are multiple participants.
     */
    suspend fun formatNumberAsPossibleNameOrNull(number: String): String? {
        var callName = getNamesFromNumber(number)
        var entry: String? = contactDisplayUtils.formatContactNames(callName)
        // The type label is appended only when exactly one participant matched. With several
        // matches, the combined text from formatContactNames is returned unchanged.
        if (callName.size == 1) {
            // Just one name/number matched, which we want to display separately.
            var type = callName[0].label
            // An empty label means the name is shown without a type.
            if (type.isNotEmpty()) {
                // Append the phone number type to the entry
                entry = context.getString(R.string.contacts_type, entry, callName[0].label)
            }
        }
        return entry
    }

    /**
     * Get the priority phone number for the contact provided. If no priority
     * is explicitly set then a default is inferred based on priority:
     * 1. home, work, cell, fax, other
     * If the contact is not found or has no phone number a null string is returned
     *
     * @param displayContactId The display contact id of the contact
     * @return a string with the contact's priority phone number, null if not found
     */
    suspend fun getContactPriorityNumber(displayContactId: String): String? {
        val contact = contactsRepository.contactDataSource.getContactById(displayContactId)

        // Raw contacts are ordered by RawContactComparator, and the first one holding any phone
        // field is used. Later raw contacts are ignored. The result is null when no contact is
        // found or none of its raw contacts has a phone.
        val contactPrioInfo = contact?.rawContacts?.sortedWith(RawContactComparator())
            ?.firstOrNull {
                (it.data.workPhone != null) ||
                        (it.data.cellPhone != null) ||
                        (it.data.homePhone != null) ||
                        (it.data.otherPhone != null) ||
                        (it.data.fax != null)
            } ?: return null

        // An explicit preferred type returns that field as it is, which may be null if that field
        // is unset.
        return when (contactPrioInfo.data.preferredPhone) {
            RemotePhoneType.HOME -> contactPrioInfo.data.homePhone
            RemotePhoneType.CELL -> contactPrioInfo.data.cellPhone
            RemotePhoneType.WORK -> contactPrioInfo.data.workPhone
            RemotePhoneType.FAX -> contactPrioInfo.data.fax
            RemotePhoneType.OTHER -> contactPrioInfo.data.otherPhone
            else -> when {
                contactPrioInfo.data.homePhone != null -> contactPrioInfo.data.homePhone
                contactPrioInfo.data.workPhone != null -> contactPrioInfo.data.workPhone
                contactPrioInfo.data.cellPhone != null -> contactPrioInfo.data.cellPhone
                contactPrioInfo.data.fax != null -> contactPrioInfo.data.fax
                else -> contactPrioInfo.data.otherPhone ?: ""
            }
        }
    }

    /**
     * Take a remote number (which might be a work or mobile or anything else), and determine the Contact(s) which
     * that number matches. Then filter for only numbers which match the original number, including the
     * context of the "type" of phone number (home, other, work or mobile)
     *
     * @param number number to check for matching names
     * @return CallParticipant objects containing the names matching the number, although beware that
     * many contacts might have the same name! It may be an empty list.
     */
    private suspend fun namesFromNumberInternal(number: String): List<CallParticipant> {

        val nameList: MutableList<CallParticipant> = mutableListOf()
        val localNumber = sipStore.username
        // First check if the given number is a null/empty string. If so, return empty list.
        if (number.isNullOrEmpty()) {
            return nameList
        }
        // Numbers and names are hashed before logging so that raw values never reach the log.
        LOG.log("Searching ContactsContract provider for string " + PiiRedactor.instance.hash(number))

        // Changing number to E164 compatible format for searching
        val e164 = phoneNumbers.formatToE164(number, localNumber) ?: return emptyList()
        val allContactMatches = contactsRepository.getAllByPhoneNumber(e164)

        // Each contact may have multiple unique contact identities. Each of these contact
        // identities has its own display name and its own set of phone numbers. We will do a lookup
        // for each of these contact identities, to give a list of all unique contacts.
        allContactMatches.flatMap { contact ->
            contact.rawContacts.flatMap { rawContact ->
                LOG.log("Found name " + PiiRedactor.instance.hash(contact.displayContact.displayName) + " with entry " + PiiRedactor.instance.hash(
                    number
                ))

                val resultsForContact = mutableListOf<CallParticipant>()

                // Check whether this contact has a flagged raw contact.
                val isThisAFlaggedContact = rawContactUtils.hasFlaggedRawContact(contact)

                // Now we will iterate through the phone numbers of each contact
                // and look for a match with the caller's number
                fun buildNameEntry(
                    except: String,
                    type: Int,
                ): CallParticipant? {
                    // Each stored number is converted with the same local username as the searched
                    // number, so both sides go through the same conversion.
                    val newNumberE164 = phoneNumbers.formatToE164(except, localNumber)
                    // A stored number matches if its E.164 form equals the E.164 form of the
                    // searched number, or equals the searched number exactly as given. This covers
                    // a caller that already passes an E.164 string.
                    if (e164 == newNumberE164 || number == newNumberE164) {
                        val contactName = contact.displayContact.displayName
                        val lookupKey = contact.displayContact.id
                        // With a null custom label, this gives the platform's localized label for
                        // the standard type.
                        val phoneTypeLabel = ContactsContract.CommonDataKinds.Phone.getTypeLabel(
                            context.resources,
                            type,
                            null
                        ).toString()

                        return CallParticipant(
                            contactName,
                            phoneTypeLabel,
                            lookupKey,
                            isThisAFlaggedContact,
                            except
                        )
                    }

                    return null
                }

                // Entries are added in the order work, home, mobile, other. When the same number
                // and name appear twice, distinctBy keeps the earliest, so this order decides
                // which type label survives. Fax numbers are never checked here, so a number
                // stored only as fax produces no entry.
                rawContact.data.workPhone?.let {
                    buildNameEntry(it, ContactsContract.CommonDataKinds.Phone.TYPE_WORK)?.also {
                        resultsForContact.add(
                            it
                        )
                    }
                }

                rawContact.data.homePhone?.let {
                    buildNameEntry(it, ContactsContract.CommonDataKinds.Phone.TYPE_HOME)?.also {
                        resultsForContact.add(
                            it
                        )
                    }
                }
                rawContact.data.cellPhone?.let {
                    buildNameEntry(it, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)?.also {
                        resultsForContact.add(
                            it
                        )
                    }
                }
                rawContact.data.otherPhone?.let {
                    buildNameEntry(it, ContactsContract.CommonDataKinds.Phone.TYPE_OTHER)?.also {
                        resultsForContact.add(
                            it
                        )
                    }
                }

                return@flatMap resultsForContact
            }
        }.also { nameList.addAll(it) }

        // Sometimes, there may be duplicate entries. Only keep the first entry for each number and name.
        return nameList
            .distinctBy { it.number + it.name }
            .sortedWith(SortableItemComparator())
    }

    /**
     * Get names from a number. If no contacts match and the number uses an external line code,
     * the lookup is retried with the external line code removed.
     *
     * @param number number to check for matching names
     * @return CallParticipant objects containing the names matching the number, although beware that
     * many contacts might have the same name! It may be an empty list.
     */
    suspend fun getNamesFromNumber(number: String): List<CallParticipant> {
        val candidate = namesFromNumberInternal(number)
        // A match on the full number always wins. The retry without the external line code happens
        // only when nothing matched and the number carries such a code.
        if (candidate.isNotEmpty() || !externalLineCodes.isOwnNumber(number)) {
            return candidate
        }
        LOG.log(PiiRedactor.instance.hash(number) + " uses an ELC and no contacts matched with it - try matching a contact with the ELC removed")
        // This second lookup is not retried again.
        return namesFromNumberInternal(externalLineCodes.removeOwnNumber(number))
    }

    /**
     * Get names from a number, but allow the option of a retry with the number's national
     * significant digits if no names match.
     */
    suspend fun getNamesFromNumber(number: String, handleShortNumbers: Boolean): List<CallParticipant> {
        val candidate = getNamesFromNumber(number)
        if (candidate.isNotEmpty()) {
            return candidate
        }
        if (!handleShortNumbers) {
            return candidate
        }
        val shortNumber = phoneNumbers.formatNationalSignificantDigits(number) ?: return candidate
        LOG.log ("Searching based on ${PiiRedactor.instance.hash(number)} yielded no results; " +
                    "and the number passed to Contacts API is not e.164 compliant; " +
                    "So attempting retry using shortened number ${PiiRedactor.instance.hash(shortNumber)} ")
        // This goes through getNamesFromNumber, so the shortened number also gets the external
        // line code retry.
        return getNamesFromNumber(shortNumber)
    }

    /**
     * Returns the first CallParticipant matching the given phone number.
     *
     * @param number The phone number to search for associated names.
     * @return the first matching CallParticipant, or null if no contact is found.
     */
    suspend fun singleNameFromNumber(number: String): CallParticipant? {
        val nameList = getNamesFromNumber(number)
        // This is the first entry after sorting by SortableItemComparator, or null when nothing
        // matched.
        return if (nameList.isNotEmpty()) nameList[0] else null
    }
}
