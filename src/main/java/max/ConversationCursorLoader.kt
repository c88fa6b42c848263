package max

import android.content.Context
import android.database.Cursor
import android.net.Uri
import androidx.loader.content.CursorLoader
import com.cysadex.im.IMProvider

/**
 * Loads the items of one or more conversations (a group chat's when [isGroupChat]) from the IM
 * provider, oldest first, in the column order IMAdapter reads (1 text, 2 dir, 3 date, 4 delivery
 * state, 6 type, 7 remote jid, 8 delivery report, 9 conversation id, 13 nick; 10-12 are the info
 * item's subtype, object and subject, which message rows do not have).
 */
class ConversationCursorLoader(context: Context, uri: Uri, val isGroupChat: Boolean) :
    CursorLoader(context, uri, arrayOf("_id", "text", "dir", "date", "delivery_state", "acked", "type", "remote_jid",
        "delivery_report", "conversation_id", "NULL AS type_id", "NULL AS object_jid", "NULL AS subject", "nick"),
        "deleted = 0", null, "date ASC") {

    /**
     * The provider notifies a change under the one conversation whose item was stored or deleted
     * (conversation/id/item), which a contact's conversations, joined in one URI segment
     * (conversation/number,address), do not contain: the cursor follows every conversation's items.
     */
    override fun loadInBackground(): Cursor? =
        super.loadInBackground()?.apply { setNotificationUri(context.contentResolver, IMProvider.conversationUri) }
}
