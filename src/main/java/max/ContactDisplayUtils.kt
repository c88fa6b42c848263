/*
 * Turns a contact's raw contacts into flat lists of ContactDetail entries, one for each filled
 * phone, email, nickname, note, chat, organization or name field. It then collapses duplicates and
 * turns what remains into maps from a label to a value for display. getLabeledValues drives this
 * path: getDisplayableDetails calls createContactDetails for each raw contact, dedupeDetails keeps
 * one detail per identifier from getDetailIdentifier, and the field argument selects the phone or
 * email entries. The suspend lookups fetch a Contact by uid from the repository's data source and
 * then follow the same path. getInitials and formatContactNames build short display strings on
 * their own, apart from that path.
 */
package max

import android.annotation.SuppressLint
import android.content.Context
import android.provider.ContactsContract
import com.cysadex.common.PhoneNumberFormatter
import com.cysadex.contacts.model.remote.RemoteEmailType
import com.cysadex.contacts.model.remote.RemotePhoneType
import com.cysadex.cp.New_Horizon_Communications_1216.R

/**
 * Uses the Context for string resources and type labels, the PhoneNumberFormatter for E.164 and
 * display forms, and the repository for uid lookups.
 */
class ContactDisplayUtils(
    private val context: Context,
    private val phoneNumbers: PhoneNumberFormatter,
    private val rawContactUtils: RawContactUtils,
    private val contactsRepository: ContactsRepository,
) {

    companion object {
        private val log = AppLog2(ContactDisplayUtils::class.java)

        // Returns the first letter of the name, followed by the first letter after the first space
        // when the name has more than one word, or "#" when the name doesn't start with a letter.
        @JvmStatic
        fun getInitials(s: String?): String {
            // Stays "#" for a null or empty name and for one whose first character is not a
            // letter, such as "3M" or " Ann" with a leading space.
            var initials: String = "#"
            if (!s.isNullOrEmpty() && Character.isLetter(s[0])) {
                // Words are counted by splitting the trimmed name on single spaces only, so "Ann"
                // gives one part and "A", a tab-separated name also counts as one word, and "Ann
                // Lee" gives three parts and takes the else branch.
                if (s.trim { it <= ' ' }.split(" ".toRegex()).toTypedArray().size == 1) {
                    initials = s[0].toString()
                } else {
                    // The index comes from the untrimmed name but matches the trimmed one because
                    // the name starts with a letter, and trimStart skips repeated spaces: "Ann
                    // Lee" has its first space at 3, substring(4) is " Lee", and the result is
                    // "AL". Letters keep their case.
                    initials = s[0].toString() +
                        s.trim { it <= ' ' }.substring(s.indexOf(' ') + 1).trimStart { it <= ' ' }[0]
                }
            }
            return initials
        }
    }

    // Builds the displayable details of a single raw contact.
    fun createContactDetails(iv: RawContact): ArrayList<ContactDetail> {
        // Details are appended in a fixed order: home, work, cell, other and fax phones, then the
        // two emails, nickname, sms, chat address, organization and name. A null field adds
        // nothing, so a raw contact with no filled fields yields an empty list.
        val contactDetailList = ArrayList<ContactDetail>()
        // Every detail carries this uid, which dedupeDetails compares with the primary contact id
        // and getLabeledValues uses to find the raw contact again.
        val id = iv.uid
        // Copied onto every detail; when dedupeDetails gets no primary id, details flagged this
        // way count as the primary contact's.
        val isCompanyDirectory = iv.isCpType()
        // A phone is marked preferred only when preferredPhone names its own slot, so at most one
        // of the five phones of a raw contact is preferred. Phone labels hold the family name, not
        // a type name.
        iv.data.homePhone?.also { phone ->
            contactDetailList.add(
                ContactDetail(
                    mimeType = "vnd.android.cursor.item/phone_v2",
                    rawContactId = id,
                    isPreferred = iv.data.preferredPhone == RemotePhoneType.HOME,
                    type = ContactsContract.CommonDataKinds.Phone.TYPE_HOME,
                    label = iv.data.familyName,
                    isCompanyContact = isCompanyDirectory,
                    phone, null, null, null, null,
                ),
            )
        }

        iv.data.workPhone?.also { phone ->
            contactDetailList.add(
                ContactDetail(
                    mimeType = "vnd.android.cursor.item/phone_v2",
                    rawContactId = id,
                    isPreferred = iv.data.preferredPhone == RemotePhoneType.WORK,
                    type = ContactsContract.CommonDataKinds.Phone.TYPE_WORK,
                    label = iv.data.familyName,
                    isCompanyContact = isCompanyDirectory,
                    phone, null, null, null, null,
                ),
            )
        }

        iv.data.cellPhone?.also { phone ->
            contactDetailList.add(
                ContactDetail(
                    mimeType = "vnd.android.cursor.item/phone_v2",
                    rawContactId = id,
                    isPreferred = iv.data.preferredPhone == RemotePhoneType.CELL,
                    type = ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
                    label = iv.data.familyName,
                    isCompanyContact = isCompanyDirectory,
                    phone, null, null, null, null,
                ),
            )
        }

        iv.data.otherPhone?.also { phone ->
            contactDetailList.add(
                ContactDetail(
                    mimeType = "vnd.android.cursor.item/phone_v2",
                    rawContactId = id,
                    isPreferred = iv.data.preferredPhone == RemotePhoneType.OTHER,
                    type = ContactsContract.CommonDataKinds.Phone.TYPE_OTHER,
                    label = iv.data.familyName,
                    isCompanyContact = isCompanyDirectory,
                    phone, null, null, null, null,
                ),
            )
        }

        // Fax numbers use the work-fax type but the ordinary phone mime type, so they are deduped
        // and listed together with the other phones.
        iv.data.fax?.also { phone ->
            contactDetailList.add(
                ContactDetail(
                    mimeType = "vnd.android.cursor.item/phone_v2",
                    rawContactId = id,
                    isPreferred = iv.data.preferredPhone == RemotePhoneType.FAX,
                    type = ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK,
                    label = iv.data.familyName,
                    isCompanyContact = isCompanyDirectory,
                    phone, null, null, null, null,
                ),
            )
        }

        // email1 is typed as work and email2 as other, and preferredEmail marks at most one of
        // them as preferred.
        iv.data.email1?.also { email1 ->
            contactDetailList.add(
                ContactDetail(
                    mimeType = "vnd.android.cursor.item/email_v2",
                    rawContactId = id,
                    isPreferred = iv.data.preferredEmail == RemoteEmailType.EMAIL_1,
                    type = ContactsContract.CommonDataKinds.Email.TYPE_WORK,
                    label = iv.data.familyName,
                    isCompanyContact = isCompanyDirectory,
                    email1,
                    null, null, null, null,
                ),
            )
        }

        iv.data.email2?.also { email2 ->
            contactDetailList.add(
                ContactDetail(
                    mimeType = "vnd.android.cursor.item/email_v2",
                    rawContactId = id,
                    isPreferred = iv.data.preferredEmail == RemoteEmailType.EMAIL_2,
                    type = ContactsContract.CommonDataKinds.Email.TYPE_OTHER,
                    label = iv.data.familyName,
                    isCompanyContact = isCompanyDirectory,
                    email2,
                    null, null, null, null,
                ),
            )
        }

        // Nickname, note, organization and name details are built with type 0 and are never
        // preferred, and dedupeDetails leaves them out of its output because it keeps only phone,
        // email and IM mime types.
        iv.data.nickname?.also { nickname ->
            contactDetailList.add(
                ContactDetail(
                    mimeType = "vnd.android.cursor.item/nickname",
                    rawContactId = id,
                    isPreferred = false,
                    type = 0,
                    label = "",
                    isCompanyContact = isCompanyDirectory,
                    nickname, null, null, null, null,
                ),
            )
        }

        // The sms value is stored under the note mime type, not a phone type.
        iv.data.sms?.also { sms ->
            contactDetailList.add(
                ContactDetail(
                    mimeType = "vnd.android.cursor.item/note",
                    rawContactId = id,
                    isPreferred = false,
                    type = 0,
                    label = "",
                    isCompanyContact = isCompanyDirectory,
                    sms, null, null, null, null,
                ),
            )
        }

        // This custom mime type is the one dedupeDetails treats as IM, so chat addresses survive
        // deduplication.
        iv.data.chatAddress?.also { chatAddress ->
            contactDetailList.add(
                ContactDetail(
                    mimeType = "vnd.com.cysadex.accession.android/im",
                    rawContactId = id,
                    isPreferred = false,
                    type = 0,
                    label = "",
                    isCompanyContact = isCompanyDirectory,
                    chatAddress, null, null, null, null,
                ),
            )
        }

        val organization = iv.data.organization
        val jobTitle = iv.data.jobTitle
        // A single organization detail is added when either part is present; jobTitle is passed
        // before organization, and a missing part stays null.
        if (organization != null || jobTitle != null) {
            contactDetailList.add(
                ContactDetail(
                    mimeType = "vnd.android.cursor.item/organization",
                    rawContactId = id,
                    isPreferred = false,
                    type = 0,
                    label = "",
                    isCompanyContact = isCompanyDirectory,
                    jobTitle, organization, null, null, null,
                ),
            )
        }

        val firstName = iv.data.givenName
        val lastName = iv.data.familyName
        // The given name is passed before the family name, and one detail is added when either is
        // present.
        if (firstName != null || lastName != null) {
            contactDetailList.add(
                ContactDetail(
                    mimeType = "vnd.android.cursor.item/name",
                    rawContactId = id,
                    isPreferred = false,
                    type = 0,
                    label = "",
                    isCompanyContact = isCompanyDirectory,
                    firstName, lastName, null, null, null,
                ),
            )
        }

        return contactDetailList
    }

    fun getDisplayableDetails(displayableContact: Contact): ArrayList<ContactDetail> {
        val rawContacts = displayableContact.rawContacts
        // Details keep the order of rawContacts, and within each raw contact the order in which
        // createContactDetails adds them; a contact with no raw contacts gives an empty list.
        val contactDetailLists = rawContacts.map { createContactDetails(it) }
        return contactDetailLists.flatten() as ArrayList<ContactDetail>
    }

    fun <T : CallEntry> formatContactNames(contactNames: List<T>): String? {
        // One entry gives its own name, two give the two-contacts string built from the first
        // name, and more give the first name plus the count of the others, so five entries pass 4.
        // An empty list gives null.
        val formattedName: String?
        if (contactNames.size == 1) {
            formattedName = contactNames[0].name
        } else if (contactNames.size == 2) {
            formattedName =
                context.getString(
                    R.string.contacts_two_contacts,
                    contactNames[0].name,
                )
        } else if (contactNames.size > 2) {
            formattedName =
                context.getString(
                    R.string.contacts_more_than_two_contacts,
                    contactNames[0].name,
                    (contactNames.size - 1),
                )
        } else {
            formattedName = null
        }
        return formattedName
    }

    /**
     * Generates labels for the given field, if it can be deduped.
     * @param field The field to process.
     * @return A map from label to value for the details of that field.
     */
    fun getLabeledValues(
        field: String,
        contact: Contact,
        appendRemote: Boolean,
    ): HashMap<String, String> {
        val labeledValues = HashMap<String, String>()
        // Dedupes with no primary id, so company-directory details or details without a raw
        // contact id win ties. Only phone, email and IM details come back, so any other field
        // yields an empty map.
        for (displayableDetail in dedupeDetails(
            getDisplayableDetails(contact),
            null,
        )) {
            if (field != displayableDetail.mimeType) {
                continue
            }
            var value: String? = displayableDetail.value()
            var type: String? = null
            // Remote mode keys by the type label alone and stores an E.164 number; local mode keys
            // by a string that combines the display-formatted value with its label and stores the
            // value unformatted.
            if (appendRemote) {
                var isBackgroundSwitchContact = false
                // Looks up the detail's raw contact by uid to learn whether it is a
                // background-switch contact; if no raw contact matches, the flag stays false.
                if (displayableDetail.rawContactId != null) {
                    val uid: Long = displayableDetail.rawContactId!!.toLong()
                    val rawContact =
                        contact.rawContacts
                            .stream()
                            .filter { rawContact -> rawContact.uid == uid }
                            .findFirst()
                            .orElse(null)
                    isBackgroundSwitchContact = rawContact?.isBackgroundSwitchType() ?: false
                }

                // With the flag set, only the other-type phone is dropped, while the home, work,
                // cell and fax numbers of that same contact are kept.
                if (value!!.startsWith("#") || (ContactsContract.CommonDataKinds.Phone.TYPE_OTHER == (
                        displayableDetail
                            .type
                        ) && isBackgroundSwitchContact)
                ) {
                    continue
                }
                // Two numbers with the same type label share one key here, for example the work
                // phones of two raw contacts, and HashMap.put leaves only the one processed last.
                type = displayableDetail.typeLabel(context)
                value = phoneNumbers.formatE164Static(value)
            } else {
                // The key is the contacts_type resource filled with the display-formatted value
                // and the type label, so distinct numbers with equal labels keep distinct keys.
                type = context.getString(
                    R.string.contacts_type,
                    phoneNumbers.formatForDisplay(displayableDetail.value()),
                    displayableDetail.typeLabel(context),
                )
            }

            if (type != null) {
                labeledValues.put(type!!, if (value != null) value else "")
            }
        }
        return labeledValues
    }

    /**
     * Creates a unique string for each detail.
     * @return A string that uniquely identifies this detail.
     */
    private fun getDetailIdentifier(detail: ContactDetail): String {
        // Normalize phone numbers and email addresses before adding them to the identifier.
        var detailValue: String? = detail.values[0]
        if ("vnd.android.cursor.item/phone_v2" == detail.mimeType) {
            // Differently written forms of one number are reduced to E.164 so that they share an
            // identifier.
            detailValue = phoneNumbers.formatE164Static(detailValue!!)
        } else if ("vnd.android.cursor.item/email_v2" == detail.mimeType) {
            if (!detailValue.isNullOrEmpty()) {
                detailValue = detailValue.lowercase()
            }
        }
        val fields = detail.values
        // Raw contact id, type, label and preference are not part of the key, so the same number
        // on two raw contacts, or stored as both home and work phone, gives one identifier. Null
        // slots appear as the text null.
        return "" + detail.mimeType +
            "|" + detailValue +
            "|" + fields[1] +
            "|" + fields[2] +
            "|" + fields[3] +
            "|" + fields[4]
    }

    /**
     * Removes duplicate details, keeping only phone, email and instant messaging details.
     */
    @SuppressLint("DefaultLocale")
    fun dedupeDetails(allDetails: List<ContactDetail>, primaryContactId: Long?): ArrayList<ContactDetail> {
        // dedupedDetails is the output in first-seen order, and detailsByIdentifier holds the
        // current winner for every identifier, including kinds that are never output.
        val dedupedDetails = ArrayList<ContactDetail>()
        val detailsByIdentifier = HashMap<String, ContactDetail>()

        for (detail in allDetails) {
            val identifier = getDetailIdentifier(detail)
            if (!detailsByIdentifier.containsKey(identifier)) {
                // If this detail is a phone, email, or IM, add it to the final list of displayable
                // details. Other types of details aren't displayed.
                if ("vnd.android.cursor.item/phone_v2" == detail.mimeType ||
                    "vnd.android.cursor.item/email_v2" == detail.mimeType ||
                    "vnd.com.cysadex.accession.android/im" == detail.mimeType
                ) {
                    dedupedDetails.add(detail)
                }

                // Recorded even for hidden mime types, so later duplicates of a name or note are
                // still compared against this first one.
                detailsByIdentifier[identifier] = detail
            } else {
                val existingDetail = detailsByIdentifier[identifier]!!
                // With no primary id, a detail counts as primary when it comes from the company
                // directory or has no raw contact id.
                val existingMatchesPrimary =
                    primaryContactId == existingDetail.rawContactId ||
                        (existingDetail.isCompanyContact && null == primaryContactId)
                val detailMatchesPrimary =
                    primaryContactId == detail.rawContactId ||
                        (detail.isCompanyContact && null == primaryContactId)
                // A detail of the primary contact wins; between equals, a preferred detail wins.
                val shouldReplace = if (existingMatchesPrimary) {
                    detailMatchesPrimary && !existingDetail.isPreferred && detail.isPreferred
                } else {
                    detailMatchesPrimary || (!existingDetail.isPreferred && detail.isPreferred)
                }
                if (shouldReplace) {
                    // If this detail is a phone, email, or IM, add it to the final list of displayable
                    // details. Other types of details aren't displayed.
                    if ("vnd.android.cursor.item/phone_v2" == detail.mimeType ||
                        "vnd.android.cursor.item/email_v2" == detail.mimeType ||
                        "vnd.com.cysadex.accession.android/im" == detail.mimeType
                    ) {
                        // The winner moves to the end of the output instead of taking the loser's
                        // place. For hidden mime types nothing changes, not even the map entry, so
                        // the first such detail stays the reference.
                        dedupedDetails.remove(existingDetail)
                        dedupedDetails.add(detail)
                        detailsByIdentifier.put(identifier, detail)
                    }
                }
            }
        }

        return dedupedDetails
    }

    suspend fun getDisplayName(uid: String?): String? {
        // A null uid skips the lookup and yields null, and so does a lookup that finds no contact.
        val contactGroup = uid?.let { contactsRepository.contactDataSource.getContactById(it) }
        return contactGroup?.displayContact?.displayName
    }

    suspend fun getEmailAddressesToDisplay(uid: String?): HashMap<String, String> {
        // Empty when the uid is null or no contact is found; otherwise the local branch of
        // getLabeledValues builds the keys from the contacts_type string.
        val emailAddressesToDisplay = HashMap<String, String>()
        val contactGroup = uid?.let { contactsRepository.contactDataSource.getContactById(it) }
        if (contactGroup != null) {
            emailAddressesToDisplay.putAll(
                getLabeledValues("vnd.android.cursor.item/email_v2", contactGroup, false),
            )
        }

        return emailAddressesToDisplay
    }

    /**
     * The remote variant: keys are bare type labels and values are E.164 numbers, with
     * "#"-prefixed numbers and the other-type numbers of background-switch contacts left out.
     */
    fun getPhoneNumbersWithLabels(contactGroup: Contact): HashMap<String, String> =
        getLabeledValues("vnd.android.cursor.item/phone_v2", contactGroup, true)

    suspend fun getPhoneNumbersToDisplay(uid: String?): HashMap<String, String> {
        // Empty when the uid is null or no contact is found; otherwise it holds the same
        // local-mode phone map that getPhoneNumbers builds.
        val phoneNumbersToDisplay = HashMap<String, String>()
        val contactGroup = uid?.let { contactsRepository.contactDataSource.getContactById(it) }
        if (contactGroup != null) {
            phoneNumbersToDisplay.putAll(
                getLabeledValues("vnd.android.cursor.item/phone_v2", contactGroup, false),
            )
        }
        return phoneNumbersToDisplay
    }

    /**
     * The local-mode phone map for a Contact that the caller already holds, with no repository
     * lookup.
     */
    fun getPhoneNumbers(displayableContact: Contact): HashMap<String, String> =
        getLabeledValues("vnd.android.cursor.item/phone_v2", displayableContact, false)
}
