package max

import android.database.Cursor
import android.database.MatrixCursor
import com.cysadex.im.frontend.ChatEntryPoint
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import org.koin.core.component.get

class CurrentChatsCursorBuilder(private val cursor: Cursor) {

    /** The device contacts by chat address, as the roster entries were matched against them. */
    private var contactNames: List<ChatContact> = emptyList()

    /** The device contact whose chat address is the participant's (the first of several). */
    private val ChatParticipant.contact: ChatContact?
        get() = contactNames.firstOrNull { it.chatAddress == jid }

    /** More than one device contact has the participant's chat address. */
    private val ChatParticipant.hasMultipleContacts: Boolean
        get() = contactNames.count { it.chatAddress == jid } > 1

    /** A numeric key of the contact: the hash of its contact id. */
    private val ChatContact.uid: Int
        get() = contactId.hashCode()

    suspend fun invokeSuspend(coroutineScope: CoroutineScope): CurrentChatsCursor? {
        val myAccount: ImLoginController =
            ContactRepositoryFactory.instance.imLoginController()
        val recipients: MutableMap<String, List<ChatParticipant>> = HashMap()
        val chatListEntries =
            ArrayList<ChatListEntry>()

        val groupImAllowed: Boolean =
            CurrentChatsCursor.Companion.get<ChatPreferences>().isGroupImAllowed
        val numContactNames =
            CurrentChatsCursor.Companion.get<ChatLookupUtils>().allContactNames()
        contactNames = numContactNames

        // Fetch the roster entries and the group chat roster entries in parallel
        val allRosterEntriesDeferred =
            coroutineScope.async {
                myAccount.getAllRosterEntries(numContactNames)
            }
        val allGroupChatRosterEntriesDeferred =
            coroutineScope.async {
                myAccount.getAllRosterEntriesForGroupChats(
                    numContactNames)
            }
        val rosterEntries = allRosterEntriesDeferred.await()
        val rawGroupRosterEntries = allGroupChatRosterEntriesDeferred.await()

        var contactRowIndexesForGroupChats: MutableMap<String, Int> = HashMap()

        while (cursor.moveToNext() && LoginStateKt.isLoggedIn()) {
            val conversationID =
                cursor.getString(1)

            // Ignore entries that have an empty conversation ID
            if ("" == conversationID) {
                continue
            }
            // If we have a conversation ID, there is possibly a roster associated with it
            val rosterEntries2: List<ChatParticipant> =
                myAccount.getRosterEntriesForConversation(
                    rosterEntries, rawGroupRosterEntries, conversationID)

            if (rosterEntries2.isNotEmpty()) {
                recipients[conversationID] = rosterEntries2
            }

            val conversationType =
                cursor.getInt(14)
            if (conversationType == 2) {
                ChatListEntry.addEntry(
                    cursor, chatListEntries, ChatEntryPoint.ROSTER_REQUEST, false)
            } else if (GroupChatRepository.isGroupChatJid(conversationID)) {
                // Group chats are only listed when group IM is allowed
                if (groupImAllowed) {
                    ChatListEntry.addEntry(
                        cursor, chatListEntries, ChatEntryPoint.GROUP_CHAT, false)
                }
            } else {
                val isSms = conversationType == 5
                // SMS conversations are only listed when integrated SMS is enabled.
                // If there are contact details, the chat list entry is a 1-to-1 conversation
                if ((!isSms || CurrentChatsCursor.Companion.get<ChatPreferences>().integratedSmsEnabled)
                    && rosterEntries2.isNotEmpty()) {
                    // Only a conversation with a single recipient is listed
                    if (rosterEntries2.size == 1) {
                        val chatParticipant: ChatParticipant =
                            rosterEntries2[0]
                        val uid: Int =
                            chatParticipant.contact?.uid ?: 0

                        // A recipient matching several contacts gets an entry of its own
                        if (!chatParticipant.hasMultipleContacts) {
                            if (chatParticipant.hasContactId()) {
                                val key: String =
                                    chatParticipant.contactId!!
                                val keyRowIndex: Int? =
                                    contactRowIndexesForGroupChats.get(key)
                                val dbRowContactSummary =
                                    ChatListEntry.DirectChatEntry(
                                        cursor,
                                        ChatEntryPoint.ONE_TO_ONE_WITH_CONTACT,
                                        key,
                                        isSms,
                                        uid)
                                if (keyRowIndex == null) {
                                    ChatListEntry.LOG.info("Add conversation summary (1-1) "
                                        + "for conversation ID:" + PiiRedactor.instance.hash(
                                        cursor.getString(1))
                                        + ", contactId: " + key
                                        + ", isSms: " + isSms)
                                    contactRowIndexesForGroupChats[key] =
                                        chatListEntries.size
                                    chatListEntries.add(dbRowContactSummary)
                                } else {
                                    ChatListEntry.LOG.info("Combine conversation summary (1-1) "
                                        + "for conversation ID:" + PiiRedactor.instance.hash(
                                        cursor.getString(1))
                                        + ", contactId:" + key
                                        + ", isSms:" + isSms
                                        + ", with existing rowIndex:" + keyRowIndex)

                                    var summaryCursorToUse: ChatListEntry.DirectChatEntry =
                                        chatListEntries[keyRowIndex] as ChatListEntry.DirectChatEntry

                                    // Keep the more recent entry and merge the older one into it
                                    var dataTimestampCursor: ChatListEntry.DirectChatEntry? = null
                                    if (summaryCursorToUse.timestamp!!.toLong() < dbRowContactSummary.timestamp!!
                                            .toLong()) {
                                        dataTimestampCursor =
                                            summaryCursorToUse
                                        summaryCursorToUse =
                                            dbRowContactSummary
                                    } else {
                                        dataTimestampCursor = dbRowContactSummary
                                    }

                                    // Now combine the conversation statistics data
                                    summaryCursorToUse.id =
                                        dataTimestampCursor.id
                                    summaryCursorToUse.unreadCount += dataTimestampCursor.unreadCount
                                    if (dataTimestampCursor.presence != 0) {
                                        summaryCursorToUse.presence =
                                            dataTimestampCursor.presence
                                    }
                                    if (dataTimestampCursor.messageStatus != null) {
                                        summaryCursorToUse.messageStatus =
                                            dataTimestampCursor.messageStatus
                                    }
                                    val origConversationId =
                                        summaryCursorToUse.conversationIds
                                    summaryCursorToUse.conversationIds =
                                        summaryCursorToUse.conversationIds + "," + dataTimestampCursor.conversationIds
                                    ChatListEntry.LOG.info("  Combined conversation ID: "
                                        + PiiRedactor.instance.hash(summaryCursorToUse.conversationIds)
                                        + " (was " + PiiRedactor.instance.hash(origConversationId) + ")")
                                    chatListEntries[keyRowIndex] = summaryCursorToUse
                                }
                            } else {
                                ChatListEntry.addEntry(
                                    cursor, chatListEntries,
                                    ChatEntryPoint
                                        .ONE_TO_ONE_NO_CONTACT, isSms)
                            }
                        } else {
                            ChatListEntry.addEntry(
                                cursor, chatListEntries,
                                ChatEntryPoint
                                    .ONE_TO_ONE_WITH_MULTIPLE_CONTACTS, isSms)
                        }
                    } else {
                        CurrentChatsCursor.LOG.warn("Conversation ignored (due to multiple recipients?): "
                            + rosterEntries2 + " type: " + conversationType)
                    }
                } else {
                    CurrentChatsCursor.LOG.warn("Conversation ignored (due to no recipients?): " + rosterEntries2 +
                        " type: " + conversationType)
                }
            }
        }

        // Total the unread messages across all conversations
        var numUnread: Int = 0
        for (chatListEntry: ChatListEntry in chatListEntries) {
            numUnread += chatListEntry.unreadCount
        }
        // if the user is logged out during the query then
        // return without updating the new message count
        if (LoginStateKt.isLoggedOut()) {
            CurrentChatsCursor.LOG.info("Exit early - user has logged out")
            cursor.close()
            return null
        }
        val summary = CurrentChatsCursor.Companion
            .let { UnreadConversationCount }
        summary.count = numUnread
        summary.counter.update(numUnread)

        val idMatrixCursor =
            MatrixCursor(DbColumns.ID_COLUMNS)
        //for each of the items in chatListEntries,
        //craft a row in ID_COLUMNS format and store it in idMatrixCursor

        for (chatListEntry: ChatListEntry in chatListEntries) {
            idMatrixCursor.addRow(arrayOf(chatListEntry.id))
        }

        return CurrentChatsCursor(cursor,
            idMatrixCursor,
            chatListEntries, recipients).apply { moveToPosition(0) }
    }
}
