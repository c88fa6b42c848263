package max

import com.cysadex.common.PhoneNumberFormatter

class ChatLookupUtils(val phoneNumbers: PhoneNumberFormatter,
                      val sipStore: PpsStore,
                      val contactsRepository: ContactsRepository,
                      val rawContactsRepository: RawContactsRepository) {


    suspend fun allContactNames(): List<ChatContact> {

        // Without a SIP username no names are read and an empty list is returned.
        return sipStore.username?.let {
                contactsRepository.contactDataSource.getAllContactNames()
            } ?: listOf()
    }

    suspend fun contactIdFromChatAddress(chatAddress: String): String? {
        return rawContactsRepository.rawContactDao.getRawContactByAddress(chatAddress)?.displayContactId
    }

    suspend fun chatAddressFromContactId(contactId : String) : String? {
        val contact = contactsRepository.contactDataSource.getContactById(contactId)
                      ?: return null
        // Only the first raw contact that has a chat address is used.
        return contact.rawContacts.find { it.data.chatAddress != null }?.data?.chatAddress
    }

    /** Get the contact id for a jid asynchronously.
     *
     * @param jid The full jid of the contact
     *
     */
    suspend fun getContactIdFromJid(jid: String): String? {

        // If the SIP stack is not available, just return null
        if (sipStore.username == null) {
            return null
        }

        // When several contacts share the jid, only the first one is used.
        val contact = contactsRepository.contactDataSource.getContactsByJid(jid).firstOrNull()
        return contact?.displayContact?.id
    }

    /** Get all names from a chat address asynchronously.
     *
     * @param chatAddress the chatAddress
     *
     * @return the sorted list of names found
     */
    suspend fun namesFromChatAddress(chatAddress: String?): List<CallEntry> {
        val names = mutableListOf<CallEntry>()

        // Real names can only be resolved if the stack is available
        // otherwise return no names
        if (sipStore.username == null || chatAddress == null || chatAddress.isEmpty()) {
            return names
        }
        LOG.i("Getting names for chat jid ${Sensitive(chatAddress)}")

        names.addAll(
            contactsRepository.contactDataSource.getNamesByChatAddress(chatAddress)
        )

        // sort names
        names.sortWith(SortableItemComparator())
        return names
    }

    /** Get the first name in the sorted list of names for a chat address asynchronously.
     *
     * @param chatAddress The chatAddress of the row
     *
     * @return The first name for the chat address (if any)
     */
    suspend fun nameFromChatAddress(chatAddress: String): CallEntry? {
        return namesFromChatAddress(chatAddress).firstOrNull()
    }

    /**
     * Get a presence badge for a given contact id.
     *
     * @param contactId The ACCESSION_ID of the row
     *
     * @return The chat presence badge for this contact (if any)
     */
    suspend fun presenceFromContactId(contactId: String): PresenceStatus? {
        val contact = contactsRepository.contactDataSource.getContactById(contactId)
        return contact?.presence?.badge
    }

    /** Attempt to find the presences for the contacts identified by a normalised number.
     *
     * @param normalisedNumber The normalised number string
     *
     * @param presences An optional map to keep track of the retrieved presences and avoid
     * retrieving them multiple times from the cache
     *
     * @return The list of NumberPresence found, empty if none could be retrieved
     */
    suspend fun presenceFromNumber(normalisedNumber: String?,
                           presences: HashMap<String?, PresenceStatus>?): List<NumberPresence> {

        val contacts = when(normalisedNumber) {
            null -> emptyList()
            else -> contactsRepository.getAllByPhoneNumber(normalisedNumber)
                .filter { it.displayContact.hasChatAddress }
        }

        val presenceList = mutableListOf<NumberPresence>()

        for (contact in contacts) {
            val chatAddress = contact.chatAddress
            // The cache is checked with containsKey, so a cached entry is used without reading the
            // contact's presence again.
            val presence = if (presences != null && presences.containsKey(chatAddress)) {
                presences[chatAddress]
            } else {
                val badge = contact.presence?.badge
                // Only non-null badges are cached, so a contact without a badge is looked up again
                // on every call that shares this map.
                if ((presences != null) && (badge != null) && (chatAddress != null)) {
                    presences[chatAddress] = badge
                }
                badge
            }

            // Contacts whose chatAddress is null are left out of the result, so the list can be
            // shorter than the contacts found.
            val numberPresence = chatAddress?.let { NumberPresence(it, presence) }
            numberPresence?.let { presenceList.add(it) }
        }
        return presenceList
    }

    suspend fun getChatAddresses(contactId : String): List<String> {
        val contact = contactsRepository.contactDataSource.getContactById(contactId) ?: return emptyList()
        return getChatAddressesFromContact(contact)
    }

    fun getChatAddressesFromContact(displayableContact: Contact): List<String> {
        val contactId = displayableContact.displayContact.id
        val addresses = mutableListOf<String>()
        for (rawContact in displayableContact.rawContacts) {
            val rcAddress = rawContact.data.chatAddress
            if (rcAddress != null) {
                addresses.add(rcAddress)
            }
        }
        return addresses
    }

    suspend fun getChatAddressesFromE164Number(e164Number: String): List<String> {
        val signIgnoredAddress = getChatAddressesFromNumber(e164Number)
        // The number is first tried exactly as given; the national significant digits form is only
        // a fallback when that finds nothing.
        if (signIgnoredAddress.isNotEmpty() ) {
            return signIgnoredAddress
        }
        val fallbackNumber = phoneNumbers.formatNationalSignificantDigits(e164Number)
        // If formatting leaves the number unchanged, a second lookup would repeat the first, so
        // the empty result is returned straight away.
        return if (e164Number == fallbackNumber) {
            signIgnoredAddress
        } else {
            val otherAddresses = getChatAddressesFromNumber(fallbackNumber)
            return otherAddresses
        }
    }

    suspend fun getChatAddressesFromNumber(normalisedNumber: String?): List<String> {
        // A null or empty number returns an empty list without querying the repository.
        if (normalisedNumber == null || "" == normalisedNumber) {
            return emptyList()
        }

        val contacts = contactsRepository.getAllByPhoneNumber(normalisedNumber)

        val chatAddresses = mutableListOf<String>()

        // Addresses are gathered from every raw contact of every matching contact, in order, and
        // duplicates are kept.
        for (contact in contacts.flatMap { it.rawContacts }) {
            val rcChatAddress = contact.data.chatAddress
            if (rcChatAddress != null) {
                chatAddresses.add(rcChatAddress)
            }
        }

        return chatAddresses
    }

    /** Helper function for checking if an im address already exists (i.e. it has already been
     * added to a contact).
     *
     * @param allDetails The contact details to check
     *
     * @param rawId The id of the contact record to check against
     *
     * @return String - The existing im address, or null if no address exists for
     * this contact.
     */
    fun findImAddress(allDetails: List<ContactDetail>, rawId: Long?): String? =
            when {
                (rawId == null || allDetails.isEmpty()) -> null
                else -> allDetails.fold(null as String?) { acc, detail ->
                    if ("vnd.com.cysadex.accession.android/im" == detail.mimeType &&
                            rawId == detail.rawContactId) {
                        // A later matching detail replaces any earlier one, so the last detail
                        // with the im mime type and this raw id wins, even when its chatAddress is
                        // null.
                        detail.value()
                    } else {
                        acc
                    }
                }
            }

    companion object {
        val LOG= AppLog2(ChatLookupUtils::class.java)
    }


    /** The participants' names (or addresses), joined for a title; null when there are none. */
    fun getParticipantsText(participants: List<ChatParticipant>, isGroupChat: Boolean, isMultipleContacts: Boolean, includeSelf: Boolean): String? =
        participants.mapNotNull { it.displayName ?: it.jid }.takeIf { it.isNotEmpty() }?.joinToString(", ")
}
