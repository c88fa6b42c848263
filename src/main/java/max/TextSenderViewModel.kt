package max

class TextSenderViewModel(
    private val imHelper: ChatPreferences,
    private val chatLookupUtils: ChatLookupUtils,
    private val contactsRepository: ContactsRepository,
    private val contactDisplayUtils: ContactDisplayUtils,
    private val networkRepository: NetworkStatus,
    private val groupChatRepository: GroupChatRepository,
    private val rosterRepository: ImRosterRepository

) : BaseViewModel() {

    private val stateByKey = HashMap<String, Boolean>()

    fun isImAvailable() = imHelper.isGroupImAllowed()

    fun isImConnected() = imHelper.isIntegratedSmsAllowed()

    /** Collects the SMS numbers and the first chat address of the contact with the given source address. */
    suspend fun conversationIdsForContact(sourceAddress: String?): Array<String> {
        // SMS numbers come first, then at most one chat address. An unknown contact gives an empty
        // array.
        val addresses = ArrayList<String>()
        val contact = contactsRepository.contactDataSource.findContactByAddress(sourceAddress ?: return emptyArray())
        if (contact != null) {
            addresses.addAll(contactDisplayUtils.getPhoneNumbersWithLabels(contact).values)
            chatLookupUtils.getChatAddressesFromContact(contact).firstOrNull()?.let {
                addresses.add(it)
            }
        }
        return addresses.toTypedArray()
    }

    fun isGroupChatNumber(sourceAddress: String?): Boolean {
        // A group chat JID counts only when isImAvailable returns true.
        if (isImAvailable() && GroupChatRepository.isGroupChatJid(sourceAddress)) {
            return true
        }
        return false
    }

    fun isContactInRoster(sourceAddress: String?): Boolean {
        if (sourceAddress == null) {
            return false
        }
        // A null address or a missing roster entry both give false. Only an online entry gives
        // true.
        return rosterRepository.getRosterEntry(sourceAddress)?.isOnline ?: false
    }

    /** The recipients whose jid is not yet among the participants of group chat [conversationId]. */
    fun recipientsNotInChat(recipients: Array<Recipient>, conversationId: String?, imSystem: ImLoginController): Array<Recipient> {
        val participants = groupChatRepository.getParticipants(conversationId).map { it.toString().lowercase() }.toSet()
        return recipients.filter { it.formatNumber(imSystem)?.let { jid -> jid.lowercase() !in participants } ?: false }
            .toTypedArray()
    }

    /** Files can be sent in a chat over IM (a jid, not a bare SMS number) while signed in. */
    fun isFileTransferEnabled(conversationId: String?): Boolean =
        conversationId != null && conversationId.contains("@") && imHelper.isSignedInToIm()
}
