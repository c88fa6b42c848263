package max

import android.database.Cursor
import android.database.CursorWrapper
import org.koin.core.component.KoinComponent

/**
 * The current chats list as a cursor: one row (_id) a list entry, with the entries themselves and
 * the participants of each conversation by conversation id. Closing it also closes the conversation
 * cursor the entries were read from.
 */
class CurrentChatsCursor(
    private val conversationCursor: Cursor,
    idCursor: Cursor,
    val entries: List<ChatListEntry>,
    val recipients: Map<String, List<ChatParticipant>>
) : CursorWrapper(idCursor) {

    /** The entry of the current row. */
    val entry: ChatListEntry
        get() = entries[position]

    override fun close() {
        super.close()
        conversationCursor.close()
    }

    companion object : KoinComponent {
        @JvmField
        val LOG = AppLog2(CurrentChatsCursor::class.java)
    }
}
