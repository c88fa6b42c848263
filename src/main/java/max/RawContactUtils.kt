package max

class RawContactUtils(private val contactsRepository: ContactsRepository,
                      rawContactsRepository: RawContactsRepository) {

    /**
     * Returns the ID of the first raw contact in [displayableContact] which is of CP type, or null
     * if there is none.
     */
    fun getPrimaryRawContactId(displayableContact: Contact): Long? {
        // Entries are scanned in list order and the first match wins. An empty group gives null.
        return displayableContact.rawContacts
        .firstOrNull { it.isCpType() }
        ?.uid
    }

    /**
     * Returns the ID of the first raw contact in [displayableContact] which is of IM type, or null
     * if there is none.
     */
    fun getPreferredRawContactId(displayableContact: Contact): Long? {
        return displayableContact.rawContacts
        .firstOrNull { it.isImType() }
        ?.uid
    }

    /**
     * Checks [displayableContact] for a raw contact which is of managed type.
     */
    fun hasFlaggedRawContact(displayableContact: Contact): Boolean {
        return displayableContact.rawContacts.any { it.isManagedType() }
    }

    /**
     * Given the [rawContactId] checks that the matching raw contact in [contact] is of managed
     * type.
     */
    fun isRawContactFlagged(rawContactId: Long,
                            contact: Contact): Boolean {
        // Returns false both when no entry has that uid and when the matching entry is not
        // managed.
        return contact.rawContacts.firstOrNull { it.uid == rawContactId }?.isManagedType()
            ?: false
    }

    /**
     * Returns true if and only if the given contact is the result of two or more raw contacts
     * being merged
     */
    /** The contacts of a display contact that are held in CommPortal (none or one). */
    class CloudContact(val contacts: List<Contact>)

    /** The display contact [displayContactId] when it has a CommPortal raw contact to edit. */
    suspend fun getCloudContact(displayContactId: String?): CloudContact {
        val contact = displayContactId?.let { contactsRepository.getById(it) }
        return CloudContact(listOfNotNull(contact?.takeIf { hasFlaggedRawContact(it) }))
    }

    suspend fun isMergedContact(contactId : String): Boolean {
        // An unknown contact id yields false rather than an error.
        return contactsRepository.contactDataSource.getContactById(contactId)?.displayContact?.isMergedContact
            ?: false
    }

    companion object {
        val LOG: AppLog2 = AppLog2(RawContactUtils::class.java)
    }
}
