package max

import android.content.Context
import android.database.Cursor
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cursoradapter.widget.CursorAdapter

/**
 * The rows of the current chats list, one a [CurrentChatsCursor] entry: who the conversation is
 * with and how many of its messages are unread.
 */
class IMCurrentChatsAdapter(
    context: Context,
    private val displayUtils: ContactDisplayUtils,
    private val chatPreferences: ChatPreferences
) : CursorAdapter(context, null, 0) {

    /** Runs the list's delayed work on the main thread; cleared when the list goes. */
    val handler = Handler(Looper.getMainLooper())

    /** The [ConversationItem] of the row at [position], or null when there is no such row. */
    override fun getItem(position: Int): Any? {
        val chats = cursor as? CurrentChatsCursor ?: return null
        return if (chats.moveToPosition(position)) itemOf(chats) else null
    }

    override fun newView(context: Context, cursor: Cursor, parent: ViewGroup): View =
        LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false)

    override fun bindView(view: View, context: Context, cursor: Cursor) {
        val item = itemOf(cursor as CurrentChatsCursor)
        val names = item.participants.mapNotNull { it.displayName ?: it.jid }
        view.findViewById<TextView>(android.R.id.text1).text =
            if (names.isEmpty()) item.entry.ids.first() else names.joinToString(", ")
        view.findViewById<TextView>(android.R.id.text2).text =
            if (item.entry.unreadCount > 0) item.entry.unreadCount.toString() else ""
    }

    /** The views of a group chat row that its picture lambdas (SetGroupChatIconLambda) write to. */
    class ViewTag(@JvmField val contactTwoGroupPictureContainer: android.widget.FrameLayout)

    private fun itemOf(chats: CurrentChatsCursor): ConversationItem {
        val entry = chats.entry
        return ConversationItem(entry, entry.ids.flatMap { chats.recipients[it].orEmpty() })
    }
}

/** One row of the current chats list: its entry and the participants of its conversations. */
class ConversationItem(val entry: ChatListEntry, val participants: List<ChatParticipant>) {
    fun getCount(): Int = participants.size
}
