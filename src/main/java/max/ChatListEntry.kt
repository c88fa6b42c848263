package max

import android.database.Cursor
import com.cysadex.im.frontend.ChatEntryPoint

/**
 * One line of the current chats list, read from the current row of a conversation cursor in
 * DbColumns.CONVERSATION_COLUMNS (0 _id, 1 conversation_id, 2 count, 4 date, 6 status).
 * conversationIds is a comma separated list once 1-1 conversations with the same contact are
 * combined.
 */
open class ChatListEntry(cursor: Cursor, val entryPoint: ChatEntryPoint, val isSms: Boolean) {
    var id: Long = cursor.getLong(0)
    var conversationIds: String = cursor.getString(1) ?: ""
    var unreadCount: Int = cursor.getInt(2)
    val timestamp: String? = cursor.getString(4)
    var messageStatus: Int? = if (cursor.isNull(6)) null else cursor.getInt(6)
    var presence: Int = 0

    /** The ids of the conversations this line shows. */
    val ids: Array<String> get() = conversationIds.split(",").toTypedArray()

    val isGroupChat: Boolean get() = entryPoint == ChatEntryPoint.GROUP_CHAT

    /** The address of the line's (first) conversation. */
    val address: String? get() = ids.firstOrNull()

    /** The contact this line is with, when known. */
    open val contactId: String? get() = null

    /** An SMS conversation cannot be continued while integrated SMS is off. */
    var isChatPrevented: Boolean = false

    /**
     * A 1-1 conversation with a known contact, which other conversations with it join, or a group
     * chat (no contact), whose membership and muting the chats list's menu reads.
     */
    class DirectChatEntry(cursor: Cursor, entryPoint: ChatEntryPoint, override val contactId: String?, isSms: Boolean, val uid: Int) :
        ChatListEntry(cursor, entryPoint, isSms) {
        /** The user's membership of a group chat (status_joined). */
        val status: Int = cursor.getInt(11)

        /** How a group chat's notifications are muted (notifications_id), 0 for not at all. */
        val muteLevel: Int = cursor.getInt(10)
    }

    companion object {
        @JvmField
        val LOG = AppLog2(ChatListEntry::class.java)

        fun addEntry(cursor: Cursor, entries: MutableList<ChatListEntry>, entryPoint: ChatEntryPoint, isSms: Boolean) {
            entries.add(if (entryPoint == ChatEntryPoint.GROUP_CHAT) DirectChatEntry(cursor, entryPoint, null, isSms, 0) else ChatListEntry(cursor, entryPoint, isSms))
        }
    }
}
