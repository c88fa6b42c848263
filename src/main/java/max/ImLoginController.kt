package max

import android.annotation.SuppressLint
import android.database.Cursor
import android.os.Bundle
import android.util.SparseIntArray
import com.cysadex.common.PhoneNumberFormatter
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.global.App
import com.cysadex.im.IMProvider
import kotlinx.coroutines.runBlocking
import org.jxmpp.jid.parts.Resourcepart
import org.jivesoftware.smack.tcp.XMPPTCPConnection
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class ImLoginController : KoinComponent {
    companion object {
        @JvmField val logger = AppLog2(ImLoginController::class.java)
    }

    private val context = App.context

    private val contactDisplayUtils: ContactDisplayUtils by inject()
    private val rosterRepository: ChatLookupUtils by inject()
    private val jidRegistry: GroupChatRepository by inject()
    private val nickStore: ImRosterRepository by inject()
    val phoneNumbers: PhoneNumberFormatter by inject()
    val imSettings: ChatPreferences by inject()
    val ppsSettings: PpsStore by inject()
    private val conversationStore: EncryptedPreferences by inject()

    init {
        logger.info("Constructor")
        // Overrides are installed only when integrated SMS is allowed, and they replace the global
        // map on each construction. Otherwise ResourceVariants.resourceVariants is left as it was.
        if (imSettings.isIntegratedSmsAllowed) {
            val replacements = SparseIntArray()
            replacements.put(
                R.string.chat_submit_button,
                R.string.chat_submit_button_IM_WITH_SMS
            )
            replacements.put(
                R.string.menu_sign_out_of_chat,
                R.string.menu_sign_out_of_chat_IM_WITH_SMS
            )
            replacements.put(
                R.string.tutorial_im_title,
                R.string.tutorial_im_title_IM_WITH_SMS
            )
            replacements.put(
                R.string.tutorial_im_intro,
                R.string.tutorial_im_intro_IM_WITH_SMS
            )
            replacements.put(
                R.string.you_have_no_im_contacts,
                R.string.you_have_no_im_contacts_IM_WITH_SMS
            )
            ResourceVariants.resourceVariants = replacements
        }
    }

    /**
     * Returns [jid] formatted as an E.164 number if it is at least 7 characters long, else unchanged.
     */
    fun normalizeJidNumber(jid: String): String {
        // Strings under 7 characters skip formatting. The region code is reloaded first so E.164
        // formatting uses the current region.
        return if (jid.length >= 7) {
            phoneNumbers.reloadRegionCode()
            phoneNumbers.formatE164(jid)
        } else {
            jid
        }
    }

    /*
     * Chat
     * Generate a display string based on a JID's associated remote display string
     */
    fun resolveDisplayName(remoteDisplayNames: String?): String? =
        remoteDisplayNames?.let { lookupRemoteDisplayNames(arrayOf(it)) }

    /*
     * Chat
     * Returns the single given address (as a number for SMS JIDs), or null unless exactly one is given.
     */
    fun lookupRemoteDisplayNames(remoteDisplayNames: Array<String>): String? =
        when (remoteDisplayNames.size) {
            1 -> if (imSettings.isIntegratedSmsAllowed && isSmsJid(remoteDisplayNames[0])) {
                normalizeJidNumber(numberFromJid(remoteDisplayNames[0]))
            } else {
                remoteDisplayNames[0]
            }
            else -> null
        }

    /*
     * Chat
     * Collect the phone numbers of the given roster entries: a contact's numbers, or the entry's
     * own number when integrated SMS is enabled and the number is valid.
     */
    suspend fun findPhoneNumbersForJidRosterEntries(jids: List<ChatParticipant>?): List<String> {
        // The flag is read once, before looping over the entries.
        val integratedSmsAllowed = imSettings.isIntegratedSmsEnabled
        val result = arrayListOf<String>()
        // A null list yields an empty result.
        jids?.let { jids ->
            jids.forEach {
                if (it.contactId != null) {
                    val map = contactDisplayUtils.getPhoneNumbersToDisplay(it.contactId)
                    result.addAll(map.values)
                } else if (integratedSmsAllowed && phoneNumbers.isValidNumber(it.phoneNumber)) {
                    // Reached only after isValidNumber has accepted the value.
                    result.add(it.phoneNumber!!)
                }
            }
        }

        return result
    }

    /*
     * Chat
     * Obtain all roster entries for group-chat conversations, and match them
     * with known contacts on-device to display the user's name.
     */
    @SuppressLint("Recycle")
    suspend fun getAllRosterEntriesForGroupChats(ownDeviceContacts: List<ChatContact>): List<LabelledValue> {
        val resolver = context.contentResolver
        val cursor = resolver.query(
            IMProvider.participantsViewUri,
            ChatParticipant.participantProjection,
            null,
            null,
            null
        )
        // Column indexes 1 to 7 follow the order of RosterEntryLoaderFactory.columns, so both must
        // change together.
        return cursor.processCursor { rosterCursor ->
            val conversationId = rosterCursor.getString(1)
            val conversationAddress = rosterCursor.getString(2)
            val nickname = rosterCursor.getString(4)
            // Any non-null value in column 3 marks the entry as pending.
            val pendingState = rosterCursor.getString(3)
            val pending = pendingState != null
            val entryName = if (nickname.isNullOrEmpty()) conversationAddress else nickname

            // The first device contact whose chatAddress matches wins, and its display name
            // replaces the roster nickname.
            val matchingContact = ownDeviceContacts.find { it.chatAddress == conversationAddress }

            val presenceStatus = PresenceStatus.get(
                context,
                rosterCursor.getInt(5),
                rosterCursor.getInt(6),
                rosterCursor.getString(7),
                0
            )

            if (matchingContact != null) {
                val participant = ChatParticipant(
                    matchingContact.name,
                    conversationAddress,
                    matchingContact.contactId,
                    presenceStatus,
                    pending,
                    false
                )
                LabelledValue(conversationId, participant)
            } else {
                val participant = ChatParticipant(
                    entryName,
                    conversationAddress,
                    null,
                    presenceStatus,
                    pending,
                    false
                )
                LabelledValue(conversationId, participant)
            }
        }
    }

    /*
     * Chat
     * Collect all roster entries matching a conversation ID. For Integrated SMS conversations
     * (phone numbers) a single entry is built from the number.
     */
    suspend fun getRosterEntriesForConversation(
        nonGroupRosterEntries: List<ChatParticipant>,
        groupRosterEntries: List<LabelledValue>,
        conversationId: String
    ): List<ChatParticipant> {
        // A bare-number conversation always yields exactly one participant built from the number,
        // whatever the roster lists hold.
        if (imSettings.isIntegratedSmsAllowed && isNotGroupConversation(conversationId)) {
            phoneNumbers.reloadRegionCode()
            return listOf(
                ChatParticipant.fromNumber(
                    conversationId,
                    conversationId,
                    phoneNumbers
                )
            )
        } else {
            val entries = arrayListOf<ChatParticipant>()
            if (GroupChatRepository.isGroupChatJid(conversationId)) {
                groupRosterEntries.filter { it.label == conversationId }
                    .forEach { entries.add(it.kind) }
            } else {
                nonGroupRosterEntries.forEach {
                    if (it.jid == conversationId) {
                        entries.add(it)
                    }
                }
            }
            return entries
        }
    }

    /*
     * Chat
     * Retrieve the roster entries matching an xmpp address (or SMS number).
     */
    suspend fun getRosterEntriesForNonGroupConversation(address: String): List<ChatParticipant> {
        val allEntries = rosterRepository.allContactNames()
        // Roster lookup runs unless integrated SMS is allowed and the address is a bare number.
        return if (!imSettings.isIntegratedSmsAllowed || !isNotGroupConversation(address)) {
            val imRosterRepository: ImRosterRepository = get()
            imRosterRepository.getJidRosterEntries(address, allEntries)
        } else {
            phoneNumbers.reloadRegionCode()
            listOf(ChatParticipant.fromNumber(address, address, phoneNumbers))
        }
    }

    /** The IM settings this controller follows. */
    fun getSettings(): ChatPreferences = imSettings

    fun isImAvailable(): Boolean {
        return imSettings.isCommPortalProvisioning
    }

    fun isNotGroupConversation(conversationId: String): Boolean {
        // Any ID without '@' counts as a bare phone number, so a one-to-one IM JID also returns
        // false here.
        return !conversationId.contains("@")
    }

    /** SMS conversations are keyed by the bare number, so their ids hold no '@'. */
    fun isSmsConversation(conversationId: String): Boolean = isNotGroupConversation(conversationId)

    fun isSmsJid(jid: String): Boolean {
        return jid.contains("@sms.")
    }

    /**
     * Chat
     *
     * Look up [jid] in the contacts database and return its contact ID and name
     * if possible.  If the JID isn't found in the database return the phone number and a null
     * contact ID.
     */
    fun lookupRosterEntry(jid: String): SimpleContactEntry {
        if (isSmsJid(jid)) {
            phoneNumbers.reloadRegionCode()
            val number = numberFromJid(jid)

            // runBlocking holds the calling thread until the phone-table lookup finishes.
            val contactIds = runBlocking { PhoneTableCursor.getContactIdsForPhoneNumbers(null, listOf(number)) }
            // One match gives that contact's name and ID. Several matches give the formatted
            // number, no ID and the flag set. No match gives the formatted number, or an empty
            // number unchanged.
            if (contactIds.size == 1) {
                return SimpleContactEntry(
                    contactIds[0].name,
                    contactIds[0].contactId
                )
            } else if (contactIds.size > 1) {
                return SimpleContactEntry(phoneNumbers.formatForDisplay(number), null, true)
            }
            return SimpleContactEntry(if (number.isNotEmpty()) phoneNumbers.formatForDisplay(number) else number)
        } else {
            val imRosterRepository: ImRosterRepository = get()
            val exactMatchEntry = imRosterRepository.getExistingRosterEntry(jid)
            if (exactMatchEntry != null) {
                return exactMatchEntry
            }

            val trimmedJid = toLowerHost(jid)
            // Without a stored nick, the trimmed conversation ID itself becomes the name.
            val nick = nickStore.fetchNickForContact(trimmedJid) ?: trimmedJid
            return SimpleContactEntry(nick, null)
        }
    }

    fun numberFromJid(jid: String): String {
        return jid.substringBefore('@')
    }

    /**
     * Destructure [conversationId] into splits of JIDs, usually a single JID.
     */
    fun splitConversationJids(conversationId: String): Array<String> {
        // The group check runs first. Bare numbers are then turned into SMS JIDs, and everything
        // else is returned as a single JID.
        return if (GroupChatRepository.isGroupChatJid(conversationId)) {
            jidRegistry.getParticipants(conversationId).map { it.toString() }.toTypedArray()
        } else if (isNotGroupConversation(conversationId)) {
            arrayOf(toSmsJid(conversationId))
        } else {
            arrayOf(conversationId)
        }
    }

    fun loginWithBundle(connection: XMPPTCPConnection, resource: String, loginDetails: Bundle) {
        val userName = loginDetails.getString("user_name")!!
        // A user_name without '@' makes indexOf return -1 and substring throw; a missing user_name
        // or password key fails earlier on the non-null assertion.
        val localName = userName.substring(0, userName.indexOf('@'))
        // For example, resource "abc" gives the XMPP resource "AccMobAnd-abc".
        val material = "AccMobAnd-$resource"
        val xmppResource = Resourcepart.from(material)
        val passwordProvider = loginDetails.getString("password")

        // The user name is redacted before logging, and the password is never logged.
        logger.info("login username: ${PiiRedactor.instance.hash(userName)}")
        connection.login(localName, passwordProvider, xmppResource)
        logger.info("Successfully logged in")
    }

    /* Returns a recipient for each JID of the conversation: an IM recipient for IM addresses,
     * otherwise an SMS recipient.
     */
    fun getRecipients(conversationId: String): Array<Recipient> {
        val conversations = splitConversationJids(conversationId)
        val recipients = arrayListOf<Recipient>()
        phoneNumbers.reloadRegionCode()

        for (jid in conversations.orEmpty()) {
            // Anything ImHelper does not recognise as an IM address becomes an SMS recipient.
            val address = if (ImHelper.isValidImAddress(jid)) {
                Recipient.fromJid(null, jid)
            } else {
                Recipient.fromNumber(null, jid)
            }
            recipients.add(address)
        }

        return recipients.toTypedArray()
    }

    fun toSmsJid(number: String): String {
        // Missing PPS data or IM domain gives an empty domain. A warning is logged, but the result
        // is still built, e.g. "5551234" gives the normalized number followed by "@sms." with
        // nothing after it.
        val domain = ppsSettings.getOrLoadPpsData()?.imDomain.orEmpty()
        if (domain.isEmpty()) {
            logger.warn("Trying to send an SMS but the IM domain isn't populated")
        }
        return normalizeJidNumber(number) + "@sms." + domain
    }

    /**
     * The conversation id of a one-to-one chat with [jid]: the normalized number for an SMS jid,
     * else the bare jid in lower case.
     */
    fun getConversationIdForJid(jid: String?): String? = jid?.let {
        if (isSmsJid(it)) normalizeJidNumber(numberFromJid(it)) else toLowerHost(it)
    }

    fun getChatId(address: String): String = getConversationIdForJid(address) ?: address

    /** The conversation id shared by [jids]: that of the single jid, or null for none or several. */
    fun getConversationIdForJids(jids: Array<out String>): String? =
        jids.singleOrNull()?.let { getConversationIdForJid(it) }

    fun getGroupRecipients(conversationId: String): Array<Recipient> = getRecipients(conversationId)

    /** Every one-to-one roster entry, matched with the device's [contacts]. */
    suspend fun getAllRosterEntries(contacts: List<ChatContact>): List<ChatParticipant> {
        val result = ArrayList<ChatParticipant>()
        context.contentResolver.query(IMProvider.rosterUri, ChatParticipant.rosterProjection, null, null, null)?.use {
            while (it.moveToNext()) result.add(ChatParticipant.fromCursor(context, it, contacts))
        }
        return result
    }
}

/** E.164 form of [number], or [number] without separators when it cannot be converted. */
private fun PhoneNumberFormatter.formatE164(number: String): String = formatToE164(number, null) ?: number

/** Maps each row of the cursor (from the first) with [block] and closes it; a null cursor gives an empty list. */
private inline fun <T> Cursor?.processCursor(block: (Cursor) -> T): List<T> {
    val result = ArrayList<T>()
    this?.use { while (it.moveToNext()) result.add(block(it)) }
    return result
}
